package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Handles a tap in the year list. Each year entry is unchecked, the tapped year is checked and
 * kept as selectedPosition, and the list is redrawn. launchMakeActivity then takes the user on
 * with that position.
 */
final class YearItemClickListener implements AdapterView.OnItemClickListener {

	private YearActivity activity;

	YearItemClickListener(YearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long id) {

		for (int i = 0; i < this.activity.vehicles.size(); i++) {
			if (this.activity.vehicles.get(i).isChecked()) {
				this.activity.vehicles.get(i).setChecked(false);
			}
		}
		// The loop above leaves no entry checked already. This step runs only for a
		// selectedPosition between 1 and size-1, skipping 0 and indexes beyond the list.
		if (this.activity.selectedPosition > 0
				&& this.activity.selectedPosition < this.activity.vehicles
				.size()) {
			this.activity.vehicles.get(this.activity.selectedPosition)
					.setChecked(false);
		}
		// The new position is stored before the checkmark is set, before the next screen opens for
		// the current choice.
		this.activity.selectedPosition = position;
		this.activity.vehicles.get(position).setChecked(true);

		((BaseAdapter) this.activity.listView.getAdapter())
				.notifyDataSetChanged();

		YearActivity.launchMakeActivity(this.activity, position);

	}

}
