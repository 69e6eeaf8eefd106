package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Stand-in catalog of the browse screens, from store.json: categories, brand letters and brands,
 * product family listings (by category, brand, search term, vehicle, refinements; paged by
 * offset), family details, the products (SKUs) of a family narrowed by the chosen attributes,
 * reviews, related families and gallery images.
 *
 * Ids: a family's endeca_id and pf_code are its id; a product's id, p_id, endeca_id, usap_sku
 * and site sku are its "sku"; an attribute group's _id is the attribute name and a value's id is
 * "Name:Value" (e.g. "Position:Front").
 */
final class CatalogOps {

	/** The op name the product page sends to get a family's details and its products at once. */
	static final String DETAILS_AND_PRODUCTS = "{\"getProductFamilyDetails\":{},\"getProducts\":{}}";

	private CatalogOps() {
	}

	static void register(final StandInServer server) {
		final JSONObject store = server.store;

		// One row per first letter of the brand names, with the number of brands under it.
		server.on("getBrandLettersList", request -> {
			TreeMap<String, Integer> letters = new TreeMap<String, Integer>();
			JSONArray brands = store.getJSONArray("brands");
			for (int i = 0; i < brands.length(); i++) {
				String letter = letterOf(brands.getJSONObject(i));
				letters.put(letter, letters.containsKey(letter) ? letters.get(letter) + 1 : 1);
			}
			JSONArray value = new JSONArray();
			for (String letter : letters.keySet())
				value.put(new JSONObject().put("letter", letter).put("brandId", letter)
						.put("link", "/brands/" + letter.toLowerCase(Locale.US))
						.put("totalCount", String.valueOf(letters.get(letter))));
			return new JSONObject().put("value", value);
		});

		// The brands under one letter, in the data file's order (the app sorts them).
		server.on("getBrands", request -> {
			String letter = request.data.optString("brandId");
			JSONArray records = new JSONArray();
			JSONArray brands = store.getJSONArray("brands");
			for (int i = 0; i < brands.length(); i++) {
				JSONObject brand = brands.getJSONObject(i);
				if (letterOf(brand).equalsIgnoreCase(letter))
					records.put(new JSONObject().put("id", brand.getString("id"))
							.put("endeca_id", brand.getString("id")).put("link_text", brand.getString("name"))
							.put("brand_title", brand.getString("name")));
			}
			if (records.length() == 0)
				return StandInServer.error(6000);
			return new JSONObject().put("value", new JSONObject().put("records", records)).put("getBreadcrumbs",
					new JSONArray().put(new JSONObject().put("breadcrumbName", "Home"))
							.put(new JSONObject().put("breadcrumbName", letter)));
		});

		// The top-level categories the shop sells, each with its subcategories.
		server.on("getCategories", request -> {
			String shopId = request.data.optString("shopId");
			JSONArray records = new JSONArray();
			JSONArray categories = store.getJSONArray("categories");
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				if (category.optString("parentId").isEmpty() && inShop(category, shopId)) {
					JSONObject record = category(category, records.length() + 1);
					JSONArray subcategories = new JSONArray();
					for (int j = 0; j < categories.length(); j++)
						if (categories.getJSONObject(j).optString("parentId").equals(category.getString("id")))
							subcategories.put(category(categories.getJSONObject(j), subcategories.length() + 1));
					records.put(record.put("subcategories", subcategories));
				}
			}
			if (records.length() == 0)
				return StandInServer.error(6000);
			return new JSONObject().put("value", new JSONObject().put("shopId", shopId)
					.put("record_count", String.valueOf(records.length())).put("state", "").put("records", records));
		});

		// A page of the families of a category, brand or part, for the shop and vehicle sent.
		server.on("getProductFamilies", request -> listing(server, request.data, families(store, request.data)));

		// A search: a product's sku opens that product, a family's exact name opens that family,
		// any other text lists the families whose name, brand and category hold all its words.
		server.on("search", request -> {
			String term = request.data.optString("searchKeyword").trim();
			JSONObject product = find(store.getJSONArray("products"), "sku", term);
			if (product != null) {
				JSONObject family = find(store.getJSONArray("families"), "id", product.getString("familyId"));
				return new JSONObject().put("type", "ProductDetail").put("value", new JSONObject()
						.put("id", product.getString("sku")).put("name", product.getString("name"))
						.put("jcw_sku", product.getString("sku")).put("legacy_productFamilyId", family.getString("id"))
						.put("isUniversal", flag(family.optBoolean("universal"))).put("media_code", ""));
			}
			JSONArray all = store.getJSONArray("families");
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).getString("name").equalsIgnoreCase(term)) {
					JSONObject family = all.getJSONObject(i);
					return new JSONObject().put("type", "ProductFamilyDetail").put("value", new JSONObject()
							.put("id", family.getString("id")).put("name", family.getString("name"))
							.put("isUniversal", flag(family.optBoolean("universal")))
							.put("pf_code", family.getString("id")).put("type_value", family.getString("name")));
				}
			JSONArray families = families(store, request.data);
			if (families.length() == 0)
				return StandInServer.error(6000);
			JSONObject node = listing(server, request.data, families);
			return node.put("type", "ProductFamily");
		});

		server.on("getProductFamilyDetails", request -> {
			JSONObject family = find(store.getJSONArray("families"), "id", request.data.optString("productFamilyId"));
			if (family == null)
				return StandInServer.error(6000);
			return new JSONObject().put("value", details(store, family, request.data));
		});

		server.on("getProducts", request -> {
			JSONObject family = find(store.getJSONArray("families"), "id", request.data.optString("productFamilyId"));
			if (family == null)
				return StandInServer.error(6000);
			return products(server, family, request.data);
		});

		// The product page's own form: the family (under its legacy id) and its products, or only
		// the product searched for (skuId).
		server.on(DETAILS_AND_PRODUCTS, request -> {
			JSONObject family = find(store.getJSONArray("families"), "id", request.data.optString("productFamilyId"));
			JSONObject result = new JSONObject();
			if (family == null)
				result.put("getProductFamilyDetails", StandInServer.error(6000)).put("getProducts",
						StandInServer.error(6000));
			else
				result.put("getProductFamilyDetails", new JSONObject().put("value", details(store, family, request.data)))
						.put("getProducts", products(server, family, request.data));
			return new StandInServer.Raw(new JSONObject().put("_payload", new JSONObject().put("result", result))
					.toString());
		});

		// Every review of the family (pf_code = its id), with the average rating.
		server.on("getReviewDetails", request -> {
			JSONObject family = find(store.getJSONArray("families"), "id", request.data.optString("pf_code"));
			if (family == null)
				return StandInServer.error(6000);
			JSONArray reviews = family.optJSONArray("reviews");
			JSONArray list = new JSONArray();
			double sum = 0;
			for (int i = 0; reviews != null && i < reviews.length(); i++) {
				JSONObject review = reviews.getJSONObject(i);
				sum += Double.parseDouble(review.getString("rating"));
				list.put(new JSONObject().put("ReviewerId", "R" + (i + 1)).put("Title", review.getString("title"))
						.put("DisplayName", review.getString("name")).put("ReviewText", review.getString("text"))
						.put("Pros", review.optString("pros")).put("Cons", review.optString("cons"))
						.put("SubmissionTime", review.getString("date")).put("RatingValues", new JSONObject()
								.put("Features", new JSONObject().put("Rating", review.getString("rating"))
										.put("RatingRange", "5"))));
			}
			JSONObject details = new JSONObject().put("pf_code", family.getString("id"))
					.put("total_review", String.valueOf(list.length()))
					.put("avg_rating", list.length() == 0 ? "0" : String.format(Locale.US, "%.1f", sum / list.length()))
					.put("reviews", list);
			return new JSONObject().put("review_details", details);
		});

		// The families the data file lists as related to the family.
		server.on("getRelatedPartFamilies", request -> {
			JSONObject family = find(store.getJSONArray("families"), "id", request.data.optString("productFamilyId"));
			JSONArray related = family == null ? null : family.optJSONArray("related");
			JSONArray records = new JSONArray();
			for (int i = 0; related != null && i < related.length(); i++) {
				JSONObject other = find(store.getJSONArray("families"), "id", related.getString(i));
				double[] regular = prices(store, other, "listPrice"), sale = prices(store, other, "price");
				records.put(new JSONObject().put("id", other.getString("id")).put("name", other.getString("name"))
						.put("name_old", other.getString("name")).put("partname", categoryName(store, other))
						.put("endeca_id", other.getString("id")).put("brand", brandName(store, other))
						.put("image", other.optString("image")).put("isS7", flag(!other.optString("image").isEmpty()))
						.put("unit_of_measurement", "Each")
						.put("pricing", new JSONObject().put("regular_price", money(regular[0]))
								.put("retail_price", money(regular[1])).put("sale_price", money(sale[0]))
								.put("sale_price_range", new JSONArray().put(money(sale[0])).put(money(sale[1])))));
			}
			return new JSONObject().put("value", new JSONObject().put("records", records));
		});

		// The gallery of a family (endeca_id) or of a product's family (usap_sku): its image and
		// its other images.
		server.on("gets7ImagesForProducts", request -> {
			JSONObject family = find(store.getJSONArray("families"), "id", request.data.optString("endeca_id"));
			JSONObject product = find(store.getJSONArray("products"), "sku", request.data.optString("usap_sku"));
			if (family == null && product != null)
				family = find(store.getJSONArray("families"), "id", product.getString("familyId"));
			JSONArray images = new JSONArray();
			if (family != null && !family.optString("image").isEmpty()) {
				List<String> urls = new ArrayList<String>();
				urls.add(family.getString("image"));
				JSONArray more = family.optJSONArray("images");
				for (int i = 0; more != null && i < more.length(); i++)
					urls.add(more.getString(i));
				for (String url : urls)
					images.put(new JSONObject().put("image", url).put("big_image", url.replace(".png", "-big.png")));
			}
			return images;
		});
	}

	private static String letterOf(JSONObject brand) throws Exception {
		return brand.getString("name").substring(0, 1).toUpperCase(Locale.US);
	}

	private static JSONObject category(JSONObject category, int sequence) throws Exception {
		JSONObject record = new JSONObject().put("id", category.getString("id"))
				.put("name", category.getString("name")).put("endeca_id", category.getString("id"))
				.put("link_text", category.getString("name")).put("longbow_legacy_id", "")
				.put("sequence", String.valueOf(sequence));
		if (!category.optString("image").isEmpty())
			record.put("image", new JSONObject().put("cat_id", category.getString("id"))
					.put("name", category.getString("name")).put("path", category.getString("image")));
		return record;
	}

	private static boolean inShop(JSONObject category, String shopId) throws Exception {
		if (shopId.isEmpty())
			return true;
		JSONArray shops = category.optJSONArray("shops");
		for (int i = 0; shops != null && i < shops.length(); i++)
			if (shops.getString(i).equals(shopId))
				return true;
		return false;
	}

	static JSONObject find(JSONArray entries, String key, String value) throws Exception {
		for (int i = 0; i < entries.length(); i++)
			if (entries.getJSONObject(i).optString(key).equalsIgnoreCase(value))
				return entries.getJSONObject(i);
		return null;
	}

	private static String flag(boolean on) {
		return on ? "1" : "0";
	}

	private static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	private static String brandName(JSONObject store, JSONObject family) throws Exception {
		JSONObject brand = find(store.getJSONArray("brands"), "id", family.optString("brandId"));
		return brand == null ? "" : brand.getString("name");
	}

	private static String categoryName(JSONObject store, JSONObject family) throws Exception {
		JSONObject category = find(store.getJSONArray("categories"), "id", family.optString("categoryId"));
		return category == null ? "" : category.getString("name");
	}

	/** The category of the family and its parent. */
	private static List<JSONObject> categoryPath(JSONObject store, JSONObject family) throws Exception {
		List<JSONObject> path = new ArrayList<JSONObject>();
		JSONObject category = find(store.getJSONArray("categories"), "id", family.optString("categoryId"));
		while (category != null) {
			path.add(0, category);
			String parent = category.optString("parentId");
			category = parent.isEmpty() ? null : find(store.getJSONArray("categories"), "id", parent);
		}
		return path;
	}

	private static List<JSONObject> productsOf(JSONObject store, JSONObject family) throws Exception {
		List<JSONObject> products = new ArrayList<JSONObject>();
		JSONArray all = store.getJSONArray("products");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("familyId").equals(family.getString("id")))
				products.add(all.getJSONObject(i));
		return products;
	}

	/** Lowest and highest of a price field over the family's products (its own "price" if none). */
	private static double[] prices(JSONObject store, JSONObject family, String field) throws Exception {
		double low = Double.MAX_VALUE, high = 0;
		for (JSONObject product : productsOf(store, family)) {
			double price = Double.parseDouble(product.getString(field));
			low = Math.min(low, price);
			high = Math.max(high, price);
		}
		if (high == 0)
			low = high = Double.parseDouble(family.optString("price", "0"));
		return new double[] { low, high };
	}

	/** The most a product of the family is marked down (0: not on sale). */
	private static double markdown(JSONObject store, JSONObject family) throws Exception {
		double most = 0;
		for (JSONObject product : productsOf(store, family))
			most = Math.max(most, Double.parseDouble(product.getString("listPrice"))
					- Double.parseDouble(product.getString("price")));
		return most;
	}

	private static boolean onSale(JSONObject store, JSONObject family) throws Exception {
		return markdown(store, family) > 0;
	}

	/** Universal families fit every vehicle; others the models they list (all, if none listed). */
	private static boolean fits(JSONObject family, String modelId) throws Exception {
		JSONArray models = family.optJSONArray("fits");
		if (family.optBoolean("universal") || models == null)
			return true;
		for (int i = 0; i < models.length(); i++)
			if (models.getString(i).equals(modelId))
				return true;
		return false;
	}

	private static boolean contains(String text, String words) {
		for (String word : words.toLowerCase(Locale.US).split("\\s+"))
			if (!text.toLowerCase(Locale.US).contains(word))
				return false;
		return true;
	}

	/** The families the request asks for: category (or its parent), brand, search words, shop, vehicle. */
	private static JSONArray families(JSONObject store, JSONObject data) throws Exception {
		String categoryId = data.optString("categoryId"), brandId = data.optString("brandId");
		String term = data.optString("searchKeyword").trim(), shopId = data.optString("shopId");
		String modelId = data.optString("modelId");
		JSONArray result = new JSONArray();
		JSONArray all = store.getJSONArray("families");
		for (int i = 0; i < all.length(); i++) {
			JSONObject family = all.getJSONObject(i);
			List<JSONObject> path = categoryPath(store, family);
			boolean inCategory = categoryId.isEmpty();
			for (JSONObject category : path)
				inCategory |= category.getString("id").equals(categoryId);
			if (!inCategory || !brandId.isEmpty() && !brandId.equals(family.optString("brandId")))
				continue;
			if (!term.isEmpty() && !contains(family.getString("name") + " " + brandName(store, family) + " "
					+ categoryName(store, family), term))
				continue;
			if (path.isEmpty() || !inShop(path.get(path.size() - 1), shopId))
				continue;
			if (!modelId.isEmpty() && !fits(family, modelId))
				continue;
			result.put(family);
		}
		return result;
	}

	/** The reply node of a listing: the page the navparams ask for (offset, limit) of the families. */
	private static JSONObject listing(StandInServer server, JSONObject data, JSONArray families) throws Exception {
		JSONObject store = server.store;
		families = RefineOps.filter(server, families, data);
		JSONObject nav = data.optJSONObject("navparams");
		int offset = nav == null ? 0 : nav.optInt("offset", 0), limit = nav == null ? 20 : nav.optInt("limit", 20);
		JSONArray records = new JSONArray();
		for (int i = offset; i < families.length() && i < offset + limit; i++) {
			JSONObject family = families.getJSONObject(i);
			List<JSONObject> path = categoryPath(store, family);
			double[] regular = prices(store, family, "listPrice"), sale = prices(store, family, "price");
			boolean onSale = onSale(store, family);
			JSONArray reviews = family.optJSONArray("reviews");
			records.put(new JSONObject().put("id", family.getString("id")).put("endeca_id", family.getString("id"))
					.put("pf_rank", String.valueOf(i + 1)).put("name", family.getString("name"))
					.put("brand", brandName(store, family)).put("image", family.optString("image"))
					.put("rating", family.optString("rating")).put("review_count", String.valueOf(reviews == null ? 0 : reviews.length()))
					.put("isSale", flag(onSale)).put("isClearance", "0").put("isNew", "0")
					.put("special_price", family.optString("specialPrice", "0")).put("isTruckFreight", "0")
					.put("promotion_creative", onSale ? money(markdown(store, family)) : "")
					.put("low_price_range", money(regular[0])).put("high_price_range", money(regular[1]))
					.put("low_sale_price_range", money(sale[0])).put("high_sale_price_range", money(sale[1]))
					.put("sale_price", money(sale[0])).put("retail_price", money(regular[1]))
					.put("isCustom", flag(!family.optBoolean("universal")))
					.put("isUniversal", flag(family.optBoolean("universal")))
					.put("productCount", String.valueOf(productsOf(store, family).size()))
					.put("part_name", categoryName(store, family)).put("categoryName", categoryName(store, family))
					.put("tlc_name", path.get(0).getString("name")).put("tlc_id", path.get(0).getString("id"))
					.put("unit_of_measurement", "Each"));
		}
		JSONObject value = new JSONObject().put("record_count", String.valueOf(families.length()))
				.put("filter_id", nav == null ? "" : nav.optString("link")).put("shopId", data.optString("shopId"))
				.put("shopName", "").put("records", records);
		JSONObject category = find(store.getJSONArray("categories"), "id", data.optString("categoryId"));
		if (category != null)
			value.put("page_info", new JSONObject().put("dim_value_id", category.getString("id"))
					.put("id", category.getString("id")).put("name", category.getString("name")).put("type", "category")
					.put("parent_id", category.optString("parentId")));
		JSONObject node = new JSONObject().put("value", value);
		RefineOps.describe(server, node, families, data);
		return node;
	}

	/** The value node of getProductFamilyDetails; vehicle_fits for the modelId sent. */
	private static JSONObject details(JSONObject store, JSONObject family, JSONObject data) throws Exception {
		double[] regular = prices(store, family, "listPrice"), sale = prices(store, family, "price");
		JSONArray reviews = family.optJSONArray("reviews");
		JSONObject category = find(store.getJSONArray("categories"), "id", family.optString("categoryId"));
		JSONObject brand = find(store.getJSONArray("brands"), "id", family.optString("brandId"));
		String modelId = data.optString("modelId");
		boolean vendor = brand != null && brand.optBoolean("vendor");
		List<JSONObject> products = productsOf(store, family);
		JSONObject detail = new JSONObject().put("id", family.getString("id")).put("endeca_id", family.getString("id"))
				.put("name", family.getString("name")).put("name_old", family.getString("name"))
				.put("brand", brandName(store, family)).put("brandId", family.optString("brandId"))
				.put("channelized_pf_code", "PF" + family.getString("id"))
				.put("universal", flag(family.optBoolean("universal")))
				.put("vehicle_fits", String.valueOf(!modelId.isEmpty() && fits(family, modelId)))
				.put("special_price", family.optString("specialPrice", "0")).put("isSale", flag(onSale(store, family)))
				.put("isClearance", "0").put("isTruckFreight", "0").put("productinfo", family.optString("info"))
				.put("review_count", String.valueOf(reviews == null ? 0 : reviews.length()))
				.put("review_rating", family.optString("rating"))
				.put("common_attributes", family.has("features") ? family.getJSONArray("features") : new JSONArray())
				.put("category", category == null ? "" : category.getString("name"))
				.put("categoryId", family.optString("categoryId")).put("unit", "Each")
				.put("pricing", new JSONObject().put("regular", new JSONArray().put(regular[0]).put(regular[1]))
						.put("sale", new JSONArray().put(sale[0]).put(sale[1])).put("surcharge", 0))
				.put("image", family.optString("image")).put("isS7", flag(!family.optString("image").isEmpty()))
				.put("regional_code", vendor ? brand.getString("name") : "")
				// A vendor page names its product by the family's first sku.
				.put("min_price", vendor && !products.isEmpty() ? products.get(0).getString("sku") : "")
				.put("max_price", "").put("series", "").put("fit_not_required", "0");
		return detail;
	}

	/**
	 * The getProducts node: the family's products that have every chosen attribute value
	 * ("attributes": ids "Name:Value"; skuId: one product), and the attribute groups of those
	 * products. A group is mandatory while the family requires it and none of its values is chosen.
	 */
	private static JSONObject products(StandInServer server, JSONObject family, JSONObject data) throws Exception {
		JSONObject store = server.store;
		List<String> chosen = new ArrayList<String>();
		JSONArray attributes = data.optJSONArray("attributes");
		for (int i = 0; attributes != null && i < attributes.length(); i++)
			chosen.add(attributes.getString(i));
		String skuId = data.optString("skuId");
		JSONArray entries = new JSONArray();
		for (JSONObject product : productsOf(store, family)) {
			boolean keep = skuId.isEmpty() || skuId.equalsIgnoreCase(product.getString("sku"));
			JSONObject values = product.optJSONObject("attributes");
			for (String id : chosen) {
				String name = id.substring(0, Math.max(id.indexOf(':'), 0));
				keep &= values != null && values.has(name) && id.equals(name + ":" + values.getString(name));
			}
			if (keep)
				entries.put(product);
		}
		entries = RefineOps.filter(server, entries, data);
		TreeMap<String, List<String>> groups = new TreeMap<String, List<String>>();
		JSONArray value = new JSONArray();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject product = entries.getJSONObject(i);
			JSONObject values = product.optJSONObject("attributes");
			JSONArray shown = new JSONArray();
			for (String name : values == null ? new ArrayList<String>() : sortedKeys(values)) {
				shown.put(name + ": " + values.getString(name));
				if (!groups.containsKey(name))
					groups.put(name, new ArrayList<String>());
				if (!groups.get(name).contains(values.getString(name)))
					groups.get(name).add(values.getString(name));
			}
			value.put(product(store, family, product).put("product_attribute", shown));
		}
		JSONArray mandatory = family.optJSONArray("mandatory");
		JSONArray familyAttributes = new JSONArray();
		for (String name : groups.keySet()) {
			boolean required = false, picked = false;
			for (int i = 0; mandatory != null && i < mandatory.length(); i++)
				required |= mandatory.getString(i).equals(name);
			for (String id : chosen)
				picked |= id.startsWith(name + ":");
			JSONArray records = new JSONArray();
			for (String v : groups.get(name))
				records.put(new JSONObject().put("id", name + ":" + v).put("value", v));
			familyAttributes.put(new JSONObject().put("_id", name).put("_attribute", name)
					.put("mandatory", flag(required && !picked)).put("records", records));
		}
		JSONObject node = new JSONObject().put("family_attributes", familyAttributes).put("value", value);
		RefineOps.describe(server, node, entries, data);
		return node;
	}

	private static List<String> sortedKeys(JSONObject object) {
		List<String> keys = new ArrayList<String>();
		java.util.Iterator<String> it = object.keys();
		while (it.hasNext())
			keys.add(it.next());
		Collections.sort(keys);
		return keys;
	}

	/** One product (SKU) as the product listing and product page read it. */
	private static JSONObject product(JSONObject store, JSONObject family, JSONObject product) throws Exception {
		String sku = product.getString("sku");
		boolean onSale = Double.parseDouble(product.getString("price")) < Double.parseDouble(product.getString("listPrice"));
		return new JSONObject().put("id", sku).put("p_id", sku).put("endeca_id", sku).put("usap_sku", sku)
				.put("usap_sku_id", sku).put("name", product.getString("name"))
				.put("productFamilyId", family.getString("id")).put("legacy_productFamilyId", family.getString("id"))
				.put("pf_name", family.getString("name")).put("brand", brandName(store, family))
				.put("category", categoryName(store, family)).put("universal", flag(family.optBoolean("universal")))
				.put("special_price", family.optString("specialPrice", "0")).put("isSale", flag(onSale))
				.put("isClearance", "0").put("display_number", "M-" + sku).put("media_code", "").put("unit", "Each")
				.put("AnticipatedShipOutTime", product.optInt("stock") > 0 ? "Ships in 1 business day" : "Backordered")
				.put("QuantitySold", "").put("isS7", flag(!family.optString("image").isEmpty()))
				.put("thumb_image", family.optString("image"))
				.put("pricing", new JSONObject().put("regular_price", product.getString("listPrice"))
						.put("sale_price", product.getString("price")).put("list_price", product.getString("listPrice"))
						.put("core", product.optString("core")))
				.put("site_specific_data", new JSONObject().put("sku", sku));
	}
}
