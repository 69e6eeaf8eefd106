package com.lordenor.jcw.account.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span that forwards taps to the activity's requestTaxInfo.
 */
final class AddAddressLinkSpan extends ClickableSpan {

    final AddAddressActivity activity;

    AddAddressLinkSpan(AddAddressActivity addaddressactivity) {
        activity = addaddressactivity;
    }

    @Override
    public final void onClick(View view) {
        AddAddressActivity.requestTaxInfo(activity);
    }
}
