/*
 * TimerTask that opens YearActivity from the garage shop screen, passing on the "BUNDLE" extra
 * from the shop screen's own intent unchanged.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Intent;

import java.util.TimerTask;

final class NavigateToYearTask extends TimerTask {

	private GarageShopActivity activity;

	NavigateToYearTask(GarageShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final Intent intent = new Intent(this.activity, YearActivity.class);
		intent.putExtra("BUNDLE",
				this.activity.getIntent().getBundleExtra("BUNDLE"));
		this.activity.startActivity(intent);
	}
}
