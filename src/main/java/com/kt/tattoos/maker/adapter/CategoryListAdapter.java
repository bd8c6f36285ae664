/*
 * Shows one category string per list row. A row layout is inflated only when no recycled view is
 * passed in, and its text view is kept in a holder stored as the view's tag, so reused rows skip
 * the lookup. The constructor keeps the same array the superclass receives, and getView indexes it
 * directly by position.
 */
package com.kt.tattoos.maker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.kt.tattoos.maker.R;

public class CategoryListAdapter extends ArrayAdapter<String> {

	private String[] categoryItem;
	private Context context;

	public CategoryListAdapter(Context context, int resource, String[] category) {
		super(context, resource, category);
		this.context = context;
		categoryItem = category;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.category_list_adapter, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.categoryName = (TextView) convertView
					.findViewById(R.id.categoryName);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position must lie within the array given to the constructor, because the array is read
		// directly rather than through getItem.
		holder.categoryName.setText(categoryItem[position]);
		return convertView;
	}

	private class ViewHolder {
		TextView categoryName;
	}

}
