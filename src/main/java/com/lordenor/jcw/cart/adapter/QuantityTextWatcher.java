/*
 * Applies typed quantities to the item at a fixed position after each edit of a row's quantity
 * field. Empty text sets the quantity to 1, text that does not parse counts as 1, and values above
 * 99 are capped at 99. A value of 0 keeps the old quantity and asks whether to remove the item.
 * Any change is recorded in the adapter's modified list, and the plus button state is refreshed.
 */
package com.lordenor.jcw.cart.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.lordenor.jcw.R;
import com.lordenor.jcw.cart.model.CartItem;

final class QuantityTextWatcher implements TextWatcher {

	final EditCartAdapter adapter;
	private EditCartItemHolder watcherHolder;
	private int watchPosition;

	public QuantityTextWatcher(final EditCartAdapter adapter, final int position, final EditCartItemHolder cartItemHolder) {
		this.adapter = adapter;
		this.watchPosition = position;
		this.watcherHolder = cartItemHolder;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {

		CartItem cartItem = (CartItem) adapter.items.get(watchPosition);
		int existingQuantity = cartItem.getQuantity();
		int quantity = 1;
		String value = s.toString();
		// E.g. clearing "4" makes the quantity 1 and records the item, though the field stays
		// empty.
		if (value.length() == 0) {
			cartItem.setQuantity(1);
		}

		if (value != null && value.length()>0) {
			try {
				quantity = Integer.parseInt(value);

			} catch (NumberFormatException nfe) {

			}

			// The keyboard is hidden before the dialog; Yes removes the item and No writes the
			// kept quantity back into the field.
			if (quantity == 0) {
				InputMethodManager imm = (InputMethodManager) adapter.activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(adapter.activity
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				cartItem.setQuantity(existingQuantity);

				String message = adapter.activity
						.getResources().getString(
								R.string.remove_order_item);
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
				builder.setCancelable(false).setPositiveButton(
						adapter.activity.getResources().getString(R.string.yes),
						new RemoveItemListener(adapter, cartItem)).setMessage(
						message).setNegativeButton(
						adapter.activity.getResources().getString(R.string.no),
						new ResetQuantityListener(adapter, watcherHolder.quantityEditText, cartItem));
				builder.create().show();
			} else if (quantity > 99) {
				cartItem.setQuantity(99);
			} else {
				cartItem.setQuantity(quantity);
			}
		}

		// Compared with the quantity read on entry, so re-entering the same number records
		// nothing.
		if (cartItem.getQuantity() != existingQuantity) {
			if (adapter.getModifiedItems().contains(cartItem)) {
				adapter.getModifiedItems().remove(adapter.getModifiedItems().indexOf(cartItem));
			}
			adapter.getModifiedItems().add(cartItem);
		}
		EditCartAdapter.updateButtonState(this.watcherHolder, cartItem);
	}
}
