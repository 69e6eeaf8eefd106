/*
 * Decides on each call whether to show the rate dialog, keeping a launch counter, a reminder time
 * and a don't-show flag in the app preferences. The dialog's three button listeners in this
 * package write those same keys, so this class and they must agree on key names and values.
 */
package com.lordenor.jcw.activity.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Window;
import android.widget.Button;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;

public final class RateDialog {

    /**
     * Shared with NoThanksClickListener and RateClickListener; 100 here means never show again.
     */
    static String dontShowKey = "dontshowagain";

    /**
     * Also written by RemindClickListener, but this method reloads it from preferences on every
     * call.
     */
    static long remindTime;

    /**
     * Counts launches and shows the rate dialog on the fifth launch or once the reminder time has passed.
     * 
     * @param activity
     *            the {@link BaseActivity}
     */
    public static void checkRateDialog(final BaseActivity activity) {

        SharedPreferences prefs = activity.getSharedPreferences(UserPreferences.preferencesName, Context.MODE_PRIVATE);
        AppLog.verbose("dontshowagain::", prefs.getInt(dontShowKey, 0) + "");

        // Returns before the counter is incremented, so a declined app stops counting launches.
        if (prefs.getInt(dontShowKey, 0) == 100)
            return;
        SharedPreferences.Editor editor = prefs.edit();

        // Counts every call; only the call where it becomes exactly 5 shows the dialog, e.g. calls
        // 1 to 4 and 6 onward do not.
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        if (launch_count == 5)
            showRateDialog(activity);

        remindTime = prefs.getLong("Remind_me_time", 0);

        // Zero means no reminder is pending; once the stored time has passed, every call shows the
        // dialog until a button replaces or clears it.
        if (System.currentTimeMillis() >= remindTime && remindTime != 0) {
            AppLog.verbose("Current:" + System.currentTimeMillis(), "remind:" + remindTime);
            showRateDialog(activity);
        }

        // This editor only writes launch_count; the button listeners commit their own changes
        // later.
        editor.commit();
    }

    private static void showRateDialog(final BaseActivity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_my_app);
        // With cancel and outside touches off, the dialog closes only through its three buttons,
        // each of which dismisses it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Button mRateBtn = (Button) dialog.findViewById(R.id.mRateBtn);
        mRateBtn.setOnClickListener(new RateClickListener(activity, dialog));

        Button mRemindBtn = (Button) dialog.findViewById(R.id.mRemindBtn);
        mRemindBtn.setOnClickListener(new RemindClickListener(activity, dialog));

        Button mNoThanksBtn = (Button) dialog.findViewById(R.id.mNoThanksBtn);
        mNoThanksBtn.setOnClickListener(new NoThanksClickListener(activity, dialog));
        dialog.show();
    }
}
