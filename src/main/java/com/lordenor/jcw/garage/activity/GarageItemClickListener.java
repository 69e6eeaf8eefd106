/*
 * Handles a tap on a garage vehicle row. It first detaches the add-vehicle button handler and the
 * list's click handling, so a second tap is not processed while the change runs. In the
 * product-family flow (isPfdFlow), the tapped vehicle is made default and saved through
 * VehicleCacheController, and the activity finishes with result code 1001. Otherwise, tapping the
 * first row when its default flag is not "0" clears the default and selects an empty
 * GarageShopModel in the session. Any other tap makes the vehicle default. In both cases the view
 * and index are recorded and the vehicle is saved.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.PostActionHandler;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;

/**
 * listens for the clicks made on the vehicle options
 * 
 * 
 */
final class GarageItemClickListener implements AdapterView.OnItemClickListener {

    final GarageActivity garageActivity;
    /**
     * @param ctx
     */
    GarageItemClickListener(final GarageActivity ctx) {
        super();
        this.garageActivity = ctx;
    }

    /**
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
    	// RowAnimationListener.onAnimationEnd sets the add-vehicle and item click handlers again.
    	garageActivity.addVehicleButton.setOnClickListener(null);
    	garageActivity.vehicleListView.setClickable(false);
    	garageActivity.vehicleListView.setOnItemClickListener(null);
        YmmGarageModel vehicle = garageActivity.vehicles.get(position);

        if (garageActivity.isPfdFlow) {
        	
        	GarageActivity.makeDefaultVehicle(vehicle);
            
           VehicleCacheController vehicleController = new VehicleCacheController(garageActivity);
            vehicleController.updateVehicle(vehicle, true);
            Intent returnIntent = new Intent();
            // The caller receives result code 1001; returnIntent carries no extras.
            garageActivity.setResult(1001, returnIntent);
            garageActivity.finish();
            
        } else {

            // Example: a tap on row 0 with default flag "1" unsets the default; a tap on row 0
            // with flag "0", or on any other row, goes to makeDefaultVehicle.
            if (position == 0
                    && !vehicle.getDefaultVehicle().equalsIgnoreCase(
                            "0")) {
                vehicle.setDefaultVehicle("0");
                PostActionHandler postActionHandler = PostActionHandler
                        .getInstance();
                // PostActionHandler is told about a null default, and the session's selection is
                // replaced by a new, empty GarageShopModel.
                postActionHandler.changeDefaultVehicle((YmmGarageModel) null);
                GarageShopModel vehicle1 = new GarageShopModel();
                AppSession.getInstance().selectVehicle(vehicle1);
                AppSession.getInstance().selectedVehicle = vehicle1;
                
            } else {
            	GarageActivity.makeDefaultVehicle(vehicle);             
            }
            // The view and index are stored on the activity for its own later use.
            garageActivity.selectedView = view;
            garageActivity.selectedIndex = position;
            VehicleCacheController vehicleController = new VehicleCacheController(garageActivity);
            vehicleController.updateVehicle(vehicle, true);
        }
                   
    }
}
