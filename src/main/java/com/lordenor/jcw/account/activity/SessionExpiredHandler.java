/*
 * Signs in again a user whose session ran out. show builds a non-cancelable login dialog, and the
 * login button or the keyboard's Done key calls submit. submit hands the credentials to
 * SignInManager with the ResultView as listener. Cancel closes the dialog and finishes the
 * activity. show must run before submit or onClick, since they use the dialog and fields that show
 * creates.
 */
package com.lordenor.jcw.account.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.garage.manager.SignInManager;

public final class SessionExpiredHandler implements View.OnClickListener {

    /**
     * Counts the handlers constructed in this process. It is static, and nothing here resets it.
     */
    public static int retryCount;
    private Activity activity;

    private Dialog dialog;
    private ResultView resultView;

    /**
     * Shows a login dialog and signs the user in again.
     *
     * @param resultView receives the sign-in result
     */
    public SessionExpiredHandler(ResultView resultView) {
        this.resultView = resultView;
        // The dialog belongs to the ResultView's context, which must be an Activity. A list adapter
        // passes its activity this way.
        this.activity = (Activity) resultView.getContext();
        retryCount++;
    }

    private EditText usernameField;
    private EditText passwordField;

    final void submit() {
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        // An empty password leaves the dialog open and starts no sign-in. The username is not
        // checked and may be empty.
        if (password.length() > 0) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            if (dialog != null) {
                dialog.dismiss();
            }
            // The listener is set before signIn so the result reaches this ResultView.
            SignInManager.getInstance(activity).setListener(resultView);
            SignInManager.getInstance(activity).signIn(username, password, true);
        }
    }

    public final void show() {
        dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_login);
        usernameField = (EditText) dialog.findViewById(R.id.username_edit);
        // The username is prefilled from saved user details, and the password always starts blank.
        usernameField.setText(UserPreferences.getUserDetails(activity).getUserName());
        passwordField = (EditText) dialog.findViewById(R.id.password_edit);
        passwordField.setText("");
        passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
        passwordField.setFilters(ActivityUtils.getInputFilters());
        // The dialog is non-cancelable, so the back key cannot close it and only the two buttons
        // leave it.
        dialog.setCancelable(false);
        ((Button) dialog.findViewById(R.id.mLoginButton)).setOnClickListener(this);
        ((Button) dialog.findViewById(R.id.mCancleButton)).setOnClickListener(this);
        dialog.show();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLoginButton:
                submit();
                break;

            case R.id.mCancleButton:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Cancelling finishes the whole activity, not just the dialog.
                activity.finish();
                break;
            default:
                break;

        }

    }
}
