/*
 * Dialog button handler that leaves the forgot-password screen: a click calls onBackPressed on the
 * activity held by the ForgotPasswordAlertRunnable that built the dialog.
 */
package com.lordenor.jcw.account.activity;

import android.content.DialogInterface;

final class AlertBackPressListener
        implements android.content.DialogInterface.OnClickListener
{
    final ForgotPasswordAlertRunnable alertRunnable;

    AlertBackPressListener( ForgotPasswordAlertRunnable alertRunnable )
    {
        this.alertRunnable = alertRunnable;
    }

    public final void onClick( DialogInterface dialog, int which )
    {
        alertRunnable.activity.onBackPressed();
    }
}
