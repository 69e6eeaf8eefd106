/*
 * Inserts dashes into the phone field of an EditAddressActivity as digits are typed. It shares the
 * activity's counter field with EditAddressKeyListener: a delete key press sets counter to 1, and
 * the next change then skips formatting and resets it to 0. Because of this, deleting a dash is
 * not undone at once.
 */
package com.lordenor.jcw.account.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lordenor.jcw.logging.AppLog;

final class EditAddressTextWatcher implements TextWatcher {
    final EditAddressActivity activity;

    EditAddressTextWatcher(EditAddressActivity editaddressactivity) {
        activity = editaddressactivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        AppLog.log("afterTextChanged", "called");
        activity.phoneField.setTextColor(Color.BLACK);

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        AppLog.log("beforeTextChanged", "called");

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        String first = activity.phoneField.getText().toString();
        String tokens[] = first.split("-");
        for (int index = 0; index < tokens.length; index++) {
            if (tokens[index].length() > 3) {
                AppLog.log("onTextChanged", "cc" + "true" + tokens[index].length());
            }
        }
        // The key listener is re-attached on each change so that it always refers to this watcher.
        activity.phoneField.setOnKeyListener(new EditAddressKeyListener(this));

        if (((activity.counter == 0))) {
            int len = activity.phoneField.getText().length();

            len++;
            // insert a dash after every third digit group, at most twice
            if (len % 4 == 0) {
                if ((activity.phoneField.getText().toString().split("-").length <= 2)) {
                    // len is the length plus one, so dashes land at lengths 3 and 7: "555" becomes
                    // "555-" and "555-123" becomes "555-123-". At length 11 there are three groups
                    // and none is added. setText calls back into this method, where the new length
                    // fails the check.
                    activity.phoneField.setText(activity.phoneField
                            .getText() + "-");
                    activity.phoneField.setSelection(activity.phoneField.getText().length());
                }
            }
        } else {
            activity.counter = 0;
        }
    }
}
