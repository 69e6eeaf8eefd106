/*
 * Handles the dialog's remind button by setting the reminder to now plus 864000000 ms (864000000 /
 * 86400000 = 10 days), saving it under Remind_me_time and closing the dialog, so checkRateDialog
 * shows the dialog again on calls after that time.
 */
package com.lordenor.jcw.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.logging.UserPreferences;

final class RemindClickListener implements View.OnClickListener {
    final BaseActivity activity;

    final Dialog dialog;

    RemindClickListener(final BaseActivity activity, final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        SharedPreferences prefs = this.activity.getSharedPreferences(UserPreferences.preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // remind again in ten days
        RateDialog.remindTime = System.currentTimeMillis() + 864000000;
        // Stored in preferences because checkRateDialog reads the reminder from there, not from
        // the static field, so it survives a process restart.
        editor.putLong("Remind_me_time", RateDialog.remindTime);
        editor.commit();
        this.dialog.dismiss();

    }
}
