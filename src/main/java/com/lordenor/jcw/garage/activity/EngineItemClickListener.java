/*
 * Handles a tap on an engine row. It moves the single checked mark in the engine activity's
 * results list to the tapped row and refreshes the list. It then copies that row's engine value
 * and id into the activity and its selectedVehicle, and starts an AccountGarageController vehicle
 * count for that vehicle. It reads and writes EngineActivity fields directly, so results,
 * engineList and selectedVehicle must be set before a tap can arrive.
 */
package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.lordenor.jcw.garage.controller.AccountGarageController;

/**
 * It handles the clicks on the engine fields
 * 
 *
 */
final class EngineItemClickListener implements AdapterView.OnItemClickListener {
    final EngineActivity engineActivity;
    /**
     * @param ctx
     */
    EngineItemClickListener(EngineActivity ctx) {
        super();
        this.engineActivity = ctx;
    }

    /**
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {

        // Clears every checked flag, so at most the tapped row is checked afterwards.
        for (int i = 0; i < engineActivity.results.size(); i++) {
            if (engineActivity.results.get(i).isChecked()) {
                engineActivity.results.get(i).setChecked(false);
            }
        }
        // The previous selection is cleared only when it is in range; index 0 fails the
        // greater-than-zero test, but the loop above has already cleared it.
        if(engineActivity.selectedIndex>0 && engineActivity.selectedIndex<engineActivity.results.size()){
            engineActivity.results.get(engineActivity.selectedIndex).setChecked(false);
        }
        engineActivity.selectedIndex = position;
        engineActivity.results.get(position).setChecked(true);
        ((BaseAdapter)engineActivity.engineList.getAdapter()).notifyDataSetChanged();

        engineActivity.engine = engineActivity.results.get(position).getEngineValue();
        engineActivity.engineCode = engineActivity.results.get(position).getEngineId();
        
        // The engine choice goes onto the shared selectedVehicle, which is the vehicle the
        // controller below receives.
        engineActivity.selectedVehicle.setEngineId(engineActivity.engineCode);
        engineActivity.selectedVehicle.setEngineValue(engineActivity.engine);
        
        AccountGarageController garageController = new AccountGarageController(engineActivity,
        		engineActivity, engineActivity.selectedVehicle);
        garageController.getTotalNumberOfVehicles();
    }
}
