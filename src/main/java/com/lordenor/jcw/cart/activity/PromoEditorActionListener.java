package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lordenor.jcw.cart.adapter.EditCartAdapter;

final class PromoEditorActionListener implements TextView.OnEditorActionListener {
	final CartHeaderView owner;
	PromoEditorActionListener(CartHeaderView cartheaderview)
	{
		owner = cartheaderview;
	}

	/** Applies the entered promo code when the Done action is pressed */
	@Override
	public final boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
		boolean handled = false;
		
		// The keyboard is hidden and the row selection reset even for an empty field; only
		// non-empty text is sent, untrimmed.
		if (actionId == EditorInfo.IME_ACTION_DONE)
		{
			InputMethodManager in = (InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(owner.promoCodeEditText.getWindowToken(), 0);
			EditCartAdapter.selectedPosition = -1;
		    owner.promoCodeEditText.clearFocus();
			if(owner.promoCodeEditText.getText().toString().length() > 0)
				owner.applyPromoCode(owner.promoCodeEditText.getText().toString());
			handled = true;
		}
		
		return handled;
	}
}
