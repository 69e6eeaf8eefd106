/*
 * Starts checkout from the cart: it closes the checkout dialog, clears the special-price flag,
 * then chooses a screen based on whether a user token is present.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;

final class CheckoutClickListener implements android.view.View.OnClickListener {
	final CartActivity activity;
	CheckoutClickListener(CartActivity cartactivity)
	{
		activity = cartactivity;
	}

	public final void onClick(View view) {
		CartActivity.dismissCheckoutDialog(activity);
		activity.clearSpecialPriceFlag();
		// A null or empty token counts as logged out. The cart then goes to LoginActivity with
		// FLOW_KEY "FROM_CART" and CheckoutActivity's class name under start_new_activity.
		// Otherwise CheckoutActivity starts with request code 1002, and FLOW_KEY holds the cart
		// itself instead of a string.
		if(activity.userToken == null || activity.userToken.equalsIgnoreCase(""))
		{
			Intent loginintent = new Intent(activity, LoginActivity.class);
			loginintent.putExtra("FLOW_KEY", "FROM_CART");
			loginintent.putExtra("start_new_activity", CheckoutActivity.class.getName());
			loginintent.putExtra("VALUE", activity.cartResult);
			activity.startActivity(loginintent);
		}
		else
		{
			Intent intent = new Intent(activity, CheckoutActivity.class);
			intent.putExtra("FLOW_KEY", activity.cartResult);
			activity.startActivityForResult(intent, 1002);
		}

	}
}
