/*
 * Dialog button handler for the cart editor that just dismisses the dialog delivering the click,
 * whichever button was pressed.
 */
package com.lordenor.jcw.cart.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final EditCartActivity activity;
	DismissDialogListener(EditCartActivity editcartactivity)
	{
		activity = editcartactivity;
	}

	public final void onClick(DialogInterface dialoginterface, int j) {
		dialoginterface.dismiss();
	}
}
