/*
 * Lets the keyboard's Done key on the login dialog submit through SessionExpiredHandler. The event
 * is consumed even when submit does nothing because the password is empty.
 */
package com.lordenor.jcw.account.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final SessionExpiredHandler handler;

    LoginEditorActionListener(SessionExpiredHandler handler) {
        this.handler = handler;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        // Only IME_ACTION_DONE submits and consumes the event. Other actions return false for
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            handler.submit();
            return true;
        } else {
            return false;
        }
    }
}
