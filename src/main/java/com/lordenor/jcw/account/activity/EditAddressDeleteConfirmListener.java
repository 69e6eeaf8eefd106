/*
 * Acts as the OK button of the delete-address confirmation and deletes the selected address. An
 * AlertDialog closes itself after a button click, so no dismiss call is made here.
 */
package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class EditAddressDeleteConfirmListener implements DialogInterface.OnClickListener {
    final EditAddressActivity activity;

    EditAddressDeleteConfirmListener(EditAddressActivity editaddressactivity) {
        activity = editaddressactivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {

        activity.deleteSelectedAddress();
    }
}
