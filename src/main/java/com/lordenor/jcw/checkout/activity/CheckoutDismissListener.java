/*
 * Whenever a dialog is dismissed, this re-enables the checkout sections and also closes the
 * payment method dialog if it is still showing, so dismissing one dialog also closes that one.
 */
package com.lordenor.jcw.checkout.activity;

import android.content.DialogInterface;

/**
 * Dismiss Listener for check out activity
 */
final class CheckoutDismissListener implements DialogInterface.OnDismissListener {
	
	final CheckoutActivity activity;
	
	CheckoutDismissListener(CheckoutActivity a) {
		activity = a;
	}
	
	/**
	 * Dismissing check out activity.
	 */
	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		activity.enableSections();
		dialogInterface.dismiss();
		if (activity.paymentMethodDialog != null && activity.paymentMethodDialog.isShowing()) {
			activity.paymentMethodDialog.dismiss();
		}
	}
}
