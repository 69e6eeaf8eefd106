/*
 * Handles taps on an editable row's minus, plus and tick buttons, telling them apart by view id.
 * Minus and plus change the item's quantity within 1 to 99 and move the item to the end of the
 * adapter's modified list. Stepping below 1 asks whether to remove the item instead. After any tap
 * the field is rewritten with the item's quantity and the plus button state is refreshed.
 */
package com.lordenor.jcw.cart.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.lordenor.jcw.R;
import com.lordenor.jcw.cart.model.CartItem;

final class QuantityClickListener implements View.OnClickListener {
	private EditText quantityField;
	private int clickPosition;
	private EditCartItemHolder clickHolder;

	final EditCartAdapter adapter;

	public QuantityClickListener(final EditCartAdapter adapter,
			final int position, final EditText quantityEditText,
			final EditCartItemHolder cartItemHolder) {
		this.adapter = adapter;
		this.clickPosition = position;
		this.quantityField = quantityEditText;
		this.clickHolder = cartItemHolder;
	}

	@Override
	public final void onClick(View view) {
		CartItem cartItem = adapter.items.get(clickPosition);
		int quantity = 1;

		switch (view.getId()) {
		case R.id.mMinusButton:

			quantity = cartItem.getQuantity() - 1;

			// Going from 1 to 0 leaves the quantity unchanged; Yes hands the item to
			// RemoveItemListener and No hands it to ResetQuantityListener.
			if (quantity <= 0) {
				String message = adapter.activity.getResources()
						.getString(R.string.remove_order_item);
				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
				builder.setCancelable(false).setPositiveButton(
						adapter.activity.getResources().getString(R.string.yes),
						new RemoveItemListener(adapter, cartItem)).setMessage(
						message).setNegativeButton(
						adapter.activity.getResources().getString(R.string.no),
						new ResetQuantityListener(adapter, clickHolder.quantityEditText, cartItem));
				builder.create().show();
			} else {
				if (adapter.getModifiedItems().contains(cartItem)) {
					adapter.getModifiedItems().remove(
							adapter.getModifiedItems().indexOf(cartItem));
				}
				cartItem.setQuantity(quantity);
				adapter.getModifiedItems().add(cartItem);
			}

			break;
		case R.id.mPlusButton:
			// At 99 the tap changes nothing beyond the refresh below.
			if (cartItem.getQuantity() + 1 <= 99) {
				quantity = cartItem.getQuantity() + 1;
				if (adapter.getModifiedItems().contains(cartItem)) {
					adapter.getModifiedItems().remove(
							adapter.getModifiedItems().indexOf(cartItem));
				}
				cartItem.setQuantity(quantity);
				adapter.getModifiedItems().add(cartItem);
			}
			break;
		case R.id.clearBtn:
			if (cartItem.isChecked()) {
				cartItem.setChecked(false);
			} else {
				cartItem.setChecked(true);
			}
			// Rebuilding the rows redraws the tick image from the checked flag.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

		// This setText runs the field's QuantityTextWatcher, which reads back the same quantity
		// and records nothing more.
		quantityField.setText(cartItem.getQuantity() + "");
		String value = cartItem.getQuantity() + "";
		clickHolder.quantityEditText.setSelection(value.length());
		EditCartAdapter.updateButtonState(clickHolder, cartItem);
	}
}
