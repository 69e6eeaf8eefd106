package com.lordenor.jcw.account.activity;

import android.view.KeyEvent;
import android.view.View;

final class EditAddressKeyListener implements View.OnKeyListener {
    final EditAddressTextWatcher watcher;

    EditAddressKeyListener(EditAddressTextWatcher editaddresstextwatcher) {
        watcher = editaddresstextwatcher;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
        // KEYCODE_DEL sets counter so the next text change adds no dash. Returning false keeps
        // normal key handling.
        if (keyCode == KeyEvent.KEYCODE_DEL)
            watcher.activity.counter = 1;
        return false;
    }
}
