package com.lordenor.jcw.cart.adapter;

import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.checkout.model.AddressModel;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.logging.AppLog;

final class CouponClickListener implements View.OnClickListener {

	final EditCartAdapter adapter;
	final CartItem cartItem;

	CouponClickListener(final EditCartAdapter adapter, final CartItem cartItem) {
		this.adapter = adapter;
		this.cartItem = cartItem;
	}

	@Override
	public final void onClick(View view) {
		AppLog.info(EditCartAdapter.TAG, "getSku " + cartItem.getSku());
		// Without coupon details or a coupon list, the generic alert of the read-only cart is shown.
		if (adapter.orderDetail.getCouponOptions() == null || adapter.orderDetail.getCouponOptions().getItemDiscounts() == null) {
			adapter.activity.showAlert(adapter.activity.getString(R.string.non_discounted_alert),
					adapter.activity.getString(R.string.non_discounted_message), false);
			return;
		}
		AppLog.info(EditCartAdapter.TAG, "mOrderDetail.getCouponDetails().getCouponItemList() " + adapter.orderDetail.getCouponOptions().getItemDiscounts());
		// The SKU entry is cast to AddressModel and its state is shown.
		adapter.activity.showAlert("", ((AddressModel) adapter.orderDetail.getCouponOptions().getItemDiscounts().get(cartItem.getSku())).getState(), false);
	}

}
