/*
 * Shows the core-deposit explanation popup when the deposit row's info icon in the cart header is
 * tapped. It reuses the special-price popup layout, fills in the deposit title and message, and
 * attaches a DialogDismissListener to the OK button.
 */
package com.lordenor.jcw.cart.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordenor.jcw.R;

final class DepositInfoClickListener implements android.view.View.OnClickListener {
	final CartHeaderView owner;
	DepositInfoClickListener(CartHeaderView cartheaderview)
	{
		owner = cartheaderview;
	}

	public final void onClick(View view) {
		// A new Dialog is created on every tap, using the header's activity as its context.
		final Dialog depositDialog = new Dialog(owner.activity,
				android.R.style.Theme_Dialog);
		// No title. With back and outside touches unable to cancel it, only
		// the OK button closes the popup.
		depositDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		depositDialog.setCancelable(false);
		depositDialog.setCanceledOnTouchOutside(false);
		// setContentView must come after requestWindowFeature, because Android throws if a window
		// feature is requested after content has been set.
		depositDialog.setContentView(R.layout.special_price_popup);
		
		((TextView) depositDialog.findViewById(R.id.titleTV)).setText(owner.activity.getString(R.string.core_deposit));
		((TextView) depositDialog.findViewById(R.id.mMessage)).setText(owner.activity.getString(R.string.core_price_msg));
				
				((Button) depositDialog.findViewById(R.id.okBtn))
				.setOnClickListener(new DialogDismissListener(owner, depositDialog));
				// With cancelling disabled, DialogDismissListener on the OK button is the only
				// shown way to close this dialog.
				depositDialog.show();
	}
}
