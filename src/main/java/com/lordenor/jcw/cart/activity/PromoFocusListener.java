/*
 * Focus listener on the promo-code field that resets EditCartAdapter's shared selected position to
 * -1 when the field gains focus; losing focus does nothing.
 */
package com.lordenor.jcw.cart.activity;

import android.view.View;

import com.lordenor.jcw.cart.adapter.EditCartAdapter;

final class PromoFocusListener implements View.OnFocusChangeListener {

	final CartHeaderView owner;
	PromoFocusListener(CartHeaderView cartheaderview)
	{
		owner = cartheaderview;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus)
			EditCartAdapter.selectedPosition = -1;
		
	}

}
