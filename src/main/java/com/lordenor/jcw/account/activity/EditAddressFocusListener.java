/*
 * Opens the state menu of an EditAddressActivity when its state field gains focus, so a tap that
 * only moves focus still brings up the menu. Losing focus does nothing.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class EditAddressFocusListener implements View.OnFocusChangeListener {
    final EditAddressActivity activity;

    EditAddressFocusListener(EditAddressActivity editaddressactivity) {
        activity = editaddressactivity;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        switch (view.getId()) {
            case R.id.mStateET:
                if (flag) {
                    activity.showStateMenu(view);
                }
                break;
        }
    }
}
