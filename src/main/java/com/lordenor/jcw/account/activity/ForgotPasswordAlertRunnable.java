package com.lordenor.jcw.account.activity;

import android.app.AlertDialog;

import com.lordenor.jcw.R;

/**
 * Shows a non-cancelable message dialog. Its only button leaves the screen.
 */
final class ForgotPasswordAlertRunnable
        implements Runnable
{
    final ForgotPasswordActivity activity;
    final String message;
    final String title;

    /**
     * The constructor takes the message before the title.
     */
    ForgotPasswordAlertRunnable( ForgotPasswordActivity forgotpasswordactivity, String s, String s1 )
    {
        this.activity = forgotpasswordactivity;
        this.message = s;
        this.title = s1;
    }

    public final void run()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog.Builder builder1 = builder;
        int i = R.string.ok;
        String s = activity.getResources().getString(i);
        builder1.setCancelable(false).setPositiveButton(s, new AlertBackPressListener(this)).setMessage(message).setTitle(title);
        AlertDialog.Builder builder2 = builder1;
        AlertDialog alertdialog = builder2.create();
        // Back presses and outside touches cannot close it, so OK is the only way out.
        alertdialog.setCancelable(false);
        alertdialog.show();
    }
}
