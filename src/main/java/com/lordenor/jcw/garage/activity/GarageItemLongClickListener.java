/*
 * Asks for confirmation before a garage vehicle is removed on a long press. It builds a dialog
 * that cannot be cancelled. The OK button hands the pressed position to VehicleRemoveListener, and
 * the cancel button uses DialogDismissListener. Both listeners keep this one to reach the
 * activity.
 */
package com.lordenor.jcw.garage.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.R;

final class GarageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GarageActivity garageActivity;
    /**
     * @param ctx
     */
    GarageItemLongClickListener(GarageActivity ctx) {
        super();
        this.garageActivity = ctx;
    }
    
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
            long idInner) {

        // Clears the activity's selected index before the dialog shows.
        this.garageActivity.selectedIndex = -1;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
        		this.garageActivity);
        // Set the Alert Dialog Message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(this.garageActivity.getResources().getString(R.string.ok),
                        new VehicleRemoveListener(this, position))
                .setNegativeButton(this.garageActivity.getResources().getString(R.string.cancel),
                        new DialogDismissListener(this))
                .setMessage(this.garageActivity.getResources().getString(R.string.garage_vehicle_remove));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }
}
