package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in operations of the order service: the stock check, carts (an order per cart, kept in
 * memory under its order id, its items priced from store.json), promotion codes (store.json's
 * promotions), checkout (billing and shipping addresses, shipping method, card or express
 * checkout payment, each set by update), the payments, which the server's billing decides (unpaid unless a test
 * decided otherwise), and placing the order, which moves it to server.orders. Shipping methods,
 * per-sku cart details and the express checkout payer come from cart.json.
 */
final class CartOps {

	/** The address keys of the order's customer (customer_…) and shipment (delivery_…). */
	private static final String[] ADDRESS = { "company", "street_address", "suburb_address", "city", "state",
			"country", "postcode", "email_address", "telephone" };
	private static final String APPLIED = "7000", EXPIRED = "7001", NOT_QUALIFIED = "7002";

	private final StandInServer server;
	private final JSONObject data;
	private final Map<String, JSONObject> carts = new LinkedHashMap<String, JSONObject>();
	/** Express checkout tokens handed out by paypalCheckout, to the order they pay. */
	private final Map<String, String> tokens = new LinkedHashMap<String, String>();
	private int lastOrderId = 400000, lastItemId = 0, lastToken = 0;

	private CartOps(StandInServer server) throws Exception {
		this.server = server;
		data = new JSONObject(StandInServer.read(StandInServer.class.getResourceAsStream("/cart.json")));
	}

	static void register(final StandInServer server) {
		final CartOps ops;
		try {
			ops = new CartOps(server);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Each sku asked for answers its stock, "" when there is none (or no such product).
		server.on("Checkinventory.checkInventory", request -> {
			JSONObject value = new JSONObject();
			JSONArray skus = request.data.optJSONArray("skus");
			for (int i = 0; skus != null && i < skus.length(); i++) {
				String sku = skus.getJSONObject(i).optString("sku");
				JSONObject product = ops.product(sku);
				value.put(sku, product != null && product.optInt("stock") > 0 ? product.getInt("stock") + " in stock" : "");
			}
			return new JSONObject().put("value", value);
		});
		server.on("Order.insertOrder", ops::insertOrder);
		server.on("Order.insertItem", ops::insertItem);
		server.on("Order.get", ops::get);
		server.on("Order.updateQty", ops::updateQty);
		server.on("Order.deleteItem", ops::deleteItem);
		server.on("Order.update", ops::update);
		server.on("Order.shippingMethods", ops::shippingMethods);
		server.on("Order.validateCCPreAuth", ops::validateCCPreAuth);
		server.on("Order.placeOrder", ops::placeOrder);
		server.on("Order.paypalCheckout", ops::paypalCheckout);
		server.on("Order.paypalDetails", ops::paypalDetails);
		server.on("Order.paypalExpressCheckout", ops::paypalExpressCheckout);
	}

	/** A whole error reply, {"_payload":{"error_code":"ERR<code>"}}. */
	private static StandInServer.Raw failure(int code) {
		return new StandInServer.Raw("{\"_payload\":{\"error_code\":\"ERR" + code + "\"}}");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	// ---- carts

	/** A new cart with the first product; its id is the reply. */
	private synchronized Object insertOrder(StandInServer.Request request) throws Exception {
		JSONObject item = request.data.optJSONObject("order_items");
		if (item == null || product(item.optString("p_id")) == null)
			return failure(5001);
		String id = String.valueOf(++lastOrderId);
		JSONObject shipment = request.data.optJSONObject("shipment");
		JSONObject order = new JSONObject().put("order_id", id).put("order_date", now()).put("last_modified", now())
				.put("status", "Cart").put("customer_id", "").put("items", new JSONArray())
				.put("customer", new JSONObject().put("customer_country",
						request.data.optJSONObject("customer") == null ? "" : request.data.getJSONObject("customer").optString("customer_country")))
				.put("shipment", new JSONObject().put("shipment_id", "S" + id)
						.put("delivery_country", shipment == null ? "" : shipment.optString("delivery_country")))
				.put("payment", new JSONObject().put("payment_id", "PM" + id).put("payment_method", ""));
		if (shipment != null)
			setMethod(order, shipment.optString("shipping_method"));
		carts.put(id, order);
		addItem(order, item);
		return id;
	}

	/** Adds a product to the cart: "1" when it is a new line, "0" when the line's quantity grew. */
	private synchronized Object insertItem(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		JSONObject item = request.data.optJSONObject("order_items");
		if (order == null)
			return failure(6000);
		if (item == null || product(item.optString("p_id")) == null)
			return failure(5001);
		return new JSONObject().put("insertItem", addItem(order, item) ? "1" : "0");
	}

	private boolean addItem(JSONObject order, JSONObject item) throws Exception {
		String sku = product(item.getString("p_id")).getString("sku");
		int qty = Math.max(1, item.optInt("qty", 1));
		JSONArray items = order.getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("sku").equals(sku)) {
				JSONObject line = items.getJSONObject(i);
				line.put("qty", Math.min(99, line.getInt("qty") + qty));
				touch(order);
				return false;
			}
		items.put(new JSONObject().put("order_item_id", String.valueOf(++lastItemId)).put("sku", sku).put("qty", qty));
		touch(order);
		return true;
	}

	private static void touch(JSONObject order) throws Exception {
		order.put("last_modified", now());
		// A changed order needs its payment authorised again.
		order.remove("authorised");
	}

	/** The whole order; no order (no id, or one already placed) answers a result without get. */
	private synchronized Object get(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		if (order == null)
			return null;
		dropUnqualifiedCoupon(order);
		return orderNode(order, request.data.optString("coupon_option"));
	}

	private synchronized Object updateQty(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		JSONObject line = order == null ? null : line(order, request.data.optString("order_item_id"));
		int qty = request.data.optInt("qty", -1);
		if (line == null || qty < 1 || qty > 99)
			return failure(5001);
		line.put("qty", qty);
		touch(order);
		return "1";
	}

	private synchronized Object deleteItem(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		if (order == null)
			return failure(6000);
		JSONArray ids = request.data.optJSONArray("order_item_id");
		JSONArray items = order.getJSONArray("items");
		int deleted = 0;
		for (int i = items.length() - 1; ids != null && i >= 0; i--)
			for (int j = 0; j < ids.length(); j++)
				if (items.getJSONObject(i).getString("order_item_id").equals(ids.getString(j))) {
					items.remove(i);
					deleted++;
					break;
				}
		if (deleted == 0)
			return failure(5001);
		touch(order);
		return "1";
	}

	private static JSONObject line(JSONObject order, String orderItemId) throws Exception {
		JSONArray items = order.getJSONArray("items");
		for (int i = 0; i < items.length(); i++)
			if (items.getJSONObject(i).getString("order_item_id").equals(orderItemId))
				return items.getJSONObject(i);
		return null;
	}

	// ---- update: a promotion code on or off, or the checkout's addresses, method and payment

	private synchronized Object update(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		if (order == null)
			return failure(6000);
		JSONObject orderData = request.data.optJSONObject("order");
		if ("1".equals(request.data.optString("remove_promo_code"))) {
			order.remove("coupon");
			touch(order);
			return new JSONObject().put("order_id", order.getString("order_id"));
		}
		if (orderData != null && orderData.has("coupon_code"))
			return applyCoupon(order, orderData.getString("coupon_code"));
		JSONObject customer = request.data.optJSONObject("customer");
		if (customer != null) {
			// The signed-in customer (mgr_customer_id) owns the order from now on.
			String customerId = customer.optString("mgr_customer_id", customer.optString("customer_id"));
			if (customerId.length() > 0)
				order.put("customer_id", customerId);
			JSONObject billing = order.getJSONObject("customer");
			for (Iterator<String> keys = customer.keys(); keys.hasNext();) {
				String key = keys.next();
				if (key.startsWith("customer_") && !key.equals("customer_id") && !key.equals("customer_mgr_username"))
					billing.put(key, customer.getString(key));
			}
		}
		JSONObject shipment = request.data.optJSONObject("shipment");
		if (shipment != null) {
			JSONObject delivery = order.getJSONObject("shipment");
			for (Iterator<String> keys = shipment.keys(); keys.hasNext();) {
				String key = keys.next();
				if (key.startsWith("delivery_"))
					delivery.put(key, shipment.getString(key));
			}
			// The method comes as its id from the checkout screen and as its name from the card
			// list; "" leaves it as it is.
			setMethod(order, shipment.optString("shipping_method"));
		}
		JSONObject payment = request.data.optJSONObject("payment");
		if (payment != null && payment.optJSONObject("payment") != null) {
			String method = payment.getJSONObject("payment").optString("payment_method");
			JSONObject chosen = new JSONObject().put("payment_id", order.getJSONObject("payment").getString("payment_id"))
					.put("payment_method", method);
			if (method.equalsIgnoreCase("PayPal"))
				chosen.put("payment_paypal", payment.optJSONObject("payment_paypal") == null ? new JSONObject()
						: payment.getJSONObject("payment_paypal"));
			else if (payment.optJSONObject("payment_braintree") != null)
				chosen.put("payment_braintree", payment.getJSONObject("payment_braintree"));
			order.put("payment", chosen);
		}
		touch(order);
		return "1";
	}

	/**
	 * Applies a running promotion whose minimum the cart reaches (code 7000); an expired one
	 * answers 7001 and one the cart doesn't reach 7002, each with its reason. An unknown code
	 * answers no discount.
	 */
	private Object applyCoupon(JSONObject order, String code) throws Exception {
		JSONObject promo = promotion(code);
		if (promo == null)
			return new JSONObject();
		Totals totals = new Totals(order, null);
		String status = APPLIED, details = promo.getString("message");
		BigDecimal amount = BigDecimal.ZERO;
		if (!running(promo)) {
			status = EXPIRED;
			details = "Promotion code " + promo.getString("code") + " has expired.";
		} else if (totals.sub.compareTo(minimum(promo)) < 0) {
			status = NOT_QUALIFIED;
			details = "Add $" + money2(minimum(promo).subtract(totals.sub)) + " to your order to use promotion code "
					+ promo.getString("code") + ".";
		} else {
			order.put("coupon", promo.getString("code"));
			touch(order);
			amount = new Totals(order, null).discount;
		}
		return new JSONObject().put("discount", new JSONObject().put("D" + order.getString("order_id"),
				discountEntry(order, promo, status, details, amount)));
	}

	private static JSONObject discountEntry(JSONObject order, JSONObject promo, String status, String details,
			BigDecimal amount) throws Exception {
		boolean shipping = "shipping".equals(promo.optString("discount"));
		return new JSONObject().put("ceiling_amount", "0").put("code", status)
				.put("coupon_code", promo.getString("code")).put("discount_amount", money(amount))
				.put("discount_details", details).put("discount_id", "D" + order.getString("order_id"))
				.put("discount_mode", promo.optString("discount")).put("discount_type", shipping ? "shipping" : "order")
				.put("item_discount_sku", "").put("order_id", order.getString("order_id"))
				.put("promo_type", "promo_code").put("remove_promocode", "0")
				.put("shipping_discount_amount", shipping ? money(amount) : "0");
	}

	/** A coupon whose minimum the cart no longer reaches (items taken out) comes off. */
	private void dropUnqualifiedCoupon(JSONObject order) throws Exception {
		JSONObject promo = promotion(order.optString("coupon"));
		if (promo != null && (!running(promo) || new Totals(order, null).sub.compareTo(minimum(promo)) < 0))
			order.remove("coupon");
	}

	private JSONObject promotion(String code) throws Exception {
		JSONArray promotions = server.store.optJSONArray("promotions");
		for (int i = 0; promotions != null && code.length() > 0 && i < promotions.length(); i++)
			if (promotions.getJSONObject(i).getString("code").equalsIgnoreCase(code.trim()))
				return promotions.getJSONObject(i);
		return null;
	}

	private static boolean running(JSONObject promo) {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		return promo.optString("start").compareTo(today) <= 0 && promo.optString("end").compareTo(today) >= 0;
	}

	private static BigDecimal minimum(JSONObject promo) {
		return new BigDecimal(promo.optString("minimum", "0"));
	}

	// ---- shipping

	/** Each method with what it would charge for this order, by its display name. */
	private synchronized Object shippingMethods(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id != null ? request.id : request.data.optString("order_id"));
		if (order == null)
			return failure(6000);
		JSONObject methods = new JSONObject();
		JSONArray all = data.getJSONArray("shipping_methods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject method = all.getJSONObject(i);
			methods.put(method.getString("name"), new JSONObject().put("method", method.getString("id"))
					.put("total_shipping", money2(shippingCharge(order, method))));
		}
		return methods;
	}

	private void setMethod(JSONObject order, String idOrName) throws Exception {
		JSONArray all = data.getJSONArray("shipping_methods");
		for (int i = 0; idOrName.length() > 0 && i < all.length(); i++) {
			JSONObject method = all.getJSONObject(i);
			if (method.getString("id").equals(idOrName) || method.getString("name").equalsIgnoreCase(idOrName))
				order.getJSONObject("shipment").put("method_id", method.getString("id"));
		}
	}

	private JSONObject method(JSONObject order) throws Exception {
		JSONArray all = data.getJSONArray("shipping_methods");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("id").equals(order.getJSONObject("shipment").optString("method_id")))
				return all.getJSONObject(i);
		return null;
	}

	/**
	 * base + per_item for each unit; an order with an item that goes by truck goes by truck as a
	 * whole (its truck freight instead of shipping), and nothing to send costs nothing.
	 */
	private BigDecimal shippingCharge(JSONObject order, JSONObject method) throws Exception {
		int units = 0;
		JSONArray items = order.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (skuData(items.getJSONObject(i).getString("sku")).has("freight"))
				return BigDecimal.ZERO;
			units += items.getJSONObject(i).getInt("qty");
		}
		if (method == null || units == 0)
			return BigDecimal.ZERO;
		return new BigDecimal(method.getString("base"))
				.add(new BigDecimal(method.getString("per_item")).multiply(BigDecimal.valueOf(units)));
	}

	// ---- payments

	/** The card's pre-authorisation, as billing decides: approved, or declined. */
	private synchronized Object validateCCPreAuth(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		if (order == null)
			return failure(6000);
		boolean card = order.getJSONObject("payment").has("payment_braintree");
		boolean paid = card && server.billing.pays(snapshot(order));
		if (paid)
			order.put("authorised", true);
		return new JSONObject().put("authAction", paid ? "approved" : "declined")
				.put("message", paid ? "Approved" : card ? "The card issuer declined the charge." : "No card is chosen.");
	}

	/** The link of the express checkout page for this order, ending in its token. */
	private synchronized Object paypalCheckout(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		if (order == null || order.getJSONArray("items").length() == 0)
			return new JSONObject().put("errorMsg", "Your cart is empty.");
		String token = String.format(Locale.US, "EC-%017d", ++lastToken);
		tokens.put(token, order.getString("order_id"));
		order.put("paypal_token", token);
		return "http://" + server.host() + "/express-checkout?token=" + token;
	}

	/**
	 * What the express checkout page returned with the token: the payer becomes the order's payment;
	 * an order without addresses (checkout from the cart) takes the payer's. An unknown token has
	 * no details.
	 */
	private synchronized Object paypalDetails(StandInServer.Request request) throws Exception {
		String id = tokens.get(request.data.optString("token"));
		JSONObject order = id == null ? null : carts.get(id);
		if (order == null)
			return null;
		JSONObject payer = data.getJSONObject("paypal_payer");
		order.put("payment", new JSONObject().put("payment_id", order.getJSONObject("payment").getString("payment_id"))
				.put("payment_method", "PayPal")
				.put("payment_paypal", new JSONObject().put("pp_payer", payer.getString("email"))
						.put("pp_payer_id", payer.getString("payer_id")).put("pp_payer_status", payer.getString("status"))));
		JSONObject shipment = order.getJSONObject("shipment");
		if (shipment.optString("delivery_name").trim().isEmpty()) {
			shipment.put("delivery_name", payer.getString("first_name") + " " + payer.getString("last_name"));
			shipment.put("delivery_street_address", payer.getString("street")).put("delivery_city", payer.getString("city"))
					.put("delivery_state", payer.getString("state")).put("delivery_postcode", payer.getString("postcode"))
					.put("delivery_country", payer.getString("country")).put("delivery_telephone", payer.getString("telephone"))
					.put("delivery_email_address", payer.getString("email"));
		}
		JSONObject customer = order.getJSONObject("customer");
		if (customer.optString("customer_first_name").trim().isEmpty())
			customer.put("customer_first_name", payer.getString("first_name"))
					.put("customer_last_name", payer.getString("last_name"))
					.put("customer_street_address", payer.getString("street")).put("customer_city", payer.getString("city"))
					.put("customer_state", payer.getString("state")).put("customer_postcode", payer.getString("postcode"))
					.put("customer_country", payer.getString("country")).put("customer_telephone", payer.getString("telephone"))
					.put("customer_email_address", payer.getString("email"));
		touch(order);
		Totals totals = new Totals(order, null);
		JSONObject node = orderNode(order, "");
		JSONObject orderPart = node.getJSONObject("order");
		orderPart.put("total_item_shipping", "0").put("total_weight", "0");
		JSONObject paypal = node.getJSONObject("payment").getJSONObject("payment_paypal");
		paypal.put("payment_id", order.getJSONObject("payment").getString("payment_id"))
				.put("paypal_id", payer.getString("payer_id")).put("pp_checkout_choice", "express")
				.put("pp_payment_type", "Sale").put("pp_total", money2(totals.total)).put("pp_transaction_id", "");
		node.getJSONObject("payment").getJSONObject("payment").put("amount", money2(totals.total))
				.put("order_id", order.getString("order_id"));
		node.getJSONObject("customer").put("token_number", "").put("mgr_customer_id", order.optString("customer_id"));
		JSONObject ship = node.getJSONArray("shipment").getJSONObject(0);
		ship.put("method_id", ship.getString("shipping_method_id"));
		return node;
	}

	/** The express checkout payment itself, as billing decides: completed ("Success") or not. */
	private synchronized Object paypalExpressCheckout(StandInServer.Request request) throws Exception {
		String id = tokens.get(request.data.optString("pp_token"));
		JSONObject order = id == null ? null : carts.get(id);
		if (order == null)
			return new JSONObject().put("errorNo", "10410").put("errorMsg", "The payment session is not known.");
		boolean paid = server.billing.pays(snapshot(order));
		if (paid)
			order.put("authorised", true);
		return new JSONObject().put("ACK", paid ? "Success" : "Failure").put("TOKEN", request.data.optString("pp_token"))
				.put("L_SHORTMESSAGE0", paid ? "" : "The payment was not completed.");
	}

	/**
	 * Places an authorised order: it leaves the carts for server.orders (the account's order
	 * history). An order whose payment was not authorised is not placed.
	 */
	private synchronized Object placeOrder(StandInServer.Request request) throws Exception {
		JSONObject order = carts.get(request.id);
		if (order == null)
			return failure(6000);
		if (!order.optBoolean("authorised"))
			return "The payment was not authorised.";
		// In the form the account's order history reads (see AccountOps).
		JSONObject node = orderNode(order, "");
		JSONObject head = node.getJSONObject("order");
		JSONArray items = new JSONArray();
		JSONArray lines = node.getJSONArray("order_items");
		for (int i = 0; i < lines.length(); i++) {
			JSONObject line = lines.getJSONObject(i);
			items.put(new JSONObject().put("sku", line.getString("sku")).put("title", line.getString("display_title"))
					.put("qty", line.getString("qty")).put("price", line.getString("list_price"))
					.put("core", line.getString("core")));
		}
		JSONObject totals = new JSONObject().put("sub", head.getString("total_sub"))
				.put("shipping", head.getString("total_shipping")).put("handling", head.getString("total_handling"))
				.put("tax", head.getString("total_tax")).put("discount", head.getString("total_discount"))
				.put("total", head.getString("total_total"));
		JSONObject shipment = node.getJSONArray("shipment").getJSONObject(0);
		String method = node.getJSONObject("payment").getJSONObject("payment").getString("payment_method");
		server.orders.add(new JSONObject().put("customer_id", order.optString("customer_id"))
				.put("order_id", order.getString("order_id")).put("date", now()).put("status", "Processing")
				.put("items", items).put("totals", totals)
				.put("billing", address(node.getJSONObject("customer"), "customer_"))
				.put("shipping", address(shipment, "delivery_"))
				.put("payment_method", method.equalsIgnoreCase("PayPal") ? "PayPal" : "Credit card")
				.put("shipping_method", shipment.getString("shipping_method")));
		carts.remove(order.getString("order_id"));
		return "2000";
	}

	/** An address of the order in the address book's form. */
	private static JSONObject address(JSONObject part, String prefix) throws Exception {
		String first = part.optString(prefix + "first_name"), last = part.optString(prefix + "last_name");
		if (part.has("delivery_name")) {
			String name = part.getString("delivery_name").trim();
			first = name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name;
			last = name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "";
		}
		return new JSONObject().put("first_name", first).put("last_name", last)
				.put("address_line_1", part.optString(prefix + "street_address"))
				.put("address_line_2", part.optString(prefix + "suburb_address")).put("city", part.optString(prefix + "city"))
				.put("state", part.optString(prefix + "state")).put("zipcode", part.optString(prefix + "postcode"))
				.put("country", part.optString(prefix + "country"));
	}

	/** A copy of the order as the get reply shows it, for the billing decision. */
	private JSONObject snapshot(JSONObject order) throws Exception {
		return orderNode(order, "");
	}

	// ---- the order as the get reply shows it

	private JSONObject orderNode(JSONObject order, String couponOption) throws Exception {
		Totals totals = new Totals(order, null);
		JSONObject node = new JSONObject();
		JSONObject coupon = promotion(order.optString("coupon"));
		node.put("order", new JSONObject().put("order_id", order.getString("order_id"))
				.put("order_date", order.getString("order_date")).put("order_status", order.getString("status"))
				.put("last_modified", order.getString("last_modified")).put("customer_id", order.optString("customer_id"))
				.put("coupon_code", order.optString("coupon")).put("total_sub", money(totals.sub))
				.put("total_warranty", "0").put("total_core", money(totals.core)).put("total_shipping", money(totals.shipping))
				.put("total_handling", "0").put("total_tax", money(totals.tax)).put("total_surcharge", "0")
				.put("total_discount", money(totals.discount)).put("total_total", money(totals.total))
				.put("total_freight_charge", money2(totals.freight)).put("total_freight_discount", "0.00"));
		JSONObject customer = new JSONObject().put("customer_id", order.optString("customer_id"));
		JSONObject billing = order.getJSONObject("customer");
		customer.put("customer_first_name", billing.optString("customer_first_name"))
				.put("customer_last_name", billing.optString("customer_last_name"));
		for (String key : ADDRESS)
			customer.put("customer_" + key, billing.optString("customer_" + key));
		node.put("customer", customer);
		JSONObject delivery = order.getJSONObject("shipment");
		JSONObject method = method(order);
		JSONObject shipment = new JSONObject().put("shipment_id", delivery.getString("shipment_id"))
				.put("shipping_method", method == null ? "" : method.getString("name"))
				.put("shipping_method_id", method == null ? "" : method.getString("id"))
				.put("delivery_name", delivery.optString("delivery_name"));
		for (String key : ADDRESS)
			shipment.put("delivery_" + key, delivery.optString("delivery_" + key));
		node.put("shipment", new JSONArray().put(shipment));
		JSONObject chosen = order.getJSONObject("payment");
		JSONObject payment = new JSONObject().put("payment", new JSONObject()
				.put("payment_id", chosen.getString("payment_id")).put("payment_method", chosen.getString("payment_method")));
		if (chosen.has("payment_braintree"))
			payment.put("payment_braintree", new JSONObject(chosen.getJSONObject("payment_braintree").toString()));
		if (chosen.has("payment_paypal")) {
			JSONObject payer = chosen.getJSONObject("payment_paypal");
			payment.put("payment_paypal", new JSONObject().put("pp_payer", payer.optString("pp_payer"))
					.put("pp_payer_id", payer.optString("pp_payer_id")).put("pp_payer_status", payer.optString("pp_payer_status")));
		}
		node.put("payment", payment);
		JSONArray lines = new JSONArray();
		JSONObject itemDiscounts = new JSONObject();
		JSONArray items = order.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			String sku = item.getString("sku");
			JSONObject product = product(sku);
			JSONObject family = find("families", "id", product.getString("familyId"));
			JSONObject category = family == null ? null : find("categories", "id", family.getString("categoryId"));
			JSONObject brand = family == null ? null : find("brands", "id", family.getString("brandId"));
			String restricted = skuData(sku).optString("coupon_restricted");
			if (restricted.length() > 0)
				itemDiscounts.put(sku, new JSONObject().put("message", restricted));
			lines.put(new JSONObject().put("order_item_id", item.getString("order_item_id"))
					.put("order_id", order.getString("order_id")).put("sku", sku).put("qty", String.valueOf(item.getInt("qty")))
					.put("list_price", product.getString("price")).put("original_price", product.optString("listPrice"))
					.put("display_title", product.getString("name")).put("product_text", product.getString("name"))
					.put("shipping_expectations", data.getString("ships_in"))
					.put("item_discount", money(totals.itemDiscount(sku)))
					.put("cpn_is_restricted", restricted.length() > 0 ? "1" : "0")
					.put("image_url", family == null ? "" : family.optString("image"))
					.put("category", category == null ? "" : category.getString("name"))
					.put("item_catalog", category == null ? "" : category.getString("id"))
					.put("pf_code", product.getString("familyId")).put("pf_name", family == null ? "" : family.getString("name"))
					.put("p_id", product.optString("p_id", sku)).put("product_id", product.optString("p_id", sku))
					.put("brand", brand == null ? "" : brand.getString("name"))
					.put("core", money(new BigDecimal(skuData(sku).optString("core", "0"))))
					.put("freight_charge", money2(new BigDecimal(skuData(sku).optString("freight", "0")))));
		}
		node.put("order_items", lines);
		if (coupon != null)
			node.put("discount", new JSONObject().put("D" + order.getString("order_id"),
					discountEntry(order, coupon, APPLIED, coupon.getString("message"), totals.discount)));
		// What the site's promotion (the coupon_option the app sends) would take off this cart, or
		// what the cart lacks to reach it; and why some items take no promotion discount.
		BigDecimal qualifies = BigDecimal.ZERO, lacking = BigDecimal.ZERO;
		JSONObject option = promotion(couponOption);
		if (option != null && coupon == null && running(option)) {
			if (totals.sub.compareTo(minimum(option)) < 0)
				lacking = minimum(option).subtract(totals.sub);
			else
				qualifies = new Totals(order, option).discount;
		}
		JSONObject options = new JSONObject().put("total_discount", money2(qualifies)).put("lacking_amount", money2(lacking));
		if (itemDiscounts.length() > 0)
			options.put("item_discounts", itemDiscounts);
		node.put("coupon_options", options);
		return node;
	}

	/** The order's amounts: with the applied promotion, or with the given one as if applied. */
	private final class Totals {
		BigDecimal sub = BigDecimal.ZERO, core = BigDecimal.ZERO, freight = BigDecimal.ZERO, shipping, tax,
				discount = BigDecimal.ZERO, total;
		private final JSONObject promo;
		private final Map<String, BigDecimal> lineTotals = new LinkedHashMap<String, BigDecimal>();

		Totals(JSONObject order, JSONObject asIfApplied) throws Exception {
			JSONArray items = order.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				String sku = items.getJSONObject(i).getString("sku");
				BigDecimal qty = BigDecimal.valueOf(items.getJSONObject(i).getInt("qty"));
				BigDecimal line = new BigDecimal(product(sku).getString("price")).multiply(qty);
				lineTotals.put(sku, line);
				sub = sub.add(line);
				core = core.add(new BigDecimal(skuData(sku).optString("core", "0")).multiply(qty));
				freight = freight.add(new BigDecimal(skuData(sku).optString("freight", "0")).multiply(qty));
			}
			shipping = shippingCharge(order, method(order));
			promo = asIfApplied != null ? asIfApplied : promotion(order.optString("coupon"));
			if (promo != null && "shipping".equals(promo.optString("discount")))
				discount = shipping;
			else if (promo != null)
				for (String sku : lineTotals.keySet())
					discount = discount.add(itemDiscount(sku));
			tax = sub.subtract(discount).max(BigDecimal.ZERO).multiply(taxRate(order.getJSONObject("shipment").optString("delivery_state")))
					.setScale(2, RoundingMode.HALF_UP);
			total = sub.add(core).add(shipping).add(freight).add(tax).subtract(discount);
		}

		/** A percent promotion's share of the line, none for items the promotions leave out. */
		BigDecimal itemDiscount(String sku) throws Exception {
			if (promo == null || !"percent".equals(promo.optString("discount")) || !lineTotals.containsKey(sku)
					|| skuData(sku).optString("coupon_restricted").length() > 0)
				return BigDecimal.ZERO;
			return lineTotals.get(sku).multiply(new BigDecimal(promo.getString("amount"))).movePointLeft(2)
					.setScale(2, RoundingMode.HALF_UP);
		}
	}

	/** The state's tax rate (by code or name, from store.json); none without a known state. */
	private BigDecimal taxRate(String state) throws Exception {
		JSONArray states = server.store.getJSONArray("states");
		for (int i = 0; i < states.length(); i++) {
			JSONObject s = states.getJSONObject(i);
			if (s.getString("code").equalsIgnoreCase(state.trim()) || s.getString("name").equalsIgnoreCase(state.trim()))
				return new BigDecimal(s.getString("tax"));
		}
		return BigDecimal.ZERO;
	}

	/** "0" for nothing (the app leaves such rows out), else two decimals. */
	private static String money(BigDecimal amount) {
		return amount.signum() == 0 ? "0" : money2(amount);
	}

	private static String money2(BigDecimal amount) {
		return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The product with this sku or p_id. */
	private JSONObject product(String key) throws Exception {
		JSONArray products = server.store.getJSONArray("products");
		for (int i = 0; key != null && key.length() > 0 && i < products.length(); i++) {
			JSONObject product = products.getJSONObject(i);
			if (key.equals(product.getString("sku")) || key.equals(product.optString("p_id")))
				return product;
		}
		return null;
	}

	private JSONObject skuData(String sku) throws Exception {
		JSONObject skus = data.getJSONObject("skus");
		return skus.has(sku) ? skus.getJSONObject(sku) : new JSONObject();
	}

	private JSONObject find(String list, String key, String value) throws Exception {
		JSONArray all = server.store.getJSONArray(list);
		for (int i = 0; i < all.length(); i++)
			if (value.equals(all.getJSONObject(i).optString(key)))
				return all.getJSONObject(i);
		return null;
	}
}
