/*
 * Builds and shows a titled message dialog for the forgot-password screen when run. Cancellation
 * is turned off on both the builder and the dialog, so the back key and outside touches do not
 * close it. Its single OK button, handled by AlertBackPressListener, is the only way out, and that
 * button navigates back.
 */
package com.lordenor.jcw.account.activity;

import android.app.AlertDialog;

import com.lordenor.jcw.R;

final class ForgotPasswordAlertRunnable
        implements Runnable
{
    final ForgotPasswordActivity activity;
    final String message;
    final String title;

    ForgotPasswordAlertRunnable( ForgotPasswordActivity activity, String message, String title )
    {
        this.activity = activity;
        this.message = message;
        this.title = title;
    }

    public final void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false).setPositiveButton(activity.getResources().getString(R.string.ok), new AlertBackPressListener(this)).setMessage(message).setTitle(title);
        AlertDialog alertdialog = builder.create();
        alertdialog.setCancelable(false);
        alertdialog.show();
    }
}
