/*
 * Clickable text span on the cart screen that calls CartActivity.fetchTaxInfo for its activity
 * when tapped.
 */
package com.lordenor.jcw.cart.activity;

import android.text.style.ClickableSpan;
import android.view.View;

final class CartLinkSpan extends ClickableSpan {
	final CartActivity activity;
	CartLinkSpan(CartActivity cartactivity)
	{
		activity = cartactivity;
	}

	public final void onClick(View view) {
		CartActivity.fetchTaxInfo(activity);
	}
}
