/*
 * Dialog button handler that closes the dialog and ends checkout with a cancelled result. It sets
 * CheckoutActivity.checkoutActive to true before finishing.
 */
package com.lordenor.jcw.checkout.activity;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
	
	final CheckoutActivity activity;
	final boolean finishOnClick;
	
	FinishOnClickListener(CheckoutActivity a) {
		activity = a;
		// The only constructor fixes this to true.
		finishOnClick = true;
	}
	
	/**
	 * Dismisses the dialog and finishes the checkout with a cancelled result
	 */
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
		if (finishOnClick) {
			activity.setResult(Activity.RESULT_CANCELED);
			CheckoutActivity.checkoutActive = true;
			activity.finish();
		}
	}
}
