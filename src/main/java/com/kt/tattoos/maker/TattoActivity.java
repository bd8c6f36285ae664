/*
 * Lets the user stack tattoo pictures from the app's asset folders onto a photo shown in a
 * DraggableImageView, then save the result as a JPEG or clear every overlay. The photo comes from
 * Constant.getBitmap() in onCreate. A category click lists that asset folder in the tattoo list,
 * and a tattoo click decodes the file from the folder last listed and adds it as an overlay. Two
 * panels, the tattoo list and the settings layout, are tracked by tatooOpen and settingTab; the
 * click handlers, the save and delete paths and the back key all read and reset these flags.
 */
package com.kt.tattoos.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kt.tattoos.maker.adapter.CategoryListAdapter;
import com.kt.tattoos.maker.adapter.TatooListAdapter;
import com.kt.tattoos.maker.constant.Constant;
import com.kt.tattoos.maker.dragListener.DraggableBitmap;
import com.kt.tattoos.maker.dragListener.DraggableImageView;
import com.ncwabxcgghvej.AdController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TattoActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton tattoGallery;
	private ImageButton openPlayList;
	private RelativeLayout tatooList;
	private ListView categoryListView;
	private ListView tatooListView;
	private RelativeLayout saveBtn;
	private Button removeBtn;

	private RelativeLayout deleteBtn;
	private DraggableImageView editPhoto;
	/**
	 * Index of the last added tattoo, so -1 means none. It is raised before the limit check in
	 * onItemClick and goes back to -1 only when the user confirms clearing.
	 */
	private int tatooTotal = -1;
	/**
	 * True while tatooList is visible; every place that shows or hides that panel also sets this
	 * flag so the toggle and the back key stay in step.
	 */
	private boolean tatooOpen = false;
	private boolean settingTab = false;
	private RelativeLayout settingLayout;
	private String[] categoryName = { "Angel", "Art", "Biker", "Butterfly",
			"Cheeta", "Cherry", "Cross", "Dragon", "DragonFly", "Eagle",
			"Fairfly", "Flowers", "Heart", "Lion", "Scorpio", "Skull",
			"Snake", "Spider" };
	/**
	 * Asset folder whose file names fill tatooListView. getBitmapFromAsset prefixes names with it,
	 * so it must be set whenever that list's adapter is replaced.
	 */
	private String tattooFolderName;

	private static final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	private InterstitialAd interstitialAd;
	AdController add_leadbolt;
	AdRequest.Builder adReq;
	AdView admob;
	AdRequest adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tatto_activity);
		add_leadbolt = new AdController(this, "YOUR_LEADBOLT_SECTION_ID");
		add_leadbolt.loadAd();
		interstitialAd = new InterstitialAd(this);
	    interstitialAd.setAdUnitId(AD_UNIT_ID);
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    interstitialAd.loadAd(adRequest);
	    // The listener shows the interstitial as soon as it finishes loading, without waiting for
	    // any user action.
	    interstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	            interstitialAd.show();
	        }
	    });
		tattoGallery = (ImageButton) findViewById(R.id.tattoGallery);
		openPlayList = (ImageButton) findViewById(R.id.openPlayList);
		removeBtn = (Button) findViewById(R.id.removeBtn);
		editPhoto = (DraggableImageView) findViewById(R.id.editPhoto);
		tatooList = (RelativeLayout) findViewById(R.id.tatooList);
		settingLayout = (RelativeLayout) findViewById(R.id.settingLayout);
		saveBtn = (RelativeLayout) findViewById(R.id.saveBtn);
		deleteBtn = (RelativeLayout) findViewById(R.id.deleteBtn);
		categoryListView = (ListView) findViewById(R.id.categoryListView);
		tatooListView = (ListView) findViewById(R.id.tatooListView);
		CategoryListAdapter categoryAdapter = new CategoryListAdapter(this,
				R.layout.category_list_adapter, categoryName);
		categoryListView.setAdapter(categoryAdapter);
		editPhoto.setImageBitmap(Constant.getBitmap());

		tattoGallery.setOnClickListener(this);
		openPlayList.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		deleteBtn.setOnClickListener(this);
		removeBtn.setOnClickListener(this);
		categoryListView.setOnItemClickListener(this);
		tatooListView.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Views are told apart by id, since one listener serves all five buttons.
		switch (v.getId()) {
		case R.id.tattoGallery:
			if (!settingTab) {
				settingLayout.setVisibility(View.VISIBLE);
				settingTab = true;
			} else {
				settingLayout.setVisibility(View.GONE);
				settingTab = false;
			}
			break;
		case R.id.removeBtn:
			editPhoto.replaceActiveBitmap();
			break;
		// Opening the panel always resets the list to the Angel folder, whatever category was
		// chosen before. If listing fails, the exception is dropped and the panel still opens with
		// its previous adapter.
		case R.id.openPlayList:
			if (!tatooOpen) {
				tatooOpen = true;
				tattooFolderName = "Angel";
				AssetManager assets = getAssets();
				try {
					String[] files = assets.list("Angel");
					TatooListAdapter tatooAdapter = new TatooListAdapter(this,
							R.layout.tatto_list_adapter, files, "Angel");
					tatooListView.setAdapter(tatooAdapter);
				} catch (Exception ex) {

				}
				tatooList.setVisibility(View.VISIBLE);
			} else {
				tatooOpen = false;
				tatooList.setVisibility(View.GONE);
			}
			break;
		// Closing the settings panel first also clears settingTab, so the panel check inside
		// saveImage finds it false on this path.
		case R.id.saveBtn:
			try {
				settingLayout.setVisibility(View.GONE);
				settingTab = false;
				saveImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.deleteBtn:
			settingLayout.setVisibility(View.GONE);
			settingTab = false;
			removetatooImage();
			break;
		}
	}

	private String extStorageDirectory = Environment.getExternalStorageDirectory()
			.toString();
	private String newFolder = "/TattooGallery";

	/**
	 * Writes into TattooGallery on external storage when it is mounted, otherwise under the app's
	 * files directory. This is the folder the gallery screen reads, so both must keep the same
	 * name.
	 */
	public void saveImage() throws IOException {
		String _location;
		if (isSdPresent()) {
			File folder = new File(extStorageDirectory + newFolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			_location = extStorageDirectory + newFolder;
		} else {
			try {
				File myNewFolder = new File(getFilesDir() + newFolder);
				if (!myNewFolder.exists()) {
					myNewFolder.mkdir();
				}
			} catch (Exception e) {
				Toast.makeText(this, "Desire folder in sd card not found",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
			_location = getFilesDir() + newFolder;
		}
		Calendar currentDate = Calendar.getInstance();
		// The H pattern letter leaves the hour unpadded, and the name changes only once per
		// second, so two saves within the same second write the same file.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMMddHmmss");
		String dateNow = formatter.format(currentDate.getTime());
		File file = new File(_location + "/" + dateNow + ".9.JPEG");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// The drawing cache is a view-owned bitmap, so createBitmap copies it before the cache
			// is switched off and released.
			editPhoto.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(editPhoto.getDrawingCache());
			editPhoto.setDrawingCacheEnabled(false);
			// Quality 100 is the maximum JPEG quality; the file still goes through lossy
			// compression.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			if (settingTab) {
				tatooOpen = false;
				tatooList.setVisibility(View.GONE);
			}
			Toast.makeText(this, "Successfully saved", Toast.LENGTH_LONG).show();
		} catch (FileNotFoundException e) {
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		}
	}

	// Check sd card on mobile phone available or not
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled. The tattoo arrives as encoded image bytes
		// under the EditPic key, and this path adds it without the 20-tattoo check used by the
		// list.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				Bundle exBundle = data.getExtras();
				if (exBundle != null) {
					tatooTotal = tatooTotal + 1;
					byte[] byteArray = exBundle.getByteArray("EditPic");
					Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0,
							byteArray.length);
					setTatooImage(bmp);
				}
			}
		}
	}

	/**
	 * Nothing changes until the user presses Ok. That removes every overlay and resets the counter
	 * so the limit starts over.
	 */
	private void removetatooImage() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Remove Change!");
		builder.setMessage("Are you sure to want to remove all changes on image?");
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						editPhoto.removeAll();
						tatooTotal = -1;
						if (settingTab) {
							tatooOpen = false;
							tatooList.setVisibility(View.GONE);
						}
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Each call creates a new DraggableBitmap, so picking the same picture twice gives two
	 * independent overlays. The remove button is shown once any tattoo has been added.
	 */
	private void setTatooImage(Bitmap bmp) {
		DraggableBitmap stamp = new DraggableBitmap(bmp);
		editPhoto.addOverlayBitmap(stamp, 1f);
		editPhoto.invalidate();
		removeBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {

		case R.id.categoryListView:
			AssetManager assetManager = getAssets();
			// The clicked category becomes the current folder before its files are listed, so
			// later tattoo clicks open files from this folder.
			tattooFolderName = categoryListView.getItemAtPosition(position).toString();
			try {
				String[] files = assetManager.list(categoryListView.getItemAtPosition(
						position).toString());
				TatooListAdapter tatooAdapter = new TatooListAdapter(this,
						R.layout.tatto_list_adapter, files, categoryListView
								.getItemAtPosition(position).toString());
				tatooListView.setAdapter(tatooAdapter);
			} catch (Exception ex) {

			}
			break;

		// Example: with tattoos 0 to 19 placed, the next click raises tatooTotal to 20, fails the
		// check and only shows the toast. The panel then stays open.
		case R.id.tatooListView:
			Bitmap bitmap = getBitmapFromAsset(tatooListView.getItemAtPosition(
					position).toString());
			// A null bitmap means the asset could not be opened or decoded, so nothing is added
			// and the counter is left unchanged.
			if (bitmap != null) {
				tatooTotal = tatooTotal + 1;
				if(tatooTotal < 20){
					setTatooImage(bitmap);
					tatooOpen = false;
					tatooList.setVisibility(View.GONE);
				} else {
					Toast.makeText(getApplicationContext(), "You accessed the tattoo limit", Toast.LENGTH_LONG).show();
				}
				
			}
			break;
		}
	}

	/**
	 * Returns null on an IOException. BitmapFactory also returns null for data it cannot decode,
	 * and onItemClick handles both cases by skipping the add.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = getAssets();
		InputStream istr;
		Bitmap bitmap = null;
		try {
			istr = assetManager.open(tattooFolderName
					+ "/" + strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the activity only when neither panel is open; otherwise it hides the
			// open panel and the key goes no further.
			if (!tatooOpen && !settingTab)
				finish();
			if (tatooOpen) {
				tatooOpen = false;
				tatooList.setVisibility(View.GONE);
				return true;
			}
			if (settingTab) {
				settingTab = false;
				settingLayout.setVisibility(View.GONE);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
