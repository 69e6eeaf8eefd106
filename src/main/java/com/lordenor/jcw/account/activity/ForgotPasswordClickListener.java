/*
 * One click handler for the forgot-password screen's buttons, which chooses the action by the
 * clicked view's id.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;

final class ForgotPasswordClickListener
        implements android.view.View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener( ForgotPasswordActivity forgotpasswordactivity )
    {
        this.activity = forgotpasswordactivity;
    }

    public final void onClick( View v )
    {

        // Submit hands off to ForgotPasswordActivity.submitForgotPassword. Cancel closes
        // messageDialog only when it exists and is showing, so a null or already closed dialog is
        // ignored. Create account opens its screen for a result under LoginActivity.requestCode.
        // Other ids do nothing.
        switch (v.getId()) {
            case R.id.mForgotPasswordBtn:
                ForgotPasswordActivity.submitForgotPassword(activity);
                break;

            case R.id.cancelBtn:
                if (activity.messageDialog != null && activity.messageDialog.isShowing()) {
                    activity.messageDialog.dismiss();
                }
                break;

            case R.id.createAccountBtn:
                Intent intent = new Intent(activity, CreateAccountActivity.class);
                activity.startActivityForResult(intent, LoginActivity.requestCode);
                break;
        }
    }
}
