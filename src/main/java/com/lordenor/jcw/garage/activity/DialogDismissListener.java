/*
 * Closes the dialog whose button was pressed and does nothing else; the long-click listener that
 * built the dialog is kept in parentListener.
 */
package com.lordenor.jcw.garage.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final GarageItemLongClickListener parentListener;
	DialogDismissListener(GarageItemLongClickListener ctx) {
		super();
		this.parentListener = ctx;
	}
	@Override
	public final void onClick(DialogInterface dialog,
	        int which) {
		dialog.dismiss();
	}
}
