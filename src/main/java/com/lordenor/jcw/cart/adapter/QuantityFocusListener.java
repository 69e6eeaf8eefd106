/*
 * Records which row's quantity field gained focus in the adapter's static selectedPosition, so the
 * next getView can give that field focus back; losing focus leaves the value unchanged.
 */
package com.lordenor.jcw.cart.adapter;

import android.view.View;
import android.widget.EditText;

final class QuantityFocusListener implements View.OnFocusChangeListener {

	final EditCartAdapter adapter;
	private EditText field;
	private int listenerPosition;

	public QuantityFocusListener(final EditCartAdapter adapter,
			final int position, final EditText quantityEditText) {
		this.adapter = adapter;
		this.listenerPosition = position;
		this.field = quantityEditText;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (v.hasFocus()) {
			EditCartAdapter.selectedPosition = listenerPosition;
		}
	}

}
