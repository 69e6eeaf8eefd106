/*
 * Handles the rate dialog's decline button by storing 100 under RateDialog.dontShowKey in the app
 * preferences, the value that makes checkRateDialog return at once on every later call, then
 * closes the dialog.
 */
package com.lordenor.jcw.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;

final class NoThanksClickListener implements View.OnClickListener {
    final BaseActivity activity;

    final Dialog dialog;

    NoThanksClickListener(final BaseActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences(UserPreferences.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RateDialog.dontShowKey, 100);
        // commit writes synchronously, so the read-back in the log line already shows 100.
        editor.commit();
        AppLog.verbose("dontshowagain::", prefs.getInt(RateDialog.dontShowKey, 0) + "");

        this.dialog.dismiss();

    }
}
