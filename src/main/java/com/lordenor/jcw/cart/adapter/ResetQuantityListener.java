/*
 * Cancels a removal from the remove-item dialog. It writes the item's kept quantity back into the
 * quantity field, closes the dialog and rebuilds the rows so the list matches the items.
 */
package com.lordenor.jcw.cart.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lordenor.jcw.cart.model.CartItem;

final class ResetQuantityListener implements DialogInterface.OnClickListener {

	final EditCartAdapter adapter;
	private final EditText quantityField;
	final CartItem cartItem;

	ResetQuantityListener(final EditCartAdapter adapter,
			final EditText quantityField, final CartItem cartItem) {
		this.adapter = adapter;
		this.quantityField = quantityField;
		this.cartItem = cartItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Replacing "0" with the kept quantity runs the field's watcher, which finds no change to
		// record.
		quantityField.setText(cartItem.getQuantity() + "");
		dialog.dismiss();
		adapter.notifyDataSetChanged();
	}

}
