/*
 * Dialog button handler that only dismisses the dialog, so the order summary stays open; the
 * back-press prompt uses it for its negative button.
 */
package com.lordenor.jcw.paypal.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final OrderSummaryActivity activity;

	DialogDismissListener(OrderSummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
