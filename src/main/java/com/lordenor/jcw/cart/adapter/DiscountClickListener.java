/*
 * Handles a tap on a read-only cart row's discount area by showing one alert through the adapter's
 * CartActivity. When the order's coupon options and item discounts are both present, the alert has
 * an empty title and shows the state of the entry stored under the item's SKU, cast to
 * AddressModel. Otherwise it shows the non-discounted title and message.
 */
package com.lordenor.jcw.cart.adapter;

import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.checkout.model.AddressModel;

final class DiscountClickListener implements View.OnClickListener {

	final CartAdapter adapter;
	final CartItem cartItem;

	DiscountClickListener(final CartAdapter adapter, final CartItem cartItem) {
		this.adapter = adapter;
		this.cartItem = cartItem;
	}

	@Override
	public final void onClick(View arg0) {
		CartActivity activity = adapter.activity;
		String title = "";
		String message = "";
		if (adapter.orderDetail.getCouponOptions() != null) {
			if (adapter.orderDetail.getCouponOptions().getItemDiscounts() != null) {
				title = "";
				message = ((AddressModel) adapter.orderDetail.getCouponOptions()
						.getItemDiscounts().get(cartItem.getSku())).getState();
			} else {
				activity = adapter.activity;
				title = adapter.activity
						.getResources().getString(
								R.string.non_discounted_alert);
				message = adapter.activity
						.getResources().getString(
								R.string.non_discounted_message);
			}
		} else {
			activity = adapter.activity;
			title = adapter.activity
					.getResources().getString(
							R.string.non_discounted_alert);
			message = adapter.activity
					.getResources().getString(
							R.string.non_discounted_message);
		}
		// Every branch ends here, so each tap shows exactly one alert.
		activity.showAlert(title, message, false);
	}

}
