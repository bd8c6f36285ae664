/*
 * Tests the gallery and detail screens against real JPEG files in filesDir/TattooGallery, the
 * folder both use when no SD card is present. AsyncTask work runs inline, so any loading the
 * gallery starts is finished before the grid is read. ImageDetail.deleted is static and outlives
 * each test, so it is reset every time.
 */
package com.kt.tattoos.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TattoGalleryTest {

	private File folder;
	private ActivityController<TattoGallery> controller;

	@Before
	public void setUp() {
		// This makes any AsyncTask run at once on the calling thread instead of in the background.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TattooGallery");
		folder.mkdirs();
		// The flag is static, so a delete from an earlier test would otherwise trigger a rebuild
		// here.
		ImageDetail.deleted = false;
	}

	private void save(String name, int colour) throws Exception {
		// The picture is 80×60 and a single colour, so any pixel identifies the file.
		Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	private GridView openGallery() {
		// Each call builds a fresh controller, so a second openGallery sees files saved since the
		// first.
		controller = Robolectric.buildActivity(TattoGallery.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) controller.get().findViewById(R.id.myGridView);
	}

	private Intent tapFirst() throws Exception {
		save("a.9.JPEG", Color.RED);
		save("b.9.JPEG", Color.BLUE);
		// Which of a or b sits at position 0 depends on the folder listing, so callers compare
		// against the name carried in the extra.
		openGallery().performItemClick(null, 0, 0);
		return shadowOf(controller.get()).getNextStartedActivity();
	}

	@Test
	public void gridShowsEverySavedPicture() throws Exception {
		// An empty folder gives no cells.
		assertEquals(0, openGallery().getCount());
		save("a.9.JPEG", Color.RED);
		save("b.9.JPEG", Color.BLUE);
		GridView grid = openGallery();
		assertEquals(2, grid.getCount());
		// Both cells are laid out as children, not only counted by the adapter.
		assertEquals(2, grid.getChildCount());
		ImageView thumb = (ImageView) ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(0);
		// The thumbnail is 20 wide, a quarter of the 80-pixel-wide picture.
		assertEquals(20, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void fileThatIsNoPictureKeepsItsCell() throws Exception {
		save("a.9.JPEG", Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(folder, "b.9.JPEG"))) {
			out.write("not a picture".getBytes());
		}
		// A file that cannot be decoded still gets its own cell, so two children remain.
		assertEquals(2, openGallery().getChildCount());
	}

	@Test
	public void backClosesGallery() {
		openGallery();
		controller.get().findViewById(R.id.backBtn).performClick();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void tapOpensDetailOfThatFile() throws Exception {
		Intent detail = tapFirst();
		assertEquals(ImageDetail.class.getName(), detail.getComponent().getClassName());
		// The extra is the bare file name, which ImageDetail joins to the folder path; it must be
		// the first name the folder lists.
		assertEquals(folder.list()[0], detail.getStringExtra("ImgUrl"));
	}

	@Test
	public void detailShowsPicture() throws Exception {
		Intent intent = tapFirst();
		Activity detail = Robolectric.buildActivity(ImageDetail.class, intent).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.detailImage))
				.getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		// The expected colour follows from which file was tapped, and a tolerance of 8 allows for
		// JPEG loss.
		int expected = intent.getStringExtra("ImgUrl").startsWith("a") ? Color.RED : Color.BLUE;
		assertEquals(Color.red(expected), Color.red(shown.getPixel(40, 30)), 8);
		assertEquals(Color.blue(expected), Color.blue(shown.getPixel(40, 30)), 8);
	}

	@Test
	public void deleteRemovesFileAndGridRebuilds() throws Exception {
		Intent intent = tapFirst();
		// The gallery is stopped first, so the later restart runs its onStart again, where deleted
		// is checked.
		controller.pause().stop();
		Activity detail = Robolectric.buildActivity(ImageDetail.class, intent).setup().get();
		detail.findViewById(R.id.deleteImage).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(new File(folder, intent.getStringExtra("ImgUrl")).exists());
		// On return the grid must be rebuilt with one picture left, and the flag must be cleared
		// again.
		controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((GridView) controller.get().findViewById(R.id.myGridView)).getCount());
		assertFalse(ImageDetail.deleted);
	}
}
