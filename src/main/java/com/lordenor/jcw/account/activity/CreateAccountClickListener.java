/*
 * Submits the create-account form of a CreateAccountActivity when its create button is tapped,
 * then hides the keyboard through the re-enter-password field. Other ids are ignored.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class CreateAccountClickListener implements View.OnClickListener {
    final CreateAccountActivity activity;

    CreateAccountClickListener(CreateAccountActivity createaccountactivity) {
        activity = createaccountactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCreateAccountBtn:
                // The keyboard is hidden after submitForm whatever submitForm found.
                CreateAccountActivity.submitForm(activity);
                activity.hideKeyboard(activity.reEnterPasswordField);
                break;
        }
    }
}
