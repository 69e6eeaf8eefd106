/*
 * Handles the show-all button on the garage shop screen. It clears the shop selection and makes a
 * new unselected GarageShopModel with id "1" the session's selected vehicle. It then redraws the
 * list and refreshes the show-all and next buttons.
 */
package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.widget.BaseAdapter;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.model.GarageShopModel;

final class ShowAllVehicleClickListener implements View.OnClickListener {

	private GarageShopActivity activity;

	ShowAllVehicleClickListener(GarageShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only clicks from show_all_vehicle_btn are acted on; any other view id does nothing.
		switch (v.getId()) {
		case R.id.show_all_vehicle_btn:
			GarageShopActivity.clearSelectedShop(activity);
			GarageShopModel shopModel = new GarageShopModel();
			shopModel.setSelected(false);
			shopModel.setId("1");
			AppSession.getInstance().selectVehicle(shopModel);
			AppSession.getInstance().selectedVehicle = shopModel;
			((BaseAdapter) this.activity.listView
					.getAdapter()).notifyDataSetChanged();
			this.activity.refreshShowAllButton();
			this.activity.setNextButtonState();
			break;
		}
	}
}
