/*
 * Marks the tapped vehicle type as the only selected one, records it in the activity and in
 * AppSession, refreshes the list and opens YearActivity.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.activity.YearActivity;
import com.lordenor.jcw.garage.model.GarageShopModel;

/**
 * The tapped vehicle type becomes the selected shop, and the year screen opens with the "BUNDLE"
 * extra this screen was started with.
 */
final class VehicleTypeItemClickListener implements AdapterView.OnItemClickListener {

    private VehicleTypeActivity activity;

    VehicleTypeItemClickListener(VehicleTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GarageShopModel vehicleType = activity.vehicleTypes.get(position);
        // Clearing every entry first keeps exactly one type selected, even when the same row is
        // tapped again.
        for (int i = 0; i < activity.vehicleTypes.size(); i++) {
            activity.vehicleTypes.get(i).setSelected(false);
        }
        vehicleType.setSelected(true);
        activity.selectedIndex = position;
        // Stored on the AppSession singleton, where other screens can read the chosen type.
        AppSession.getInstance().selectedVehicle = vehicleType;
        ((BaseAdapter) activity.vehicleTypeListView.getAdapter()).notifyDataSetChanged();

        Intent intent = new Intent(activity, YearActivity.class);
        // Forwards the incoming bundle unchanged; if this screen had no "BUNDLE" extra, null is
        // put.
        intent.putExtra("BUNDLE", activity.getIntent().getBundleExtra("BUNDLE"));
        activity.startActivity(intent);
    }
}
