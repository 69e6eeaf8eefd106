/*
 * Handles a tap in the garage shop list. When shopList is set, the tapped shop is marked selected
 * both in shopList and in AppSession's vehicles at the same index and becomes the session's
 * selected vehicle. The list, the show-all button and the next button are then redrawn from that
 * state.
 */
package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.model.GarageShopModel;

final class GarageShopItemClickListener implements AdapterView.OnItemClickListener {

	private GarageShopActivity activity;

	GarageShopItemClickListener(GarageShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
		if (null != this.activity.shopList) {

			GarageShopModel garageModel = this.activity.shopList.get(position);

			// A row already marked selected only resets selectedIndex to -1. Otherwise
			// clearSelectedShop runs before the tapped row is marked.
			if (garageModel.isSelected()) {
				this.activity.selectedIndex = -1;
			} else {
				GarageShopActivity.clearSelectedShop(this.activity);
				this.activity.selectedIndex = position;
				garageModel.setSelected(true);
				AppSession.getInstance().vehicles.get(position).setSelected(true);
				AppSession.getInstance().selectedVehicle = garageModel;
			}

			((BaseAdapter) this.activity.listView
					.getAdapter()).notifyDataSetChanged();
			this.activity.refreshShowAllButton();
			this.activity.setNextButtonState();
		}
	}
}
