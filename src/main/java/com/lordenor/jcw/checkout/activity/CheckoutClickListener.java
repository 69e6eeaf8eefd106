/*
 * Routes each tap on the checkout screen's rows and buttons to CheckoutActivity. Every tap first
 * disables the sections. The two payment choices and unrecognised views re-enable them at once,
 * while branches that open a dialog or another screen leave them disabled.
 */
package com.lordenor.jcw.checkout.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.AddressBookAtivity;

/**
 * Click listener for check out activity
 */
final class CheckoutClickListener implements View.OnClickListener {
	
	final CheckoutActivity activity;
	
	CheckoutClickListener(CheckoutActivity a) {
		activity = a;
	}
	
	/**
	 * On Click check out activity, it prompts respective sections and select particular
	 */
	@Override
	public final void onClick(View v) {
                CheckoutActivity.disableSections(activity);
		switch (v.getId()) {
			case R.id.paymentRL:
				// The dialog is shown only when it exists and isn't already up. With a null dialog
				// this tap only disables the sections.
				if (activity.paymentMethodDialog != null && !activity.paymentMethodDialog.isShowing()) {
					activity.paymentMethodDialog.show();
				}
				break;
			case R.id.payPalRL:
                        activity.enableSections();
			if (activity.paymentMethodDialog != null && activity.paymentMethodDialog.isShowing()) {
				activity.paymentMethodDialog.dismiss();
			}
			CheckoutActivity.updatePaypalPayment(activity);
			CheckoutActivity.markBillingFromCard(activity);
			break;
			case R.id.creditCardRL:
                        activity.enableSections();
			if (activity.paymentMethodDialog != null && activity.paymentMethodDialog.isShowing()) {
				activity.paymentMethodDialog.dismiss();
			}
			activity.openCreditCardList();
			break;
			case R.id.billingAddRL:
			case R.id.billingAddHeaderRL:
				Intent addressIntent = new Intent(activity,AddressBookAtivity.class);
				// The request codes match the navigation_flow extra: 1 for billing and 2 for
				// shipping, so the returning result can be told apart by either value.
				addressIntent.putExtra("navigation_flow",  1);
				activity.startActivityForResult(addressIntent, 1);
				break;
			case R.id.shippingAddRL:
			case R.id.shippingAddHeaderRL:
				Intent shippingIntent = new Intent(activity,AddressBookAtivity.class);
				shippingIntent.putExtra("navigation_flow",  2);
				activity.startActivityForResult(shippingIntent, 2);
				break;
			case R.id.shippingMethodRL:
				CheckoutActivity.showShippingMethods(activity);
				break;
			case R.id.couponCodeRL:
				Intent couponCodeIntent = new Intent(activity,CouponCodeActivity.class);
				// The current coupon is passed only when the order has a cart model.
				// CouponCodeActivity treats a passed code as applied and removes it before
				// applying the new one. This screen is started with request code 5, and it returns
				// result code 10 on success.
				if (activity.orderModel.getCartModel() != null) {
					couponCodeIntent.putExtra("COUPON_CODE", activity.orderModel.getCartModel().getCouponCode());  
				}
				activity.startActivityForResult(couponCodeIntent, 5);
				break;
			case R.id.placeOrderButton:
				activity.validateCreditCard();
				break;
			case R.id.paypalButton:
				activity.openPaypalCheckout();
				break;
			
			default:
				// Any other view only undoes the disable made at the top.
				activity.enableSections();
				break;
		}
	}
}
