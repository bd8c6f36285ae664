/*
 * Offers two buttons. One asks any app that handles ACTION_GET_CONTENT for an image; an OK result
 * is decoded into a bitmap, parked in Constant, and then TattoActivity is started. The other
 * starts TattoGallery. The photo travels through that static holder, not the intent, so it must be
 * stored before the editor starts.
 */
package com.kt.tattoos.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.kt.tattoos.maker.constant.Constant;

import java.io.FileNotFoundException;

/**
 * Start screen: picks the photo that TattoActivity edits, or opens the saved tattoos.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * The request code is matched in onActivityResult, so results from any other request are
	 * ignored.
	 */
	private static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		findViewById(R.id.pickPhoto).setOnClickListener(this);
		findViewById(R.id.openGallery).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickPhoto:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		case R.id.openGallery:
			startActivity(new Intent(this, TattoGallery.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			try {
				// This is set before startActivity, so the bitmap is already in Constant when
				// TattoActivity reads it.
				Constant.setBitmap(BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(data.getData())));
				startActivity(new Intent(this, TattoActivity.class));
			} catch (FileNotFoundException e) {
				// If the resolver cannot open the URI, the editor is not started.
				e.printStackTrace();
			}
		}
	}
}
