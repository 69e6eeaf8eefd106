package com.lordenor.jcw.refine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;

/**
 * Adapter for the list of family attributes.
 * 
 * 
 */
public final class FilterAdapter extends BaseAdapter {

	/**
	 * Lists family attributes by name, one plain text row each.
	 */
	private Activity activity = null;
	private ArrayList<FamilyAttributeModel> items;

	/**
	 * The FilterAdapter used in a ListView
	 * 
	 * The accepting parameters are: items : The datalist for ListView
	 * activity : The ListView's parent Activity
	 * 
	 * @param items
	 *            ArrayList
	 * @param activity
	 */
	public FilterAdapter(final ArrayList<FamilyAttributeModel> items,
			final Activity activity) {
		this.items = items;
		this.activity = activity;

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int item) {
		// Returns the model itself rather than the position.
		return items.get(item);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses CategoryRowHolder with the activity_categories_row layout, so only the title is
		// bound.
		CategoryRowHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_categories_row, null);
			holder = new CategoryRowHolder();
			holder.title = (TextView) view.findViewById(R.id.garage_row_tv);
			view.setTag(holder);
		} else {
			holder = (CategoryRowHolder) view.getTag();
		}

		// items must not be null or hold null entries.
		holder.title.setText(items.get(position).getAttributeName());
		return view;
	}

}
