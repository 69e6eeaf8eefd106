package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Handles a tap in the submodel list. All entries are unchecked, the tapped one is checked and
 * saved as selectedPosition, and the adapter redraws. launchEngineActivity then proceeds with that
 * same position.
 */
final class SubModelItemClickListener implements AdapterView.OnItemClickListener {

	private SubModelActivity activity;

	SubModelItemClickListener(SubModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long id) {

		for (int i = 0; i < this.activity.models.size(); i++) {
			if (this.activity.models.get(i).isChecked()) {
				this.activity.models.get(i).setChecked(false);
			}
		}
		// Every checked entry was already cleared by the loop. This clear applies only when
		// selectedPosition is from 1 to size-1, so 0 and indexes past the end are ignored.
		if (this.activity.selectedPosition > 0
				&& this.activity.selectedPosition < this.activity.models
				.size()) {
			this.activity.models.get(this.activity.selectedPosition)
					.setChecked(false);
		}
		// The new position is stored before the checkmark is set, before the next screen opens for
		// the current choice.
		this.activity.selectedPosition = position;
		this.activity.models.get(position).setChecked(true);

		((BaseAdapter) this.activity.listView.getAdapter())
				.notifyDataSetChanged();

		SubModelActivity.launchEngineActivity(this.activity, position);

	}

}
