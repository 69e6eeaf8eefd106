/*
 * Closes the dialog it was built with when its view is tapped. The activity passed in is kept in a
 * field, and onClick does not touch it.
 */
package com.lordenor.jcw.account.activity;

import android.app.Dialog;
import android.view.View;

final class AddCreditCardDismissListener implements android.view.View.OnClickListener {
    final AddCreditCardActivity activity;
    final Dialog dialog;

    AddCreditCardDismissListener(AddCreditCardActivity addcreditcardactivity, Dialog dialog1) {
        activity = addcreditcardactivity;
        dialog = dialog1;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
