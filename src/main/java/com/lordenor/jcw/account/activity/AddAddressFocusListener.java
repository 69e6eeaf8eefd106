/*
 * Opens the state menu when the state field of an AddAddressActivity gains focus. Losing focus, or
 * focus moving to any other view, does nothing.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class AddAddressFocusListener implements android.view.View.OnFocusChangeListener {
    final AddAddressActivity activity;

    AddAddressFocusListener(AddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        switch (view.getId()) {
            case R.id.mStateET: {
                if (flag) {
                    AddAddressActivity.showStateMenu(activity, view);
                }
                break;
            }
        }
    }
}
