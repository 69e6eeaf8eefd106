package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in refinements of the listings: narrows a listing by the refinements the app sends and
 * describes the refinement groups and sort options of a listing; getParts gives the details of the
 * products saved in the wish list.
 * <p>
 * The listings (getProductFamilies, search, getProducts) call {@link #filter} on their entries
 * (the store's families or products, or records built from them with the same "id"/"sku"), then
 * page what it returns, and call {@link #describe} with their reply node and the filtered entries.
 * <p>
 * A family listing is narrowed by navparams.link, "N=" (or "PN=") and dimension value ids joined
 * by "+": c&lt;categoryId&gt; (the category or one below it), b&lt;brandId&gt;, p&lt;band&gt; (price
 * band, see {@link #BANDS}), fsale / fstock (Filter By), a&lt;attribute value id&gt; (a product of
 * the family has it); values of one kind add up, kinds narrow each other; unknown ids are passed
 * over. partId (a category title chosen in the category tree) keeps the families of that category
 * and below. navparams.Ns sorts: price|0, price|1, name|0, rating|1; "" keeps the store's order.
 * <p>
 * A family listing's attribute values (a&lt;id&gt;) number the distinct name/value pairs of the
 * store's products in order ("a1", "a2", …).
 * <p>
 * A product listing (getProducts) narrows by its chosen attributes itself; describe adds the chosen
 * ones as family_attributes_selected.
 */
final class RefineOps {

	/** Price bands of the family listing: lower bound (inclusive) and label; p1 is the first. */
	static final Object[][] BANDS = { { 0.0, "Under $50" }, { 50.0, "$50 to $100" },
			{ 100.0, "$100 to $200" }, { 200.0, "$200 and Up" } };

	private static final String[][] FILTERS = { { "sale", "On Sale" }, { "stock", "In Stock" } };

	private static final String[][] SORTS = { { "Best Match", "" }, { "Price: Low to High", "price|0" },
			{ "Price: High to Low", "price|1" }, { "Name: A to Z", "name|0" }, { "Top Rated", "rating|1" } };

	private RefineOps() {
	}

	static void register(StandInServer server) {
		// The details of the wish list's products, by the p_id the product detail screen saved.
		server.on("getParts", request -> {
			JSONArray ids = request.data.optJSONArray("endecaId");
			JSONArray records = new JSONArray();
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject product = product(server, ids.getString(i));
				if (product != null)
					records.put(part(server, product));
			}
			return new JSONObject().put("Records", records);
		});
	}

	/** The listing's entries narrowed and sorted by the request's refinements. */
	static JSONArray filter(StandInServer server, JSONArray entries, JSONObject data) {
		try {
			return narrow(server, entries, data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Adds the refinement groups and sort options of the listing to its reply node. */
	static void describe(StandInServer server, JSONObject reply, JSONArray entries, JSONObject data) {
		try {
			if (data.has("navparams"))
				describeFamilies(server, reply, entries, data);
			else
				describeProducts(server, reply, entries, data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONArray narrow(StandInServer server, JSONArray entries, JSONObject data) throws Exception {
		// A product listing (getProducts) narrows by its chosen attributes itself.
		if (!data.has("navparams"))
			return entries;
		List<JSONObject> kept = new ArrayList<JSONObject>();
		Map<Character, Set<String>> dims = byKind(link(server, data));
		String partId = data.optString("partId");
		for (int i = 0; i < entries.length(); i++) {
			JSONObject family = familyOf(server, entries.getJSONObject(i));
			boolean keep = partId.isEmpty() || inPart(server, family.optString("categoryId"), partId);
			for (Map.Entry<Character, Set<String>> kind : dims.entrySet()) {
				boolean any = false;
				for (String value : kind.getValue())
					any |= matches(server, family, kind.getKey(), value);
				keep &= any;
			}
			if (keep)
				kept.add(entries.getJSONObject(i));
		}
		final String sort = data.getJSONObject("navparams").optString("Ns");
		final StandInServer s = server;
		Comparator<JSONObject> order = null;
		if (sort.startsWith("price"))
			order = (a, b) -> Double.compare(price(s, familyOf(s, a)), price(s, familyOf(s, b)));
		else if (sort.startsWith("name"))
			order = (a, b) -> familyOf(s, a).optString("name").compareToIgnoreCase(familyOf(s, b).optString("name"));
		else if (sort.startsWith("rating"))
			order = (a, b) -> Double.compare(familyOf(s, a).optDouble("rating", 0), familyOf(s, b).optDouble("rating", 0));
		if (order != null) {
			if (sort.endsWith("|1"))
				order = order.reversed();
			Collections.sort(kept, order);
		}
		return new JSONArray(kept);
	}

	/** The family listing's sort options, refinement groups, chosen refinements and breadcrumbs. */
	private static void describeFamilies(StandInServer server, JSONObject reply, JSONArray entries, JSONObject data)
			throws Exception {
		// The sort options go with the listing's value, where the listing parser reads them.
		String sort = data.getJSONObject("navparams").optString("Ns");
		JSONArray sorts = new JSONArray();
		for (String[] option : SORTS)
			sorts.put(new JSONObject().put("label", option[0]).put("value", option[1])
					.put("selected", option[1].equals(sort) ? "1" : "0"));
		(reply.optJSONObject("value") != null ? reply.getJSONObject("value") : reply).put("sort_options", sorts);

		List<String> link = link(server, data);
		Map<Character, Set<String>> dims = byKind(link);
		List<JSONObject> families = new ArrayList<JSONObject>();
		for (int i = 0; i < entries.length(); i++)
			families.add(familyOf(server, entries.getJSONObject(i)));
		String categoryId = data.optString("categoryId");
		String brandId = data.optString("brandId");
		boolean search = data.has("searchKeyword");

		JSONArray groups = new JSONArray();
		JSONArray tree = categoryTree(server, families, categoryId, link, search);
		if (tree.length() > 0)
			groups.put(new JSONObject().put("name", categoryId.isEmpty() ? "Category Partname" : "Sub Categories")
					.put("values", tree));
		if (brandId.isEmpty()) {
			JSONArray values = new JSONArray();
			for (JSONObject brand : list(server.store.getJSONArray("brands"))) {
				int count = count(server, families, 'b', brand.getString("id"));
				if (count > 0)
					values.put(new JSONObject().put("brand_name", brand.getString("name"))
							.put("brand_id", brand.getString("id")).put("count", String.valueOf(count))
							.put("dim_value_id", "b" + brand.getString("id")).put("link", join(link, null)));
			}
			group(groups, "Brands", values);
		}
		if (!dims.containsKey('p')) {
			JSONArray values = new JSONArray();
			for (int band = 1; band <= BANDS.length; band++) {
				int count = count(server, families, 'p', String.valueOf(band));
				if (count > 0)
					values.put(new JSONObject().put("label", BANDS[band - 1][1]).put("count", String.valueOf(count))
							.put("dim_value_id", "p" + band).put("link", join(link, "p" + band)));
			}
			group(groups, "Price", values);
		}
		JSONArray filters = new JSONArray();
		for (String[] filter : FILTERS) {
			int count = count(server, families, 'f', filter[0]);
			if (count > 0 && !link.contains("f" + filter[0]))
				filters.put(new JSONObject().put("label", filter[1]).put("filter_value", filter[0])
						.put("count", String.valueOf(count)).put("dim_value_id", "f" + filter[0])
						.put("link", join(link, "f" + filter[0])));
		}
		group(groups, "Filter By", filters);
		// One group per attribute of the listed families' products, until one of its values is chosen.
		Set<String> chosenNames = new LinkedHashSet<String>();
		for (String dim : dims.containsKey('a') ? dims.get('a') : Collections.<String>emptySet())
			chosenNames.add(attributeName(server, dim));
		for (String name : attributeNames(server, families)) {
			if (chosenNames.contains(name))
				continue;
			JSONArray values = new JSONArray();
			for (String[] value : attributeValues(server, name)) {
				int count = count(server, families, 'a', value[0]);
				if (count > 0)
					values.put(new JSONObject().put("attr_title", value[1]).put("count", count)
							.put("dim_value_id", "a" + value[0]).put("link", join(link, "a" + value[0])));
			}
			group(groups, name, values);
		}
		reply.put("refinements", groups);

		JSONArray selected = new JSONArray();
		if (!brandId.isEmpty()) {
			JSONObject brand = find(server.store.getJSONArray("brands"), "id", brandId);
			List<String> rest = new ArrayList<String>(link);
			rest.remove("b" + brandId);
			selected.put(new JSONObject().put("type", "Top Brand")
					.put("name", brand == null ? brandId : brand.getString("name"))
					.put("dim_value_id", "b" + brandId).put("remove_link", join(rest, null)));
		}
		for (String dim : link) {
			String[] chip = chip(server, dim);
			if (dim.equals("b" + brandId))
				continue;
			List<String> rest = new ArrayList<String>(link);
			rest.remove(dim);
			selected.put(new JSONObject().put("type", chip[0]).put("name", chip[1])
					.put("dim_value_id", dim).put("remove_link", join(rest, null)));
		}
		reply.put("selected_refinements", selected);

		// The path from the top category to the listing's category.
		List<JSONObject> crumbs = new ArrayList<JSONObject>();
		for (JSONObject category = find(server.store.getJSONArray("categories"), "id", categoryId); category != null;
				category = find(server.store.getJSONArray("categories"), "id", category.optString("parentId")))
			crumbs.add(0, new JSONObject().put("breadcrumbId", category.getString("id"))
					.put("breadcrumbName", category.getString("name")));
		reply.put("breadcrumbs", new JSONArray(crumbs));
	}

	/**
	 * The chosen attribute values of a product listing (getProducts "attributes", ids "Name:Value"
	 * as CatalogOps gives them) as family_attributes_selected, each group mandatory when the family
	 * requires it; on the refine screen (refinements "1") family_attributes keeps only the groups
	 * still to choose from.
	 */
	private static void describeProducts(StandInServer server, JSONObject reply, JSONArray entries, JSONObject data)
			throws Exception {
		Map<String, JSONArray> chosen = new LinkedHashMap<String, JSONArray>();
		JSONArray ids = data.optJSONArray("attributes");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			String id = ids.getString(i);
			String name = id.substring(0, Math.max(id.indexOf(':'), 0));
			if (!chosen.containsKey(name))
				chosen.put(name, new JSONArray());
			chosen.get(name).put(new JSONObject().put("id", id).put("value", id.substring(id.indexOf(':') + 1)));
		}
		JSONObject family = find(server.store.getJSONArray("families"), "id", data.optString("productFamilyId"));
		JSONArray mandatory = family == null ? null : family.optJSONArray("mandatory");
		JSONArray selected = new JSONArray();
		for (Map.Entry<String, JSONArray> group : chosen.entrySet()) {
			boolean required = false;
			for (int i = 0; mandatory != null && i < mandatory.length(); i++)
				required |= mandatory.getString(i).equals(group.getKey());
			selected.put(new JSONObject().put("_id", group.getKey()).put("_attribute", group.getKey())
					.put("mandatory", required ? "1" : "0").put("records", group.getValue()));
		}
		reply.put("family_attributes_selected", selected);
		JSONArray groups = reply.optJSONArray("family_attributes");
		if ("1".equals(data.optString("refinements")) && groups != null) {
			JSONArray open = new JSONArray();
			for (int i = 0; i < groups.length(); i++)
				if (!chosen.containsKey(groups.getJSONObject(i).optString("_attribute")))
					open.put(groups.getJSONObject(i));
			reply.put("family_attributes", open);
		}
	}

	/** Every distinct attribute name/value pair of the store's products: {id, name, value}. */
	private static List<String[]> attributeIds(StandInServer server) throws Exception {
		List<String[]> ids = new ArrayList<String[]>();
		Set<String> seen = new LinkedHashSet<String>();
		for (JSONObject product : list(server.store.getJSONArray("products"))) {
			JSONObject attributes = product.optJSONObject("attributes");
			for (String name : names(attributes))
				if (seen.add(name + "\n" + attributes.getString(name)))
					ids.add(new String[] { String.valueOf(ids.size() + 1), name, attributes.getString(name) });
		}
		return ids;
	}

	private static String attributeId(StandInServer server, String name, String value) throws Exception {
		for (String[] id : attributeIds(server))
			if (id[1].equals(name) && id[2].equals(value))
				return id[0];
		return null;
	}

	/** The attribute name of a dimension value id a&lt;id&gt;, or null. */
	private static String attributeName(StandInServer server, String dim) throws Exception {
		for (String[] id : attributeIds(server))
			if (("a" + id[0]).equals(dim))
				return id[1];
		return null;
	}

	private static String attributeValue(StandInServer server, String id) throws Exception {
		for (String[] value : attributeIds(server))
			if (value[0].equals(id))
				return value[2];
		return null;
	}

	/** {id, value} of every value of the attribute. */
	private static List<String[]> attributeValues(StandInServer server, String name) throws Exception {
		List<String[]> values = new ArrayList<String[]>();
		for (String[] id : attributeIds(server))
			if (id[1].equals(name))
				values.add(new String[] { id[0], id[2] });
		return values;
	}

	/** The attribute names of the families' products, in the store's order. */
	private static Set<String> attributeNames(StandInServer server, List<JSONObject> families) throws Exception {
		Set<String> names = new LinkedHashSet<String>();
		for (String[] id : attributeIds(server))
			for (JSONObject family : families)
				for (JSONObject product : products(server, family.optString("id")))
					if (product.optJSONObject("attributes") != null
							&& id[2].equals(product.getJSONObject("attributes").optString(id[1], null)))
						names.add(id[1]);
		return names;
	}

	/** Type and name of the chip of a chosen dimension value, or null for an unknown one (passed over). */
	private static String[] chip(StandInServer server, String dim) throws Exception {
		String value = dim.substring(1);
		switch (dim.charAt(0)) {
		case 'c':
			JSONObject category = find(server.store.getJSONArray("categories"), "id", value);
			return category == null ? null : new String[] { "Category", category.getString("name") };
		case 'b':
			JSONObject brand = find(server.store.getJSONArray("brands"), "id", value);
			return brand == null ? null : new String[] { "Brands", brand.getString("name") };
		case 'p':
			int band = value.matches("[0-9]+") ? Integer.parseInt(value) : 0;
			return band < 1 || band > BANDS.length ? null : new String[] { "Price", (String) BANDS[band - 1][1] };
		case 'f':
			for (String[] filter : FILTERS)
				if (filter[0].equals(value))
					return new String[] { "Filter By", filter[1] };
			return null;
		case 'a':
			String name = attributeName(server, dim);
			return name == null ? null : new String[] { name, attributeValue(server, value) };
		default:
			return null;
		}
	}

	/**
	 * The category tree: in a category, its subcategories that hold listed families; elsewhere the
	 * top categories (with a title, which the app sends back as partId) holding their subcategories.
	 */
	private static JSONArray categoryTree(StandInServer server, List<JSONObject> families, String parentId,
			List<String> link, boolean search) throws Exception {
		JSONArray nodes = new JSONArray();
		int order = 0;
		for (JSONObject category : list(server.store.getJSONArray("categories"))) {
			if (!category.optString("parentId").equals(parentId))
				continue;
			String id = category.getString("id");
			int count = count(server, families, 'c', id);
			if (count == 0)
				continue;
			JSONArray children = categoryTree(server, families, id, link, search);
			// Rows of a top level hold their subcategories and carry a title; the search flow
			// shows the chosen category with no count.
			nodes.put(new JSONObject().put("category_name", category.getString("name")).put("category_id", id)
					.put("category_title", children.length() > 0 ? category.getString("name") : "")
					.put("category_link", id).put("category_order", String.valueOf(++order))
					.put("category_count", search && link.contains("c" + id) ? "" : String.valueOf(count))
					.put("dim_value_id", "c" + id).put("dim_value_name", category.getString("name"))
					.put("link", join(link, "c" + id)).put("subcategories", children));
		}
		return nodes;
	}

	private static void group(JSONArray groups, String name, JSONArray values) throws Exception {
		if (values.length() > 0)
			groups.put(new JSONObject().put("name", name).put("values", values));
	}

	private static int count(StandInServer server, List<JSONObject> families, char kind, String value) throws Exception {
		int count = 0;
		for (JSONObject family : families)
			if (matches(server, family, kind, value))
				count++;
		return count;
	}

	private static boolean matches(StandInServer server, JSONObject family, char kind, String value) throws Exception {
		switch (kind) {
		case 'c':
			for (JSONObject c = find(server.store.getJSONArray("categories"), "id", family.optString("categoryId")); c != null;
					c = find(server.store.getJSONArray("categories"), "id", c.optString("parentId")))
				if (c.getString("id").equals(value))
					return true;
			return false;
		case 'b':
			return family.optString("brandId").equals(value);
		case 'p':
			int band = Integer.parseInt(value);
			double price = price(server, family);
			return price >= (Double) BANDS[band - 1][0] && (band == BANDS.length || price < (Double) BANDS[band][0]);
		case 'f':
			for (JSONObject product : products(server, family.optString("id")))
				if (value.equals("sale") ? product.optDouble("price", 0) < product.optDouble("listPrice", 0)
						: product.optInt("stock") > 0)
					return true;
			return false;
		case 'a':
			String name = attributeName(server, "a" + value);
			for (JSONObject product : products(server, family.optString("id")))
				if (value.equals(attributeId(server, name, product.optJSONObject("attributes") == null ? null
						: product.getJSONObject("attributes").optString(name, null))))
					return true;
			return false;
		default:
			return false;
		}
	}

	/** Whether the category or one above it is named partId. */
	private static boolean inPart(StandInServer server, String categoryId, String partId) throws Exception {
		for (JSONObject c = find(server.store.getJSONArray("categories"), "id", categoryId); c != null;
				c = find(server.store.getJSONArray("categories"), "id", c.optString("parentId")))
			if (c.getString("name").equalsIgnoreCase(partId))
				return true;
		return false;
	}

	/** The family's lowest product price (its own "price" when it lists no products). */
	private static double price(StandInServer server, JSONObject family) {
		double low = Double.MAX_VALUE;
		try {
			for (JSONObject product : products(server, family.optString("id")))
				low = Math.min(low, product.optDouble("price", Double.MAX_VALUE));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return low == Double.MAX_VALUE ? family.optDouble("price", 0) : low;
	}

	/** The known dimension value ids of navparams.link, "N=a+b" or "PN=a+b". */
	private static List<String> link(StandInServer server, JSONObject data) throws Exception {
		JSONObject navparams = data.optJSONObject("navparams");
		String link = navparams == null ? "" : navparams.optString("link");
		List<String> dims = new ArrayList<String>();
		for (String dim : link.substring(link.indexOf('=') + 1).split("[+ ]"))
			if (dim.length() > 1 && !dims.contains(dim) && chip(server, dim) != null)
				dims.add(dim);
		return dims;
	}

	private static Map<Character, Set<String>> byKind(List<String> dims) {
		Map<Character, Set<String>> kinds = new LinkedHashMap<Character, Set<String>>();
		for (String dim : dims) {
			if (!kinds.containsKey(dim.charAt(0)))
				kinds.put(dim.charAt(0), new LinkedHashSet<String>());
			kinds.get(dim.charAt(0)).add(dim.substring(1));
		}
		return kinds;
	}

	/** The link of the dimension values plus one more (brands are chosen by brandId, not here). */
	private static String join(List<String> dims, String extra) {
		List<String> all = new ArrayList<String>(dims);
		if (extra != null && !all.contains(extra))
			all.add(extra);
		StringBuilder link = new StringBuilder();
		for (String dim : all)
			link.append(link.length() == 0 ? "N=" : "+").append(dim);
		return link.toString();
	}

	/** The store family of a listing entry (a family or a record with the family's id). */
	private static JSONObject familyOf(StandInServer server, JSONObject entry) {
		try {
			JSONObject family = find(server.store.getJSONArray("families"), "id", entry.optString("id"));
			return family == null ? entry : family;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The store product with this sku. */
	private static JSONObject product(StandInServer server, String sku) throws Exception {
		return find(server.store.getJSONArray("products"), "sku", sku);
	}

	private static List<JSONObject> products(StandInServer server, String familyId) throws Exception {
		List<JSONObject> products = new ArrayList<JSONObject>();
		for (JSONObject product : list(server.store.getJSONArray("products")))
			if (product.optString("familyId").equals(familyId))
				products.add(product);
		return products;
	}

	/** One getParts record of a product, as the wish list reads it. */
	private static JSONObject part(StandInServer server, JSONObject product) throws Exception {
		JSONObject family = find(server.store.getJSONArray("families"), "id", product.getString("familyId"));
		JSONObject brand = find(server.store.getJSONArray("brands"), "id", family.optString("brandId"));
		JSONObject category = find(server.store.getJSONArray("categories"), "id", family.optString("categoryId"));
		boolean sale = product.optDouble("price", 0) < product.optDouble("listPrice", 0);
		JSONArray attributes = new JSONArray();
		JSONObject values = product.optJSONObject("attributes");
		for (String name : names(values))
			attributes.put(name + ": " + values.getString(name));
		String sku = product.getString("sku");
		return new JSONObject().put("id", sku).put("p_id", sku).put("endeca_id", sku).put("usap_sku", sku)
				.put("name", product.getString("name")).put("productFamilyId", family.getString("id"))
				.put("legacy_productFamilyId", family.getString("id")).put("pf_name", family.getString("name"))
				.put("brand", brand == null ? "" : brand.getString("name")).put("brand_code", family.optString("brandId"))
				.put("category", category == null ? "" : category.getString("name"))
				.put("universal", family.optBoolean("universal") ? "1" : "0")
				.put("special_price", family.optString("specialPrice", "0"))
				.put("isSale", sale ? "1" : "0").put("isClearance", "0").put("isS7", "0")
				.put("thumb_image", family.optString("image"))
				.put("pricing", new JSONObject().put("regular_price", product.getString(sale ? "listPrice" : "price"))
						.put("sale_price", sale ? product.getString("price") : "")
						.put("list_price", product.optString("listPrice")).put("core", ""))
				.put("product_attribute", attributes).put("site_specific_data", new JSONObject().put("sku", sku));
	}

	private static List<String> names(JSONObject object) {
		List<String> names = new ArrayList<String>();
		for (java.util.Iterator<String> it = object == null ? null : object.keys(); it != null && it.hasNext();)
			names.add(it.next());
		return names;
	}

	private static JSONObject find(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).optString(key).equals(value))
				return array.getJSONObject(i);
		return null;
	}

	private static List<JSONObject> list(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}
}
