/*
 * Shows garage names as text rows, reusing row views through a GarageRowHolder kept in each view's
 * tag.
 */
package com.lordenor.jcw.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.jcw.R;

import java.util.ArrayList;

/**
 * Adapter class for the garage list
 */

public final class GarageRowAdapter extends BaseAdapter {

	private ArrayList<String> garageNames;
	private Activity activity;

	/**
	 * Constructor of the adapter to access the class.
	 * 
	 * @param garageNames
	 * @param activity
	 */
	public GarageRowAdapter(ArrayList<String> garageNames, Activity activity) {
		this.activity = activity;
		this.garageNames = garageNames;
	}

	public GarageRowAdapter() {
	}

	@Override
	public int getCount() {
		// Needs the list from the two-argument constructor.
		return garageNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the name; callers needing the name index their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GarageRowHolder rowHolder;

		// Only new rows are inflated and get a holder; recycled rows take the holder from their
		// tag. The check icon is hidden once at inflation, and nothing here shows it again.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(activity);
			convertView = layoutInflater.inflate(
					R.layout.activity_garage_row, null);

			rowHolder = new GarageRowHolder();
			rowHolder.rowText = (TextView) convertView
					.findViewById(R.id.garage_row_tv);
			convertView.setTag(rowHolder);
			rowHolder.checkIcon=(ImageView)convertView.findViewById(R.id.vehicle_type_check_iv);
			rowHolder.checkIcon.setVisibility(View.GONE);
		} else {
			rowHolder = (GarageRowHolder) convertView.getTag();
		}
		
		// Runs for new and recycled rows alike, so every row shows its current name.
		rowHolder.rowText.setText(garageNames.get(position));

		return convertView;
	}

}
