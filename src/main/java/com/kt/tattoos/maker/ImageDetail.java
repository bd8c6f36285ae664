package com.kt.tattoos.maker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;

/**
 * One saved picture, named by the extra "ImgUrl", from the folder TattoGallery reads; it can be
 * deleted here.
 */
public class ImageDetail extends Activity implements View.OnClickListener {

	/** Read by TattoGallery in onStart, which rebuilds its grid when a picture was deleted. */
	public static boolean deleted = false;
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_detail);
		String location;
		if (TattoGallery.isSdPresent()) {
			location = Environment.getExternalStorageDirectory() + "/TattooGallery/";
		} else {
			location = getFilesDir() + "/TattooGallery/";
		}
		// The extra holds only a file name; this folder is joined to it, so it must be the folder
		// TattoGallery listed.
		file = new File(location + getIntent().getStringExtra("ImgUrl"));
		ImageView detailImage = (ImageView) findViewById(R.id.detailImage);
		detailImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		findViewById(R.id.deleteImage).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The flag below is raised whether or not the file went, so the gallery rebuilds either
		// way.
		file.delete();
		// Set before finish so TattoGallery sees it in onStart when it comes back to the front.
		deleted = true;
		finish();
	}
}
