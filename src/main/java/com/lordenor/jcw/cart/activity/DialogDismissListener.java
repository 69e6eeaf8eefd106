/*
 * OK-button handler for cart header popups such as the core-deposit dialog: a tap dismisses the
 * dialog passed in at construction.
 */
package com.lordenor.jcw.cart.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements android.view.View.OnClickListener {
	final CartHeaderView owner;
    final Dialog dialog;
	DialogDismissListener(CartHeaderView cartheaderview, Dialog dialog2)
	{
		owner = cartheaderview;
		dialog = dialog2;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
