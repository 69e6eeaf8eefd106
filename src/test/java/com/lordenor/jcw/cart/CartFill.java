/*
 * Fills the cart for the cart tests without the product screens. add calls CartService with this
 * object as its result view. It blocks until showResult has run once for the inventory check and
 * once for the order or item call. The added counter is the only state shared between the
 * callbacks and add's waits. The order id and cart count live in UserPreferences, which showResult
 * updates.
 */
package com.lordenor.jcw.cart;

import android.app.Activity;
import android.content.Context;

import com.lordenor.jcw.Screens;
import com.lordenor.jcw.cart.service.CartService;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.response.callback.ResultView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts products in the cart as the product detail screen's "Add to cart" does, through the app's
 * CartService: checkInventory for the sku, then insertOrder when no order is stored yet (keeping
 * the new order id) or insertItem into the stored order; the stored cart count grows by one for a
 * new order or a new line.
 */
final class CartFill implements ResultView {

	private final Activity context;
	/**
	 * Results received so far; each showResult that does not throw raises it by one.
	 */
	private int added;

	private CartFill(Activity context) {
		this.context = context;
	}

	/** Adds each sku once, in order (a sku named twice ends as quantity 2). */
	static void add(Activity context, String... skus) throws Exception {
		CartFill view = new CartFill(context);
		for (String sku : skus) {
			// Taken before both requests, so the waits below look for one more result and then two
			// more.
			int before = view.added;
			JSONObject data = new JSONObject().put("skus", new JSONArray().put(new JSONObject().put("sku", sku).put("brand", "")));
			new CartService(view).checkInventory(AppConfig.inventoryUrl, params("checkInventory", data));
			Screens.waitFor(() -> view.added > before);
			JSONObject item = new JSONObject().put("qty", "1").put("p_id", sku).put("site", "apps.shop.example")
					.put("isEndeca", "");
			// An empty stored id means no order yet. The first sku therefore creates the order,
			// and every later sku is inserted into it.
			if (UserPreferences.getOrderId(context).isEmpty())
				new CartService(view).insertOrder(AppConfig.orderUrl, params("insertOrder", new JSONObject()
						.put("order", new JSONObject().put("domain_name", "apps.shop.example").put("site", "apps.shop.example"))
						.put("order_items", item)
						.put("shipment", new JSONObject().put("shipping_method", "1").put("delivery_country", "US"))
						.put("customer", new JSONObject().put("customer_country", "US"))
						.put("payment", new JSONObject().put("payment",
								new JSONObject().put("payment_method", "CreditCard").put("enableCCpreauth", "1")))));
			else
				new CartService(view).insertItem(AppConfig.orderUrl, params("insertItem",
						new JSONObject().put("order", new JSONObject().put("coupon_option", "")).put("order_items", item)));
			// The second reply must arrive before the next sku starts, so that sku already sees
			// the stored order id.
			Screens.waitFor(() -> view.added > before + 1);
		}
	}

	/**
	 * Each request sends two form fields: the operation name as "op" and the JSON body as "data".
	 */
	private static List<NameValuePair> params(String op, JSONObject data) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("op", op));
		params.add(new BasicNameValuePair("data", data.toString()));
		return params;
	}

	@Override
	public void showResult(OperationalResult result) {
		switch (result.getResultCode()) {
		case 8013:
			// For this code the bundle holds a string, and a null or empty one fails the test as
			// out of stock.
			String stock = (String) result.getBundle().getSerializable("RESULTCODEBEAN");
			if (stock == null || stock.isEmpty())
				throw new AssertionError("out of stock");
			break;
		case 8000:
			// The bundle's value becomes the stored order id, and the order's first line raises
			// the count.
			UserPreferences.setOrderId(context, (String) result.getBundle().getSerializable("RESULTCODEBEAN"));
			UserPreferences.setCartItemCount(context, UserPreferences.getCartItemCount(context) + 1);
			break;
		case 8002:
			// Only a value of "1" raises the count. A repeated sku, which the tests expect as one
			// line of quantity 2, leaves it unchanged.
			if ("1".equals(result.getBundle().getSerializable("RESULTCODEBEAN")))
				UserPreferences.setCartItemCount(context, UserPreferences.getCartItemCount(context) + 1);
			break;
		default:
			// Any other code fails the test before added is raised.
			throw new AssertionError("result " + result.getResultCode());
		}
		added++;
	}

	@Override
	public void finishRequest(OperationalResult result) {
		// A failed request fails the test with its error code.
		throw new AssertionError("failed: " + result.getResponseErrorCode());
	}

	@Override
	public Context getContext() {
		return context;
	}
}
