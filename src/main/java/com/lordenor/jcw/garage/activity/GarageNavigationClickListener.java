/*
 * Reacts to the garage header's left image button by starting vehicle entry, which opens through
 * NavigationHandlingActivity with YearActivity named as the screen to launch. Any other view id is
 * ignored.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

/**
 * handles the click on the add vehicle button
 * 
 * 
 */
final class GarageNavigationClickListener implements View.OnClickListener {
	
    final GarageActivity garageActivity;
    /**
     * @param garageActivity
     */
    GarageNavigationClickListener(final GarageActivity garageActivity) {
        super();
        this.garageActivity = garageActivity;
    }

    /**
     * @param v
     */
    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
        case R.id.leftImageButton:
            // Add YMMSE
        	if (garageActivity.vehicles != null && garageActivity.vehicles.size() >= 10) {
                garageActivity.showAlert(garageActivity.getResources().getString(R.string.alert), garageActivity.getResources()
                        .getString(R.string.garage_limit), false);
                break;
            }
            Intent ymme = new Intent(garageActivity, NavigationHandlingActivity.class);
            Bundle b1 = new Bundle();
            // Example: with zero vehicles, or a null list, the back target is HomeActivity; with
            // one or more, it is GarageActivity.
            b1.putString("BUNDLE_ACTIVITY_NAME", garageActivity.vehicles != null && garageActivity.vehicles.size() > 0 ? GarageActivity.class.getName() : HomeActivity.class.getName());
            b1.putString("BUNDLE_LAUNCH_ACTIVITY_ME", YearActivity.class.getName());
            // YearActivity.onBackPressed reads this origin name; because it is not the splash or a
            // detail screen, going back from the year list starts GarageActivity again.
            b1.putString("BUNDLE_ORIGIN_ACTIVITY_NAME", GarageActivity.class.getName());
            ymme.putExtra("BUNDLE", b1);
            garageActivity.startActivity(ymme);
            break;
        default:
            break;
        }

    }
}
