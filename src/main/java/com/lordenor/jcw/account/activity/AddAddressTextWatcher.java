/*
 * Inserts dashes into the phone field of an AddAddressActivity as digits are typed. It shares the
 * activity's mode field with AddAddressKeyListener: a delete key press sets mode to 1, and the
 * next change then skips formatting and resets it to 0.
 */
package com.lordenor.jcw.account.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lordenor.jcw.logging.AppLog;

final class AddAddressTextWatcher implements TextWatcher {
    final AddAddressActivity activity;

    AddAddressTextWatcher(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AppLog.log("afterTextChanged", "called");
        activity.phoneEdit.setTextColor(Color.BLACK);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {

        AppLog.log("beforeTextChanged", "called");
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        String s = activity.phoneEdit.getText().toString();
        String groups[] = s.split("-");
        for (int index = 0; index < groups.length; index++) {
            if (groups[index].length() > 3)
                AppLog.log("onTextChanged", (new StringBuilder("cc")).append("true").append(groups[index].length()).toString());
        }

        // A fresh key listener replaces the previous one on every change, which keeps the delete
        // key tied to this watcher.
        activity.phoneEdit.setOnKeyListener(new AddAddressKeyListener(this));
        if (activity.mode == 0) {
            // insert a dash after every third digit group, at most twice
            if ((1 + activity.phoneEdit.getText().length()) % 4 == 0
                    && activity.phoneEdit.getText().toString().split("-").length <= 2) {
                // Example: "555" has length 3, (3+1)%4 is 0 and there is one group, so it becomes
                // "555-". "555-123" (length 7, two groups) becomes "555-123-". At length 11 there
                // are three groups, so none is added. setText calls back into this method, where
                // the new length fails the check.
                activity.phoneEdit.setText((new StringBuilder()).append(activity.phoneEdit.getText()).append("-").toString());
                activity.phoneEdit.setSelection(activity.phoneEdit.getText().length());
            }
        } else {
            activity.mode = 0;
        }
    }
}
