/*
 * Sends the PayPal express-checkout request when the place-order button is clicked: the activity's
 * token goes into a JSON data parameter as pp_token, next to op=paypalExpressCheckout, and both
 * are posted to the order URL through CheckoutController.
 */
package com.lordenor.jcw.paypal.activity;

import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.checkout.controller.CheckoutController;
import com.lordenor.jcw.logging.AppConfig;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PlaceOrderClickListener implements View.OnClickListener {

	final OrderSummaryActivity activity;

	PlaceOrderClickListener(OrderSummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only PlaceOrderBtn is acted on; clicks from views with any other id do nothing.
		switch (v.getId()) {
		case R.id.PlaceOrderBtn:
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			
			JSONObject obj = null;
			try {
				obj = new JSONObject();
				obj.put("pp_token", activity.token);
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("op", "paypalExpressCheckout"));

			params.add(new BasicNameValuePair("data", obj.toString()));
			CheckoutController checkoutController = new CheckoutController(activity);
			checkoutController.paypalExpressChkOut(AppConfig.orderUrl, params);
			break;
		}

	}

}
