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
                // showResult runs after checkData whatever checkData found.
                activity.checkData();
                activity.showResult(activity.reEnterPasswordField);
                break;
        }
    }
}
