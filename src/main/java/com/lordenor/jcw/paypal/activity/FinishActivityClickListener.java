/*
 * Dialog button handler that dismisses the dialog and then finishes the order summary activity;
 * the back-press prompt uses it for its positive button.
 */
package com.lordenor.jcw.paypal.activity;

import android.content.DialogInterface;

final class FinishActivityClickListener implements DialogInterface.OnClickListener {

	final OrderSummaryActivity activity;
	/**
	 * Set to true in the only constructor, so every click finishes the activity.
	 */
	final boolean finishOnClick;

	FinishActivityClickListener(OrderSummaryActivity activity) {
		this.activity = activity;
		finishOnClick = true;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (finishOnClick) {
			activity.finish();
		}

	}

}
