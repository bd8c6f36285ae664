package com.kt.tattoos.maker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.heyzap.sdk.ads.InterstitialAd;
import com.ncwabxcgghvej.AdController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid of the saved JPEGs, decoded at quarter size on a background task and shown as
 * thumbnails.
 */
public class TattoGallery extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private String[] imageFileList;
	private String _location;
	private ImageAdapter imageAdapter;
	Uri imageUri = null;
	private GridView myGridView;
	/**
	 * These are static, so every instance shares them; they are set to half the screen size after
	 * loading.
	 */
	private static int width;
	private static int height;
	private Button backBtn;
	private ArrayList<Bitmap> tatooBitmap = new ArrayList<Bitmap>();
	/**
	 * The trailing slash matters because readImage appends the file names directly to this path.
	 */
	private String newFolder = "/TattooGallery/";
	private String extStorageDirectory = Environment
			.getExternalStorageDirectory().toString();
	public static TattoGallery CameraActivity = null;
	AdController add_leadbolt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tatto_gallery);
		
		InterstitialAd.display(this);
		
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adlayout);
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		adView.loadAd(adRequest);
		
		add_leadbolt = new AdController(this, "YOUR_GALLERY_LEADBOLT_SECTION_ID");
		add_leadbolt.loadAd();

		myGridView = (GridView) findViewById(R.id.myGridView);
		backBtn = (Button) findViewById(R.id.backBtn);
		myGridView.setOnItemClickListener(this);
		backBtn.setOnClickListener(this);
		new MyGalleryAsy().execute();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// ImageDetail sets this flag after a delete, so on return the list is rebuilt from disk.
		if (ImageDetail.deleted) {
			tatooBitmap = new ArrayList<Bitmap>();
			// thumbnails are cached by position, so they go stale when the list is rebuilt
			cache.clear();
			imageFileList = null;
			// no layout reads the list while the task fills it; the task sets a new adapter
			myGridView.setAdapter(null);
			new MyGalleryAsy().execute();
			ImageDetail.deleted = false;
		}

	}

	private void readImage() {
		try {

			if (isSdPresent()) {
				_location = (extStorageDirectory + newFolder);
			} else {
				_location = (getFilesDir()+newFolder);
			}
			File file = new File(_location);
			if (file.isDirectory()) {
				imageFileList = file.list();				
				if (imageFileList != null) {
				BitmapFactory.Options quarter = new BitmapFactory.Options();
				quarter.inSampleSize = 4;
				for (int i = 0; i < imageFileList.length; i++) {
					try {
						// Every file is decoded at a quarter of its size, for example 1080x1920
						// becomes 270x480; decodeFile returns null for a file it cannot read, and
						// that null keeps its place so positions still match imageFileList.
						tatooBitmap.add(BitmapFactory.decodeFile(_location
								+ imageFileList[i].trim(), quarter));
					} catch (Exception e) {
					}
				}
				}
			}

		} catch (Exception e) {
		}

	}

	// Check sd card on mobile phone available or not
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public class MyGalleryAsy extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;
		Bitmap mBitmap;

		@Override
		protected void onPreExecute() {
			// show already makes the dialog visible, so the extra call to show is redundant.
			dialog = ProgressDialog.show(TattoGallery.this, "",
					"Loading ...", true);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			readImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dialog.dismiss();
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Both branches build the same adapter, with cells as tall as half the screen width,
			// so on a two column grid they come out roughly square.
			TattoGallery.width = displayMetrics.widthPixels / 2;
			TattoGallery.height = displayMetrics.heightPixels / 2;
			if (tatooBitmap.size() > 0) {
				imageAdapter = new ImageAdapter(TattoGallery.this, width);
				myGridView.setAdapter(imageAdapter);
			} else {
				imageAdapter = new ImageAdapter(TattoGallery.this, width);
				myGridView.setAdapter(imageAdapter);
			}
		}
	}

	/**
	 * Thumbnails keyed by grid position, so they are valid only while tatooBitmap keeps the same
	 * order.
	 */
	private HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	public class ImageAdapter extends BaseAdapter {
		private int mGalleryItemBackground;
		private Context context;
		private int width;
		private LayoutInflater layoutInflater;

		public ImageAdapter(Context c) {
			context = c;
		}

		public ImageAdapter(Context c, int width) {
			context = c;
			this.width = width;
		}

		@Override
		public int getCount() {
			return tatooBitmap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new view is inflated on every call and convertView is never reused.
			View v = layoutInflater.inflate(R.layout.gallery_adapter, null);
			RelativeLayout layout = (RelativeLayout) v
					.findViewById(R.id.galleryLayout);
			ImageView imageView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, this.width);

			layout.addView(imageView, params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, this.width));

			imageView.setImageBitmap(cacheImage(position));
			return v;
		}

		public void updateItemList(ArrayList<Bitmap> newItemList) {
			// Replaces the shared list, but the position cache is not cleared here.
			tatooBitmap = newItemList;
			notifyDataSetChanged();
		}
	}

	private Bitmap cacheImage(Integer position) {
		Bitmap captureBitmap = null;
		try {
			if (cache.containsKey(position)) {
				captureBitmap = cache.get(position);
			} else {
				// The list already holds quarter size pictures, so each is its own thumbnail; a
				// file that did not decode leaves its cell empty.
				captureBitmap = tatooBitmap.get(position);
				if (captureBitmap != null) {
					cache.put(position, captureBitmap);
				}
			}
		} catch (OutOfMemoryError e) {
			// On running out of memory, every cached thumbnail is dropped and null is returned for
			// this cell.
			cache.clear();
		}
		return captureBitmap;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ImageDetail.class);
		// File names are read from the same listing as the bitmaps, and a file that does not
		// decode keeps its place as null, so positions line up.
		intent.putExtra("ImgUrl", imageFileList[position]);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
