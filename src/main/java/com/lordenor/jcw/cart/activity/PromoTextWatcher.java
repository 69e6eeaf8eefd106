/*
 * Keeps the header's promo add button in step with the promo field: any text, whitespace included,
 * shows the active selector and makes the button clickable, and empty text restores the default
 * image and blocks clicks. HeaderClickListener trims the text, so a field holding only spaces
 * enables the button but sends nothing.
 */
package com.lordenor.jcw.cart.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lordenor.jcw.R;

final class PromoTextWatcher implements TextWatcher {
	final CartHeaderView owner;
	PromoTextWatcher(CartHeaderView cartheaderview)
	{
		owner = cartheaderview;
	}

	public final void afterTextChanged(Editable s) {}

	public final void beforeTextChanged(CharSequence s, int i, int j, int k) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int i, int j, int k) {
		// Reads the owner's field instead of the callback argument; both hold the same text while
		// this field is the one being edited.
		if(owner.promoCodeEditText.getText().toString().length() > 0)
		{
			owner.promoCodeButton.setImageResource(R.drawable.addpromocode_selector);
			owner.promoCodeButton.setClickable(true);
		}
		else
		{
			owner.promoCodeButton.setImageResource(R.drawable.btn_addpromo);
			owner.promoCodeButton.setClickable(false);
		}

	}
}
