/*
 * Starts PayPal checkout for the current cart: it clears the special-price flag, then starts
 * PaypalCheckoutActivity for a result with request code 4, passing the cart under
 * ORDER_DETAILBEAN_CHECKOUT.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.paypal.activity.PaypalCheckoutActivity;

final class PaypalCheckoutClickListener implements View.OnClickListener {
	final CartActivity activity;
	PaypalCheckoutClickListener(CartActivity cartactivity)
	{
		activity = cartactivity;
	}

	public final void onClick(View v) {
		activity.clearSpecialPriceFlag();
		Intent intent = new Intent(activity, PaypalCheckoutActivity.class);
		intent.putExtra("ORDER_DETAILBEAN_CHECKOUT", activity.cartResult);
		activity.startActivityForResult(intent, 4);
	
	}
}
