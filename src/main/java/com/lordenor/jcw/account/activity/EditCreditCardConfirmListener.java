package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

/**
 * Dialog button that confirms the card deletion.
 */
final class EditCreditCardConfirmListener
        implements android.content.DialogInterface.OnClickListener
{
    final EditCreditCardActivity activity;

    EditCreditCardConfirmListener( EditCreditCardActivity editcreditcardactivity )
    {
        this.activity = editcreditcardactivity;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        // The deletion happens in the activity; the dialog itself closes through AlertDialog's
        // usual button handling.
        activity.deleteCard();
    }
}
