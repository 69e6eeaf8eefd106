/*
 * Dialog button that returns the login screen to its starting state. Both credential fields are
 * emptied and email regains focus. After the dialog closes, the progress indicator is hidden and
 * the buttons are re-enabled.
 */
package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class ResetLoginFieldsListener
        implements android.content.DialogInterface.OnClickListener
{
    final LoginActivity activity;

    ResetLoginFieldsListener( LoginActivity loginactivity )
    {
        this.activity = loginactivity;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        activity.passwordField.setText("");
        activity.emailField.setText("");
        activity.emailField.requestFocus();
        dialog.dismiss();
        activity.hideProgress();
        activity.enableButtons();
    }
}
