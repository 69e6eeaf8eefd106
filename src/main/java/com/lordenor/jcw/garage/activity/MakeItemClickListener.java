/*
 * Handles a tap in the make list. Every make is unchecked and the tapped one is checked and stored
 * as selectedPosition. The adapter then redraws, and openModels moves on with that position.
 */
package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

final class MakeItemClickListener implements AdapterView.OnItemClickListener {

	private MakeActivity activity;

	MakeItemClickListener(MakeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long id) {

		for (int i = 0; i < this.activity.makes.size(); i++) {
			if (this.activity.makes.get(i).isChecked()) {
				this.activity.makes.get(i).setChecked(false);
			}
		}
		// The loop above already clears every checked make. This extra clear runs only when
		// selectedPosition is from 1 to size-1, so 0 and out-of-range values are skipped.
		if (this.activity.selectedPosition > 0
				&& this.activity.selectedPosition < this.activity.makes.size()) {
			this.activity.makes.get(this.activity.selectedPosition).setChecked(
					false);
		}
		// The new position is stored before the checkmark is set, before the next screen opens for
		// the current choice.
		this.activity.selectedPosition = position;
		this.activity.makes.get(position).setChecked(true);

		((BaseAdapter) (this.activity.makeListView.getAdapter()))
				.notifyDataSetChanged();

		MakeActivity.openModels(this.activity, position);

	}

}
