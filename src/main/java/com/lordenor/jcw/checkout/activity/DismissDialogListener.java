/*
 * Dismisses only the dialog whose button was pressed and leaves the checkout sections and other
 * dialogs untouched.
 */
package com.lordenor.jcw.checkout.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
	
	final CheckoutActivity activity;
	
	DismissDialogListener(CheckoutActivity a) {
		activity = a;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
