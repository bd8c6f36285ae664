/*
 * Shows one tattoo image per list row by decoding a named asset from a category folder. getView
 * recycles row views through a tagged holder, then asks getBitmapFromAsset for the bitmap matching
 * the name at that position. Decoded bitmaps go into a static map shared by every instance, and
 * each constructor replaces that map with an empty one.
 */
package com.kt.tattoos.maker.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.kt.tattoos.maker.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class TatooListAdapter extends ArrayAdapter<String> {

	private Context context;
	private String tatooName[];
	private String categoryFolder;
	/**
	 * Keyed by the asset name alone, without the folder, and filled only by getBitmapFromAsset.
	 */
	private static HashMap<String, Bitmap> cache;
	

	public TatooListAdapter(Context context, int resource, String[] tatooName, String categoryFolder) {
		super(context, resource, tatooName);
		this.context = context;
		this.tatooName = tatooName;
		this.categoryFolder = categoryFolder;
		cache = new HashMap<String, Bitmap>();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.tatto_list_adapter, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tatooImageView = (ImageView) convertView
					.findViewById(R.id.tatooImageView);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null bitmap from a failed load leaves the recycled image view empty rather than
		// showing the previous row's image.
		holder.tatooImageView.setImageBitmap(getBitmapFromAsset(tatooName[position]));
		return convertView;
	}

	private class ViewHolder {
		ImageView tatooImageView;
	}

	/**
	 * Returns the cached entry when the name was seen before; otherwise it opens categoryFolder +
	 * "/" + strName, so folder "animals" and name "lion.png" open "animals/lion.png", then decodes
	 * and caches the result. On IOException nothing is cached and null is returned, so the load is
	 * retried on the next call, whereas a null from decodeStream is cached and returned from then
	 * on.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		Bitmap bitmap = null;
		if (cache.containsKey(strName)) {
			bitmap = cache.get(strName);
		} else {
			AssetManager assetManager = context.getAssets();
			InputStream istr;
			try {
				istr = assetManager.open(categoryFolder+"/"+strName);
				bitmap = BitmapFactory.decodeStream(istr);
				cache.put(strName, bitmap);
				istr.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;

	}

}
