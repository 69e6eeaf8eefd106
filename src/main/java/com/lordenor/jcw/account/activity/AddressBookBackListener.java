/*
 * Lets the address book's header button lead into adding a new address. The activity owns the
 * navigation, and this class only matches the view id.
 */
package com.lordenor.jcw.account.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class AddressBookBackListener implements View.OnClickListener {
    final AddressBookAtivity activity;

    AddressBookBackListener(AddressBookAtivity addressbookativity) {
        activity = addressbookativity;
    }

    @Override
    public final void onClick(View view) {
        // Only leftImageButton is handled, and it delegates to gotoAddAddressActivity.
        switch (view.getId()) {
            case R.id.leftImageButton:
                activity.gotoAddAddressActivity();
                break;
        }
    }
}
