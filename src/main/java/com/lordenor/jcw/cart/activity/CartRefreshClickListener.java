/*
 * Click handler that re-enables the cart activity's buttons and then clears its special-price
 * flag; it keeps no state of its own.
 */
package com.lordenor.jcw.cart.activity;

import android.view.View;

final class CartRefreshClickListener implements android.view.View.OnClickListener {
	final CartActivity activity;
	CartRefreshClickListener(CartActivity cartactivity)
	{
		activity = cartactivity;
	}

	public final void onClick(View v) {
		activity.enableButtons();
		activity.clearSpecialPriceFlag();
	}
}
