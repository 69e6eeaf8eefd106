/*
 * Applies a shipping method picked from the shipping method list. The tapped row's method id is
 * written onto the order's first shipment, and then the order is updated.
 */
package com.lordenor.jcw.checkout.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.checkout.model.ShipmentDetailsModel;
import com.lordenor.jcw.checkout.model.ShippingMethodModel;

/**
 * Item Listener for check out activity
 */
final class CheckoutItemListener implements AdapterView.OnItemClickListener {
	
	final CheckoutActivity activity;

	CheckoutItemListener(CheckoutActivity a) {
		activity = a;
	}

	/**
	 * Item Clicked, it will update order.
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
	switch (adapterView.getId()) {
		case R.id.shippingMethodLV:
			if (activity.shippingMethodDialog != null && activity.shippingMethodDialog.isShowing()) {
				activity.shippingMethodDialog.dismiss();
				// The position indexes activity.shippingMethods, so that list must be in the same
				// order as the rows shown. Tapping row 2 copies the id of shippingMethods.get(2)
				// onto shipping details entry 0. Taps made while the dialog isn't showing are
				// ignored.
				if (activity.orderModel != null && activity.shippingMethods != null && activity.shippingMethods.size() > 0) {
					((ShipmentDetailsModel) activity.orderModel.getShippingDetails().get(0)).getShippingMethodModel().setShippingMethodId(((ShippingMethodModel) activity.shippingMethods.get(position)).getShippingMethodId());
					activity.updateOrder();
				}
			}
			break;
		default:
			break;
			
		}
	}
}
