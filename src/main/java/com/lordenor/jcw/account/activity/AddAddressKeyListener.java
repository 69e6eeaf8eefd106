package com.lordenor.jcw.account.activity;

import android.view.KeyEvent;
import android.view.View;

final class AddAddressKeyListener implements View.OnKeyListener {
    final AddAddressTextWatcher watcher;

    AddAddressKeyListener(AddAddressTextWatcher addressTextWatcher) {
        this.watcher = addressTextWatcher;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        // KEYCODE_DEL sets mode so the next text change adds no dash. Returning false keeps normal
        // key handling.
        if (keyCode == KeyEvent.KEYCODE_DEL)
            watcher.activity.mode = 1;
        return false;
    }
}
