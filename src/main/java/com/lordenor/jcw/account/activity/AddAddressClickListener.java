/*
 * Dispatches taps in an AddAddressActivity by view id. The save button runs saveAddress, and
 * tapping the state field opens the state menu anchored to that field. Other ids are ignored.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class AddAddressClickListener implements android.view.View.OnClickListener {
    final AddAddressActivity activity;

    AddAddressClickListener(AddAddressActivity addaddressactivity) {
        activity = addaddressactivity;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.mSaveBtn:
                AddAddressActivity.saveAddress(activity);
                break;

            case R.id.mStateET:
                AddAddressActivity.showStateMenu(activity, view);
                break;
        }
    }
}
