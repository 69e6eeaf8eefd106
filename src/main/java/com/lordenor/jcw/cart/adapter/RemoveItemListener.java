/*
 * Confirms removal from the remove-item dialog: sets the EditCartActivity's pending requests to 1,
 * shows its progress indicator, asks it to delete the item, then closes the dialog.
 */
package com.lordenor.jcw.cart.adapter;

import android.content.DialogInterface;

import com.lordenor.jcw.cart.model.CartItem;

final class RemoveItemListener implements DialogInterface.OnClickListener {

	final EditCartAdapter adapter;
	final CartItem cartItem;

	RemoveItemListener(final EditCartAdapter adapter, final CartItem cartItem) {
		this.adapter = adapter;
		this.cartItem = cartItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		adapter.activity.pendingRequests = 1;
		adapter.activity.showProgress();
		adapter.activity.deleteItem(cartItem);
		dialog.dismiss();
	}

}
