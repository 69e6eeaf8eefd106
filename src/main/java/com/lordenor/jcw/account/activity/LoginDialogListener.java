/*
 * Dialog button on the login screen that first restores the form, hiding the progress indicator
 * and re-enabling the buttons, and then asks LoginActivity to resend the verification email.
 */
package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class LoginDialogListener
        implements android.content.DialogInterface.OnClickListener
{
    final LoginActivity activity;

    LoginDialogListener( LoginActivity loginactivity )
    {
        this.activity = loginactivity;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        activity.hideProgress();
        activity.enableButtons();
        LoginActivity.resendVerificationEmail(activity);
    }
}
