package com.lordenor.jcw.cart.adapter;

import android.view.View;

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
		AppLog.info(EditCartAdapter.TAG, "mOrderDetail.getCouponDetails().getCouponItemList() " + adapter.orderDetail.getCouponOptions().getItemDiscounts());
		// Requires orderDetail to be set with coupon details and a coupon list; the SKU entry is
		// cast to AddressModel and its state is shown.
		adapter.activity.showAlert("", ((AddressModel) adapter.orderDetail.getCouponOptions().getItemDiscounts().get(cartItem.getSku())).getState(), false);
	}

}
