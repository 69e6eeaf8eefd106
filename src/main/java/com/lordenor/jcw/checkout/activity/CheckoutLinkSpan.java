package com.lordenor.jcw.checkout.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Click listener for check out page links
 */
final class CheckoutLinkSpan  extends ClickableSpan {
	final CheckoutActivity activity;
	
	CheckoutLinkSpan(CheckoutActivity a) {
		activity = a;
	}
	
	/**
	 * Handles a click on the link text
	 */
	@Override
	public final void onClick(View tv) {
		// The clicked view is ignored; every link goes to the same handler.
		CheckoutActivity.loadTaxInformation(activity);
	}
}
