/*
 * When the confirmation dialog's OK button is pressed, removes the vehicle at the long-pressed
 * position through GarageActivity.removeVehicle, reaching the activity via the long-click listener
 * that built the dialog.
 */
package com.lordenor.jcw.garage.activity;

import android.content.DialogInterface;

final class VehicleRemoveListener implements DialogInterface.OnClickListener {
	final GarageItemLongClickListener parentListener;
	final int position;
	VehicleRemoveListener(GarageItemLongClickListener ctx,int pos) {
		super();
		this.parentListener = ctx;
		this.position=pos;
	}

	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		GarageActivity.removeVehicle(parentListener.garageActivity, this.position);
	}
}
