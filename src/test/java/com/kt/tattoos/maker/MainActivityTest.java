/*
 * Robolectric tests of the start screen, entered through the launcher activity the manifest names.
 * The first test checks that a cancelled pick starts nothing, and that a picked 40×30 blue PNG is
 * what TattoActivity's editPhoto view shows. The second checks only that the gallery button starts
 * TattoGallery.
 */
package com.kt.tattoos.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app as Android does: the launcher activity that the manifest names. */
	private Activity launch() throws Exception {
		// getLaunchIntentForPackage returns null when no launcher activity is declared, which
		// would throw at the next line.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.kt.tattoos.maker");
		// The class is resolved from the intent's component rather than named here, and asSubclass
		// throws if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views exist and
		// clicks are handled.
		return Robolectric.buildActivity(launcher, launch).setup().get();
	}

	@Test
	public void pickedPhotoOpensEditorOnIt() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.pickPhoto).performClick();
		ShadowActivity shadow = shadowOf(main);
		// getNextStartedActivity removes the intent it returns, so each call sees the next start
		// and null once none are left.
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// A cancelled result with null data must start nothing, since onActivityResult checks
		// resultCode before reading the intent.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());

		File png = new File(main.getCacheDir(), "photo.png");
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(png)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Passing the recorded pick intent back lets the shadow find the PICK_PHOTO request code
		// it was started with.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent editor = shadow.getNextStartedActivity();
		assertEquals(TattoActivity.class.getName(), editor.getComponent().getClassName());
		// The editor intent carries no extras; the photo reaches TattoActivity only through
		// Constant.
		Activity tatto = Robolectric.buildActivity(TattoActivity.class, editor).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) tatto.findViewById(R.id.editPhoto))
				.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(30, shown.getHeight());
		// (20, 15) is the centre of the 40×30 photo; PNG is lossless, so the colour must match
		// exactly.
		assertEquals(Color.BLUE, shown.getPixel(20, 15));
	}

	@Test
	public void openGalleryStartsGallery() throws Exception {
		Activity main = launch();
		main.findViewById(R.id.openGallery).performClick();
		assertEquals(TattoGallery.class.getName(), shadowOf(main).getNextStartedActivity()
				.getComponent().getClassName());
	}
}
