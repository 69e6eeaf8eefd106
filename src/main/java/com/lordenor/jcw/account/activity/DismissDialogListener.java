/*
 * Dialog button for the card edit screen that only dismisses its dialog. It changes no card data
 * and does nothing to the activity.
 */
package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class DismissDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final EditCreditCardActivity activity;

    DismissDialogListener( EditCreditCardActivity editcreditcardactivity )
    {
        this.activity = editcreditcardactivity;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        dialog.dismiss();
    }
}
