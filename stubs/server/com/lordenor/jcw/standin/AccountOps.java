package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the store's account service (Myaccount), kept in memory: accounts from
 * accounts.json and those created through createMyAccount, with their passwords, verification
 * state, session tokens, addresses and saved cards; the order history and order lookup read
 * {@link StandInServer#orders}. Also the card service's createToken (a billing service: it makes
 * a card token from the nonce it is sent and charges nothing), Order states (from store.json) and
 * Content getArticleData.
 * <p>
 * Sessions: each sign-in issues a new token and the previous one stops being valid, as when the
 * account signs in on another device. Operations that carry a token_number answer 5008 (session
 * expired) for any other token.
 * <p>
 * Orders in {@code server.orders} are read as: order_id, customer_id, date ("yyyy-MM-dd HH:mm:ss"),
 * status, items [{sku, title, qty, price, core}], totals {sub, shipping, handling, tax, discount,
 * total}, optional billing / shipping address objects (first_name, last_name, address_line_1,
 * city, state, zipcode, country), payment_method, shipping_method. The accounts' past orders in
 * accounts.json are added there when the server starts.
 */
final class AccountOps {

	/** Orders per page of getMyAccountOrders. */
	static final int ORDERS_PAGE = 10;

	private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	static final class Account {
		String id, email, password, firstName, lastName, telephone, created, token, hash;
		boolean verified;
		final List<JSONObject> addresses = new ArrayList<JSONObject>();
		final List<JSONObject> cards = new ArrayList<JSONObject>();
	}

	private final StandInServer server;
	private final Map<String, Account> byEmail = new HashMap<String, Account>();
	private final Map<String, Account> byId = new HashMap<String, Account>();
	/** Card tokens made by createToken, not yet saved: token → {cpg_id, last4, month, year}. */
	private final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>();
	private final JSONObject articles;
	private int nextCustomer = 2001, nextAddress = 5001, nextCard = 7001, nextToken = 1;

	private AccountOps(StandInServer server) throws Exception {
		this.server = server;
		JSONObject data = new JSONObject(
				StandInServer.read(StandInServer.class.getResourceAsStream("/accounts.json")));
		articles = data.getJSONObject("articles");
		JSONArray accounts = data.getJSONArray("accounts");
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject a = accounts.getJSONObject(i);
			Account account = new Account();
			account.id = a.getString("customer_id");
			account.email = a.getString("email");
			account.password = a.getString("password");
			account.firstName = a.getString("first_name");
			account.lastName = a.getString("last_name");
			account.telephone = a.optString("telephone");
			account.created = a.getString("created");
			account.verified = a.getBoolean("verified");
			add(account);
			JSONArray addresses = a.optJSONArray("addresses");
			for (int j = 0; addresses != null && j < addresses.length(); j++)
				addAddress(account, addresses.getJSONObject(j));
			JSONArray cards = a.optJSONArray("cards");
			for (int j = 0; cards != null && j < cards.length(); j++)
				account.cards.add(savedCard(account, cards.getJSONObject(j)));
			JSONArray orders = a.optJSONArray("orders");
			for (int j = 0; orders != null && j < orders.length(); j++)
				server.orders.add(pastOrder(account, orders.getJSONObject(j)));
		}
	}

	static void register(final StandInServer server) throws Exception {
		final AccountOps ops = new AccountOps(server);
		server.on("loginMyAccount", ops::login);
		server.on("getMyAccountHash", ops::resendVerification);
		server.on("createMyAccount", ops::create);
		server.on("resetPassword", ops::resetPassword);
		server.on("getMyAccountCustomer", ops::customer);
		server.on("myAccountSettings", ops::settings);
		server.on("Order.states", ops::states);
		server.on("getArticleData", ops::article);
		server.on("getMyAccountAllAddresses", ops::addresses);
		server.on("addMyAccountAddress", ops::addAddress);
		server.on("updateMyAccountAddress", ops::updateAddress);
		server.on("deleteMyAccountAddress", ops::deleteAddress);
		server.on("getMyAccountCCTokens", ops::cards);
		server.on("Braintree.createToken", ops::createToken);
		server.on("addMyAccountCCToken", ops::addCard);
		server.on("myAccountCardSettings", ops::cardSettings);
		server.on("deleteMyAccountCard", ops::deleteCard);
		server.on("getMyAccountOrders", ops::orders);
		server.on("getMyAccountOrder", ops::order);
		server.on("getOrderStatus", ops::orderStatus);
	}

	/* ---- replies: the account tasks read _payload.result or _payload.error_code ---- */

	private static StandInServer.Raw result(Object node) throws Exception {
		return new StandInServer.Raw(new JSONObject().put("_payload", new JSONObject().put("result", node)).toString());
	}

	private static StandInServer.Raw code(int code) throws Exception {
		return new StandInServer.Raw(
				new JSONObject().put("_payload", new JSONObject().put("error_code", String.valueOf(code))).toString());
	}

	private static final int OK = 2000, BAD_LOGIN = 5001, SESSION_EXPIRED = 5008, NOT_FOUND = 6000, EXISTS = 6001;

	private void add(Account account) {
		byEmail.put(account.email.toLowerCase(Locale.US), account);
		byId.put(account.id, account);
	}

	private Account byEmail(String email) {
		return email == null ? null : byEmail.get(email.trim().toLowerCase(Locale.US));
	}

	/** The account whose current session token was sent, or null when the session has expired. */
	private Account session(JSONObject data) {
		Account account = byId.get(data.optString("customer_id"));
		if (account == null || account.token == null || !account.token.equals(data.optString("token_number")))
			return null;
		return account;
	}

	/* ---- sign-in, accounts ---- */

	private synchronized Object login(StandInServer.Request request) throws Exception {
		Account account = byEmail(request.data.optString("customer_username"));
		if (account == null || !account.password.equals(request.data.optString("customer_password")))
			return code(BAD_LOGIN);
		if (!account.verified)
			return result(1050);
		// A new session: the token of any earlier sign-in is no longer valid.
		account.token = "T" + account.id + "-" + (nextToken++) + "-" + Long.toHexString(System.nanoTime());
		return result(new JSONObject().put("customer_id", account.id).put("token_number", account.token));
	}

	private synchronized Object resendVerification(StandInServer.Request request) throws Exception {
		Account account = byEmail(request.data.optString("email"));
		if (account == null || account.verified)
			return code(NOT_FOUND);
		return code(OK);
	}

	private synchronized Object create(StandInServer.Request request) throws Exception {
		JSONObject data = request.data;
		String email = data.optString("Email", data.optString("UserName")).trim();
		if (email.isEmpty() || data.optString("Password").isEmpty())
			return code(BAD_LOGIN);
		if (byEmail(email) != null)
			return code(EXISTS);
		Account account = new Account();
		account.id = String.valueOf(nextCustomer++);
		account.email = email;
		account.password = data.optString("Password");
		account.firstName = data.optString("FirstName");
		account.lastName = data.optString("LastName");
		account.telephone = "";
		account.created = DATE_TIME.format(new Date());
		account.verified = !"1".equals(data.optString("Myaccount_required_activation"));
		account.hash = Integer.toHexString((account.id + email).hashCode());
		add(account);
		return result(new JSONObject().put("CustomerId", account.id).put("Hash", account.hash));
	}

	private synchronized Object resetPassword(StandInServer.Request request) throws Exception {
		Account account = byEmail(request.data.optString("customer_username"));
		if (account == null)
			return code(NOT_FOUND);
		return code(OK);
	}

	private synchronized Object customer(StandInServer.Request request) throws Exception {
		Account account = byId.get(request.data.optString("customer_id"));
		if (account == null)
			return code(NOT_FOUND);
		return result(new JSONObject().put("catalog_email_enabled", "Y").put("customer_created", account.created)
				.put("customer_id", account.id).put("customer_password", account.password)
				.put("customer_username", account.email).put("customers_email_address", account.email)
				.put("customers_first_name", account.firstName).put("customers_last_name", account.lastName)
				.put("customers_telephone_number", account.telephone).put("email_promotional", "N"));
	}

	private synchronized Object settings(StandInServer.Request request) throws Exception {
		JSONObject data = request.data;
		Account account = byId.get(data.optString("customer_id"));
		if (account == null)
			return code(NOT_FOUND);
		if (!account.password.equals(data.optString("customer_password")))
			return code(BAD_LOGIN);
		account.firstName = data.optString("customers_first_name", account.firstName);
		account.lastName = data.optString("customers_last_name", account.lastName);
		account.telephone = data.optString("customers_telephone_number", account.telephone);
		if (!data.optString("customer_newpassword").isEmpty())
			account.password = data.optString("customer_newpassword");
		return code(OK);
	}

	/* ---- states, articles ---- */

	private Object states(StandInServer.Request request) throws Exception {
		JSONObject us = new JSONObject();
		JSONArray states = server.store.getJSONArray("states");
		for (int i = 0; i < states.length(); i++)
			us.put(states.getJSONObject(i).getString("code"), states.getJSONObject(i).getString("name"));
		JSONObject byCountry = new JSONObject();
		JSONArray countries = request.data.optJSONArray("countries");
		for (int i = 0; countries != null && i < countries.length(); i++)
			if ("US".equals(countries.getString(i)))
				byCountry.put("US", us);
		return result(new JSONObject().put("states", byCountry));
	}

	private Object article(StandInServer.Request request) throws Exception {
		String article = articles.optString(request.data.optString("uri"), null);
		if (article == null)
			return code(NOT_FOUND);
		return result(new JSONArray().put(new JSONObject().put("article", article)));
	}

	/* ---- address book ---- */

	private static final String[] ADDRESS_FIELDS = { "label", "first_name", "last_name", "company", "address_line_1",
			"address_line_2", "city", "state", "zipcode", "country", "phone_number" };

	private JSONObject addAddress(Account account, JSONObject fields) throws Exception {
		JSONObject address = new JSONObject().put("customer_id", account.id)
				.put("address_id", String.valueOf(nextAddress++)).put("country", "US");
		for (String field : ADDRESS_FIELDS)
			if (fields.has(field))
				address.put(field, fields.getString(field));
		// The first address of a book is its default (shipping) address.
		address.put("shipping_address", account.addresses.isEmpty() ? "Y" : fields.optString("shipping_address", "N"));
		account.addresses.add(address);
		return address;
	}

	private JSONObject address(Account account, String id) {
		for (JSONObject address : account.addresses)
			if (address.optString("address_id").equals(id))
				return address;
		return null;
	}

	private synchronized Object addresses(StandInServer.Request request) throws Exception {
		Account account = byId.get(request.data.optString("customer_id"));
		if (account == null || account.addresses.isEmpty())
			return code(NOT_FOUND);
		JSONArray list = new JSONArray();
		for (JSONObject address : account.addresses)
			list.put(address);
		return result(new JSONObject().put("getAllAddressResult", list));
	}

	private synchronized Object addAddress(StandInServer.Request request) throws Exception {
		Account account = byId.get(request.data.optString("customer_id"));
		if (account == null)
			return code(NOT_FOUND);
		JSONObject fields = new JSONObject(request.data.toString());
		fields.remove("shipping_address");
		return result(new JSONObject().put("address_id", addAddress(account, fields).getString("address_id")));
	}

	private synchronized Object updateAddress(StandInServer.Request request) throws Exception {
		Account account = byId.get(request.data.optString("customer_id"));
		JSONObject address = account == null ? null : address(account, request.data.optString("address_id"));
		if (address == null)
			return code(NOT_FOUND);
		for (String field : ADDRESS_FIELDS)
			if (request.data.has(field))
				address.put(field, request.data.getString(field));
		if ("Y".equals(request.data.optString("shipping_address"))) {
			for (JSONObject other : account.addresses)
				other.put("shipping_address", "N");
			address.put("shipping_address", "Y");
		}
		return code(OK);
	}

	private synchronized Object deleteAddress(StandInServer.Request request) throws Exception {
		Account account = byId.get(request.data.optString("customer_id"));
		JSONObject address = account == null ? null : address(account, request.data.optString("address_id"));
		if (address == null)
			return code(NOT_FOUND);
		account.addresses.remove(address);
		return code(OK);
	}

	/* ---- saved cards ---- */

	private JSONObject card(Account account, String id) {
		for (JSONObject card : account.cards)
			if (card.optString("customers_cpg_id").equals(id))
				return card;
		return null;
	}

	/** The card's billing address as the card list shows it. */
	private JSONObject billing(Account account, String addressId) throws Exception {
		JSONObject address = address(account, addressId);
		JSONObject copy = new JSONObject();
		for (String field : ADDRESS_FIELDS)
			copy.put(field, address == null ? "" : address.optString(field));
		return copy;
	}

	private synchronized Object cards(StandInServer.Request request) throws Exception {
		Account account = session(request.data);
		if (account == null)
			return code(SESSION_EXPIRED);
		if (account.cards.isEmpty())
			return code(NOT_FOUND);
		JSONArray list = new JSONArray();
		for (JSONObject card : account.cards)
			list.put(new JSONObject(card.toString()).put("cc_address", billing(account, card.getString("billing_address_id"))));
		return result(list);
	}

	/**
	 * The billing service's tokenisation: the nonce the card page gave stands for one card; the
	 * token is made from it (last four digits = the nonce's last digits when it ends in four or
	 * more, else 1111; valid for three years). Nothing is charged.
	 */
	private synchronized Object createToken(StandInServer.Request request) throws Exception {
		JSONObject customer = request.data.optJSONObject("customer");
		JSONObject payment = request.data.optJSONObject("payment");
		String nonce = "";
		if (payment != null && payment.optJSONObject("braintree") != null
				&& payment.getJSONObject("braintree").optJSONObject("data") != null)
			nonce = payment.getJSONObject("braintree").getJSONObject("data").optString("payment_method_nonce");
		if (customer == null || session(customer) == null)
			return code(SESSION_EXPIRED);
		if (nonce.isEmpty())
			return new JSONObject().put("cc_token", "").put("cpg_id", "").put("gateway", "card")
					.put("is_fraud", "0").put("sucess", "0");
		String digits = nonce.replaceAll("^.*?(\\d*)$", "$1");
		String token = "tok" + Integer.toHexString(nonce.hashCode()) + (nextToken++);
		String cpgId = String.valueOf(8000 + nextToken);
		Calendar expiry = Calendar.getInstance();
		tokens.put(token, new JSONObject().put("cpg_id", cpgId)
				.put("last4", digits.length() >= 4 ? digits.substring(digits.length() - 4) : "1111")
				.put("month", String.format(Locale.US, "%02d", expiry.get(Calendar.MONTH) + 1))
				.put("year", String.valueOf(expiry.get(Calendar.YEAR) + 3)));
		// Answered in the billing service's own form: {"createToken": {...}} under result.
		return new JSONObject().put("cc_token", token).put("cpg_id", cpgId).put("gateway", "card")
				.put("is_fraud", "0").put("sucess", "1");
	}

	/** A card of accounts.json: a token saved earlier. */
	private JSONObject savedCard(Account account, JSONObject seed) throws Exception {
		String billing = "";
		for (JSONObject address : account.addresses)
			if (address.getString("label").equals(seed.getString("billing")))
				billing = address.getString("address_id");
		String cpgId = String.valueOf(8000 + (nextToken++));
		return new JSONObject().put("customers_cpg_id", String.valueOf(nextCard++)).put("customer_id", account.id)
				.put("cpg_id", cpgId).put("cc_label", seed.getString("label"))
				.put("cc_name", account.firstName + " " + account.lastName)
				.put("is_default", account.cards.isEmpty() ? "Y" : "N").put("cc_number", seed.getString("last4"))
				.put("cc_token", "tok" + account.id + cpgId).put("cc_type", seed.getString("type"))
				.put("cc_expmonth", seed.getString("exp_month"))
				.put("cc_expyear", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + seed.getInt("years_valid")))
				.put("billing_address_id", billing);
	}

	private synchronized Object addCard(StandInServer.Request request) throws Exception {
		JSONObject data = request.data;
		Account account = session(data);
		if (account == null)
			return code(SESSION_EXPIRED);
		JSONObject token = tokens.remove(data.optString("cc_number"));
		if (token == null || address(account, data.optString("billing_address_id")) == null)
			return code(BAD_LOGIN);
		JSONObject card = new JSONObject().put("customers_cpg_id", String.valueOf(nextCard++))
				.put("customer_id", account.id).put("cpg_id", token.getString("cpg_id"))
				.put("cc_label", data.optString("cc_label")).put("cc_name", data.optString("cc_name"))
				.put("is_default", account.cards.isEmpty() ? "Y" : "N").put("cc_number", token.getString("last4"))
				.put("cc_token", data.getString("cc_number")).put("cc_type", data.optString("cc_type"))
				.put("cc_expmonth", token.getString("month")).put("cc_expyear", token.getString("year"))
				.put("billing_address_id", data.getString("billing_address_id"));
		account.cards.add(card);
		return code(OK);
	}

	private synchronized Object cardSettings(StandInServer.Request request) throws Exception {
		JSONObject data = request.data;
		Account account = session(data);
		if (account == null)
			return code(SESSION_EXPIRED);
		JSONObject card = card(account, data.optString("customers_cpg_id"));
		if (card == null)
			return code(NOT_FOUND);
		if (data.has("cc_label"))
			card.put("cc_label", data.getString("cc_label"));
		String billing = data.optString("billing_address_id");
		if (!billing.isEmpty() && address(account, billing) != null)
			card.put("billing_address_id", billing);
		if ("Y".equals(data.optString("is_default"))) {
			for (JSONObject other : account.cards)
				other.put("is_default", "N");
			card.put("is_default", "Y");
		}
		return code(OK);
	}

	private synchronized Object deleteCard(StandInServer.Request request) throws Exception {
		Account account = session(request.data);
		if (account == null)
			return code(SESSION_EXPIRED);
		JSONObject card = card(account, request.data.optString("customers_cpg_id"));
		if (card == null)
			return code(NOT_FOUND);
		account.cards.remove(card);
		return code(OK);
	}

	/* ---- orders ---- */

	private static String money(BigDecimal amount) {
		return amount.signum() == 0 ? "0" : amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	private static String any(JSONObject object, String... keys) {
		for (String key : keys)
			if (object != null && object.has(key) && !object.isNull(key))
				return object.optString(key);
		return "";
	}

	private JSONObject product(String sku) throws Exception {
		JSONArray products = server.store.getJSONArray("products");
		for (int i = 0; i < products.length(); i++)
			if (products.getJSONObject(i).getString("sku").equals(sku))
				return products.getJSONObject(i);
		throw new IllegalArgumentException("no product " + sku);
	}

	private BigDecimal taxRate(String stateName) throws Exception {
		JSONArray states = server.store.getJSONArray("states");
		for (int i = 0; i < states.length(); i++)
			if (states.getJSONObject(i).getString("name").equalsIgnoreCase(stateName)
					|| states.getJSONObject(i).getString("code").equalsIgnoreCase(stateName))
				return new BigDecimal(states.getJSONObject(i).getString("tax"));
		return BigDecimal.ZERO;
	}

	/** An order of accounts.json, priced from the catalogue and taxed by the ship-to state. */
	private JSONObject pastOrder(Account account, JSONObject seed) throws Exception {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, -seed.getInt("days_ago"));
		JSONObject shipTo = new JSONObject(account.addresses.isEmpty() ? "{}" : account.addresses.get(0).toString());
		JSONArray items = new JSONArray();
		BigDecimal sub = BigDecimal.ZERO;
		JSONArray seedItems = seed.getJSONArray("items");
		for (int i = 0; i < seedItems.length(); i++) {
			JSONObject product = product(seedItems.getJSONObject(i).getString("sku"));
			int qty = seedItems.getJSONObject(i).getInt("qty");
			items.put(new JSONObject().put("sku", product.getString("sku")).put("title", product.getString("name"))
					.put("qty", String.valueOf(qty)).put("price", product.getString("price")));
			sub = sub.add(new BigDecimal(product.getString("price")).multiply(BigDecimal.valueOf(qty)));
		}
		BigDecimal shipping = new BigDecimal(seed.getString("shipping"));
		BigDecimal tax = sub.multiply(taxRate(shipTo.optString("state"))).setScale(2, RoundingMode.HALF_UP);
		JSONObject totals = new JSONObject().put("sub", money(sub)).put("shipping", money(shipping)).put("handling", "0")
				.put("tax", money(tax)).put("discount", "0").put("total", money(sub.add(shipping).add(tax)));
		return new JSONObject().put("order_id", seed.getString("order_id")).put("customer_id", account.id)
				.put("date", DATE_TIME.format(date.getTime())).put("status", seed.getString("status"))
				.put("items", items).put("totals", totals).put("billing", shipTo).put("shipping", shipTo)
				.put("payment_method", seed.getString("payment_method")).put("shipping_method", "Ground");
	}

	private Account customerOf(JSONObject order) {
		return byId.get(any(order, "customer_id", "customerId", "user_id"));
	}

	private JSONObject party(JSONObject order, String key) {
		JSONObject address = order.optJSONObject(key);
		return address != null ? address : new JSONObject();
	}

	/** A row of the order history. */
	private JSONObject summary(JSONObject order) throws Exception {
		Account account = customerOf(order);
		JSONObject billing = party(order, "billing"), shipping = party(order, "shipping");
		String first = any(billing, "first_name"), last = any(billing, "last_name");
		if (first.isEmpty() && account != null) {
			first = account.firstName;
			last = account.lastName;
		}
		JSONArray products = new JSONArray();
		JSONArray items = order.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++)
			products.put(new JSONObject().put("product_title", any(items.getJSONObject(i), "title", "product_title", "name"))
					.put("sku", any(items.getJSONObject(i), "sku")));
		String date = any(order, "date", "order_date");
		return new JSONObject().put("created_by", "web").put("created_datetime", date)
				.put("customers_city", any(billing, "city")).put("customers_email_address", account == null ? "" : account.email)
				.put("customers_first_name", first).put("customers_last_name", last)
				.put("customers_name", (first + " " + last).trim()).put("customers_state", any(billing, "state"))
				.put("customers_telephone", any(billing, "phone_number")).put("customers_zip", any(billing, "zipcode"))
				.put("delivery_name", (any(shipping, "first_name") + " " + any(shipping, "last_name")).trim())
				.put("merchant_order_id", any(order, "order_id")).put("modified_datetime", date).put("order_date", date)
				.put("order_id", any(order, "order_id")).put("order_status", any(order, "status", "order_status"))
				.put("products", products).put("source", "app")
				.put("total_tax", any(order.optJSONObject("totals"), "tax")).put("user_id", any(order, "customer_id"));
	}

	private synchronized Object orders(StandInServer.Request request) throws Exception {
		String customer = request.data.optString("customerId");
		String from = request.data.optString("dateStart"), to = request.data.optString("dateEnd");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject order : server.orders) {
			String day = any(order, "date", "order_date");
			day = day.length() > 10 ? day.substring(0, 10) : day;
			if (customer.equals(any(order, "customer_id", "customerId", "user_id"))
					&& (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0))
				mine.add(order);
		}
		if (mine.isEmpty())
			return code(NOT_FOUND);
		// Newest first.
		Collections.sort(mine, (a, b) -> any(b, "date", "order_date").compareTo(any(a, "date", "order_date")));
		int page = Math.max(1, request.data.optInt("offset", 1));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * ORDERS_PAGE; i < Math.min(mine.size(), page * ORDERS_PAGE); i++)
			rows.put(summary(mine.get(i)));
		if (rows.length() == 0)
			return code(NOT_FOUND);
		return result(new JSONObject().put("total", mine.size()).put("orders", rows));
	}

	/** The order detail reply: the order with its totals and addresses, and its items. */
	private JSONObject detail(JSONObject order) throws Exception {
		Account account = customerOf(order);
		JSONObject billing = party(order, "billing"), shipping = party(order, "shipping");
		JSONObject totals = order.optJSONObject("totals");
		String first = any(billing, "first_name"), last = any(billing, "last_name");
		if (first.isEmpty() && account != null) {
			first = account.firstName;
			last = account.lastName;
		}
		JSONObject head = new JSONObject().put("order_id", any(order, "order_id"))
				.put("order_date", any(order, "date", "order_date")).put("order_status", any(order, "status", "order_status"))
				.put("payment_method", any(order, "payment_method")).put("shipping_method", any(order, "shipping_method"))
				.put("delivery_name", (any(shipping, "first_name") + " " + any(shipping, "last_name")).trim())
				.put("delivery_street_address", any(shipping, "address_line_1"))
				.put("delivery_city", any(shipping, "city")).put("delivery_state", any(shipping, "state"))
				.put("delivery_country", any(shipping, "country")).put("delivery_postcode", any(shipping, "zipcode"))
				.put("customers_first_name", first).put("customers_last_name", last)
				.put("customers_street_address", any(billing, "address_line_1")).put("customers_city", any(billing, "city"))
				.put("customers_state", any(billing, "state")).put("customers_country", any(billing, "country"))
				.put("customers_postcode", any(billing, "zipcode"))
				.put("customers_email_address", account == null ? "" : account.email)
				.put("user_id", any(order, "customer_id"));
		String[][] amounts = { { "total_sub", "sub" }, { "total_shipping", "shipping" }, { "total_handling", "handling" },
				{ "total_tax", "tax" }, { "total_discount", "discount" }, { "total_total", "total" } };
		for (String[] amount : amounts) {
			String value = any(totals, amount[1]);
			head.put(amount[0], value.isEmpty() ? "0" : money(new BigDecimal(value)));
		}
		JSONArray items = new JSONArray();
		JSONArray orderItems = order.optJSONArray("items");
		for (int i = 0; orderItems != null && i < orderItems.length(); i++) {
			JSONObject item = orderItems.getJSONObject(i);
			items.put(new JSONObject().put("order_item_id", any(order, "order_id") + "-" + (i + 1))
					.put("product_text", any(item, "title", "product_title", "name")).put("sku", any(item, "sku"))
					.put("qty", any(item, "qty", "quantity")).put("list_price", any(item, "price", "list_price"))
					.put("core", any(item, "core").isEmpty() ? "0" : any(item, "core"))
					.put("shipping", new JSONObject().put("shipping_method", any(order, "shipping_method"))));
		}
		return new JSONObject().put("order", head).put("order_items", items);
	}

	private JSONObject findOrder(String orderId) {
		for (JSONObject order : server.orders)
			if (orderId.equals(any(order, "order_id")))
				return order;
		return null;
	}

	private synchronized Object order(StandInServer.Request request) throws Exception {
		JSONObject order = findOrder(request.data.optString("order_id"));
		if (order == null || !request.data.optString("customer_id").equals(any(order, "customer_id")))
			return code(NOT_FOUND);
		return result(detail(order));
	}

	/** Track order, signed out: the order number and the last name on the order must match. */
	private synchronized Object orderStatus(StandInServer.Request request) throws Exception {
		JSONObject order = findOrder(request.data.optString("order_id").trim());
		if (order == null)
			return code(NOT_FOUND);
		String last = request.data.optString("customers_last_name").trim();
		JSONObject head = detail(order).getJSONObject("order");
		if (last.isEmpty() || !last.equalsIgnoreCase(head.getString("customers_last_name")))
			return code(NOT_FOUND);
		return result(detail(order));
	}
}
