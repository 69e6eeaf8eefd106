/*
 * Click handler shared by the login screen's buttons: depending on the clicked view's id, it opens
 * forgot password, attempts a login, or opens account creation.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;

final class LoginClickListener
        implements android.view.View.OnClickListener
{
    final LoginActivity activity;

    LoginClickListener( LoginActivity loginactivity )
    {
        this.activity = loginactivity;
    }

    public final void onClick( View v )
    {
        // Buttons are disabled before the dispatch on every click. Re-enabling happens elsewhere,
        // for example in the dialog listeners that call enableButtons.
        LoginActivity.disableButtons(activity);
        switch (v.getId()) {
            case R.id.mForgotPasswordTV:
                Intent intent = new Intent(activity, ForgotPasswordActivity.class);
                activity.startActivityForResult(intent, LoginActivity.requestCode);
                break;

            case R.id.mLoginBtn:
                LoginActivity.validateAndLogin(activity);
                activity.hideKeyboard(activity.passwordField);
                break;

            case R.id.mCreateAccountBtn:
                LoginActivity.openCreateAccount(activity);
                break;
        }
        return;
    }
}
