/*
 * Dispatches taps in an EditAddressActivity. Save validates and updates, the state field opens the
 * state menu, and delete asks for confirmation first. The delete dialog pairs
 * EditAddressDeleteConfirmListener, which deletes, with EditAddressCancelListener, which only
 * dismisses.
 */
package com.lordenor.jcw.account.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lordenor.jcw.R;

final class EditAddressClickListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressClickListener(EditAddressActivity editaddressactivity) {
        activity = editaddressactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSaveBtn:

                // Save runs validateAndUpdateAddress, which decides what happens next.
                activity.validateAndUpdateAddress();
                break;

            case R.id.mDeleteButton:

                AlertDialog.Builder alert = new AlertDialog.Builder(
                        activity);
                // setCancelable(false) stops the back key and outside taps from closing the
                // dialog, so the user must choose OK or Cancel. The labels and the message come
                // from string resources.
                alert.setCancelable(false)
                        .setPositiveButton(
                                activity.getResources().getString(R.string.ok),
                                new EditAddressDeleteConfirmListener(
                                        activity))
                        .setNegativeButton(
                                activity.getResources().getString(R.string.cancel),
                                new EditAddressCancelListener(
                                        activity))
                        .setMessage(
                                activity.getResources()
                                        .getString(
                                                R.string.delete_address_confirmation_text));
                AlertDialog alert1 = alert.create();
                alert1.show();
                break;

            case R.id.mStateET:
                activity.showStateMenu(view);
                break;
        }
    }
}
