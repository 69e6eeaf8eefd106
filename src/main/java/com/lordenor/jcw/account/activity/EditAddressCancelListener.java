/*
 * Acts as the Cancel button of the delete-address confirmation. It only closes the dialog and
 * leaves the address untouched.
 */
package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class EditAddressCancelListener implements DialogInterface.OnClickListener {
    final EditAddressActivity activity;

    EditAddressCancelListener(EditAddressActivity editaddressactivity) {
        activity = editaddressactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

        dialoginterface.dismiss();
    }
}
