package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Handles a row animation. The add button has no click handler while the animation runs, and
 * click handling and the garage refresh come back when it ends.
 */
final class GarageAnimationListener implements Animation.AnimationListener {

	final RowAnimationListener host;

	final View view;

	GarageAnimationListener(RowAnimationListener host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (this.host.activity.pendingRefresh) {
			this.host.activity.pendingRefresh = false;
		}
		this.host.activity.addVehicleButton.setOnClickListener(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		this.host.activity.addVehicleButton
				.setOnClickListener(this.host.activity.addVehicleClickListener);
		// Removal is posted, so it runs after this callback returns rather than during it.
		this.host.listLayout.post(new RemoveAnimatedViewTask(this));

		this.host.activity.vehicleListView
				.setOnItemClickListener(this.host.activity.itemClickListener);
		this.host.activity.vehicleListView.setClickable(true);

		this.host.activity.populateGarage(this.host.response);

	}

}
