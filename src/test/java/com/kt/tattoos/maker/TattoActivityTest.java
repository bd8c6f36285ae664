/*
 * Drives TattoActivity through its buttons, list rows, touches, back key and results, reading what
 * the editPhoto view actually draws. Each test starts from a 100×100 white photo placed in
 * Constant before the activity is built, so white at a point means no stamp covers it. Stamp
 * colours are read from the first asset of each category folder at (32, 32). Touches and reads are
 * offset from the view centre, where the tests expect a newly laid stamp to sit.
 */
package com.kt.tattoos.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.kt.tattoos.maker.constant.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TattoActivityTest {

	/**
	 * These are rows of categoryListView, not asset indexes; the tests expect them to give stamps
	 * of different colours at the centre.
	 */
	private static final int ANGEL = 0;
	private static final int DRAGON = 7;
	private TattoActivity activity;
	private View editPhoto;
	private ListView categories;
	private ListView tattoos;

	@Before
	public void openEditor() {
		// The photo is set before the activity is built, since the editor takes it from Constant
		// when it is created.
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.WHITE);
		Constant.setBitmap(photo);
		activity = Robolectric.buildActivity(TattoActivity.class).setup().get();
		// Idling runs the work posted during setup, so the views are laid out before getWidth is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		editPhoto = activity.findViewById(R.id.editPhoto);
		categories = (ListView) activity.findViewById(R.id.categoryListView);
		tattoos = (ListView) activity.findViewById(R.id.tatooListView);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void pick(int category) {
		// This always lays the first stamp of the category, the same file whose colour
		// colour(category) reads.
		categories.performItemClick(null, category, 0);
		tattoos.performItemClick(null, 0, 0);
	}

	private int colour(int category) throws Exception {
		// The row's item is the folder name itself, and the first name AssetManager lists in that
		// folder is the stamp sampled.
		String folder = (String) categories.getItemAtPosition(category);
		String file = activity.getAssets().list(folder)[0];
		return BitmapFactory.decodeStream(activity.getAssets().open(folder + "/" + file))
				.getPixel(32, 32);
	}

	/** What editPhoto shows at (x, y) off its centre. */
	private int shownAt(int x, int y) {
		// The whole view, photo and stamps together, is rendered into a fresh bitmap, so the pixel
		// is what onDraw paints rather than the stored photo.
		Bitmap shown = Bitmap.createBitmap(editPhoto.getWidth(), editPhoto.getHeight(),
				Bitmap.Config.ARGB_8888);
		editPhoto.draw(new Canvas(shown));
		return shown.getPixel(editPhoto.getWidth() / 2 + x, editPhoto.getHeight() / 2 + y);
	}

	private void touch(int action, float x, float y) {
		// Coordinates are view-local and offset from the centre like shownAt, so touch(…, 0, 0)
		// lands on the point that shownAt(0, 0) reads.
		editPhoto.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				editPhoto.getWidth() / 2f + x, editPhoto.getHeight() / 2f + y, 0));
	}

	private void back() {
		// This sends a full press, key down then key up, as the hardware key delivers it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void playListOpensOnAngelAndCloses() {
		// The same button both opens and closes tatooList.
		click(R.id.openPlayList);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tatooList).getVisibility());
		assertEquals("angel.png", tattoos.getItemAtPosition(0));
		click(R.id.openPlayList);
		assertEquals(View.GONE, activity.findViewById(R.id.tatooList).getVisibility());
	}

	@Test
	public void everyCategoryListsAStampThatShows() throws Exception {
		// Each category must list one row per file in its asset folder, and row 0's drawable must
		// match that folder's first asset.
		for (int i = 0; i < categories.getCount(); i++) {
			categories.performItemClick(null, i, 0);
			String folder = (String) categories.getItemAtPosition(i);
			assertEquals(activity.getAssets().list(folder).length, tattoos.getCount());
			// A null convertView makes the adapter build a fresh row, so the check does not depend
			// on what the list has laid out.
			ImageView row = (ImageView) tattoos.getAdapter().getView(0, null, tattoos);
			assertEquals(colour(i), ((android.graphics.drawable.BitmapDrawable) row
					.getDrawable()).getBitmap().getPixel(32, 32));
		}
	}

	@Test
	public void pickLaysStampUpToTwenty() throws Exception {
		click(R.id.openPlayList);
		// Right after openPlayList the angel category is showing, so row 0 is angel.png without a
		// category click.
		tattoos.performItemClick(null, 0, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.removeBtn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.tatooList).getVisibility());
		assertEquals(colour(ANGEL), shownAt(0, 0));
		// One angel plus 19 dragons makes 20 stamps with no toast; the 21st pick must toast the
		// limit text.
		for (int i = 1; i < 20; i++) {
			pick(DRAGON);
		}
		assertEquals(0, ShadowToast.shownToastCount());
		pick(DRAGON);
		assertEquals("You accessed the tattoo limit", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dragMovesStamp() throws Exception {
		pick(ANGEL);
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		// The down at the centre grabs the angel, then two moves of (30, 20) each carry it to (60,
		// 40), since each move adds the offset from the previous event.
		touch(MotionEvent.ACTION_MOVE, 30, 20);
		touch(MotionEvent.ACTION_MOVE, 60, 40);
		touch(MotionEvent.ACTION_UP, 60, 40);
		assertEquals(colour(ANGEL), shownAt(60, 40));
		assertEquals(Color.WHITE, shownAt(0, 0));
		// a touch off every stamp moves nothing
		touch(MotionEvent.ACTION_DOWN, 0, 0);
		touch(MotionEvent.ACTION_MOVE, 60, 40);
		assertEquals(colour(ANGEL), shownAt(60, 40));
	}

	@Test
	public void removeTakesActiveStampOff() throws Exception {
		pick(ANGEL);
		// The dragon is laid last, so it draws on top at the centre; each removeBtn click takes
		// off the active stamp, first the dragon, then the angel, leaving white.
		pick(DRAGON);
		assertEquals(colour(DRAGON), shownAt(0, 0));
		click(R.id.removeBtn);
		assertEquals(colour(ANGEL), shownAt(0, 0));
		click(R.id.removeBtn);
		assertEquals(Color.WHITE, shownAt(0, 0));
	}

	@Test
	public void settingsToggle() {
		click(R.id.tattoGallery);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.settingLayout).getVisibility());
		click(R.id.tattoGallery);
		assertEquals(View.GONE, activity.findViewById(R.id.settingLayout).getVisibility());
	}

	private File saveTo(File folder) {
		// This opens the settings panel, then saves; the folder must then hold exactly one file,
		// named with the .9.JPEG ending.
		click(R.id.tattoGallery);
		click(R.id.saveBtn);
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".9.JPEG"));
		return saved[0];
	}

	@Test
	public void saveWritesPhotoWithStamps() throws Exception {
		pick(DRAGON);
		// With external storage not yet marked mounted, the save is expected under filesDir.
		File saved = saveTo(new File(activity.getFilesDir(), "TattooGallery"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		// The saved picture is sized like the view, not like the 100×100 photo.
		assertEquals(editPhoto.getWidth(), jpeg.getWidth());
		assertEquals(editPhoto.getHeight(), jpeg.getHeight());
		int pixel = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
		int expected = colour(DRAGON);
		// JPEG is lossy, so each channel may differ from the stamp colour by at most 7.
		assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 8
				&& Math.abs(Color.green(pixel) - Color.green(expected)) < 8
				&& Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8);

		// Once external storage reports mounted, the next save must land in its TattooGallery
		// folder instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		saveTo(new File(Environment.getExternalStorageDirectory(), "TattooGallery"));
	}

	@Test
	public void saveWithoutFolderToastsError() throws Exception {
		// A plain file named TattooGallery stands where the folder belongs, so the save must fail
		// and toast "Error".
		new File(activity.getFilesDir(), "TattooGallery").createNewFile();
		click(R.id.saveBtn);
		assertEquals("Error", ShadowToast.getTextOfLatestToast());
	}

	private void answerDelete(int button) {
		// This opens the confirmation, checks its title, presses the given button and idles so the
		// dialog's handler runs.
		click(R.id.deleteBtn);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Remove Change!", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void deleteAsksThenRemovesAllAndResetsCount() throws Exception {
		// Twenty stamps fill the limit. Cancelling must keep them and confirming must clear them.
		// A further pick must then show with no toast, which proves the count went back to zero.
		for (int i = 0; i < 20; i++) {
			pick(ANGEL);
		}
		answerDelete(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(colour(ANGEL), shownAt(0, 0));
		answerDelete(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Color.WHITE, shownAt(0, 0));
		pick(DRAGON);
		assertEquals(colour(DRAGON), shownAt(0, 0));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void backClosesOpenPanelElseFinishes() {
		// Each back press closes whichever panel is open; only when none is open does back finish
		// the activity.
		click(R.id.openPlayList);
		back();
		assertEquals(View.GONE, activity.findViewById(R.id.tatooList).getVisibility());
		click(R.id.tattoGallery);
		back();
		assertEquals(View.GONE, activity.findViewById(R.id.settingLayout).getVisibility());
		assertFalse(activity.isFinishing());
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void editPicResultLaysStamp() {
		Bitmap stamp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		stamp.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		stamp.compress(Bitmap.CompressFormat.PNG, 100, png);
		// A result with request code 1 and PNG bytes under EditPic is laid as a stamp; the 20×20
		// magenta stamp then covers the centre.
		shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK,
				new Intent().putExtra("EditPic", png.toByteArray()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.removeBtn).getVisibility());
		assertEquals(Color.MAGENTA, shownAt(0, 0));
	}
}
