/*
 * Routes taps in an AccountSettingActivity to its static saveAccountSettings. Only the
 * create-account button id is acted on, and taps on any other view do nothing.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class AccountSettingClickListener implements View.OnClickListener {
    final AccountSettingActivity activity;

    AccountSettingClickListener(AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mCreateAccountBtn:
                AccountSettingActivity.saveAccountSettings(activity);
                break;
        }
    }
}
