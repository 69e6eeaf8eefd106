/*
 * Handles the rate button by clearing the reminder time, the launch counter and the don't-show
 * flag in the app preferences, then opening the market page for the package named by APP_PNAME and
 * closing the dialog.
 */
package com.lordenor.jcw.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.logging.UserPreferences;

final class RateClickListener implements View.OnClickListener {
    final BaseActivity activity;

    final Dialog dialog;

    RateClickListener(final BaseActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences(UserPreferences.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A zero reminder time turns off the reminder check, and a zero count means
        // checkRateDialog reaches 5 again after five more calls, so the dialog can come back.
        editor.putLong("Remind_me_time", 0);
        editor.putLong("launch_count", 0);
        editor.putInt(RateDialog.dontShowKey, 0);
        editor.commit();
        this.activity.openMarket(this.activity.getString(R.string.APP_PNAME));
        this.dialog.dismiss();

    }
}
