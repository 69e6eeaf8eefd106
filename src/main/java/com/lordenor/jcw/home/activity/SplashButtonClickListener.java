/*
 * Handles the two splash buttons by view id, and each branch first calls
 * SplashActivity.disableButtons. Any other id falls to default and does nothing.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.garage.activity.GarageShopActivity;

/**
 * "Select vehicle" opens the vehicle type screen with the splash as origin, so the vehicle flow
 * comes back here when it ends; "continue without vehicle" opens HomeActivity.
 */
final class SplashButtonClickListener implements View.OnClickListener {

    private SplashActivity activity;

    SplashButtonClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_vehicle_btn:
                SplashActivity.disableButtons(activity);
                Intent vehicleIntent = new Intent(activity, GarageShopActivity.class);
                Bundle bundle = new Bundle();
                // The origin and the activity to open next travel in a Bundle under the "BUNDLE"
                // extra.
                bundle.putString("BUNDLE_ORIGIN_ACTIVITY_NAME", SplashActivity.class.getName());
                bundle.putString("BUNDLE_ACTIVITY_NAME", HomeActivity.class.getName());
                vehicleIntent.putExtra("BUNDLE", bundle);
                // Unlike the other branch, the splash is not finished here and stays in the back
                // stack.
                activity.startActivity(vehicleIntent);
                break;
            case R.id.continue_wo_vehicle_btn:
                SplashActivity.disableButtons(activity);
                activity.startActivity(new Intent(activity, HomeActivity.class));
                // finish removes the splash from the back stack, so Back from HomeActivity does
                // not return to it.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
