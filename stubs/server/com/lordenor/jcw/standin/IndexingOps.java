package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Stand-in for the store's web addresses (getDataByUrl): maps an address ending in ".jcwx" to the
 * catalog page of store.json it shows, and answers with the name of that page's operation, its
 * reply (answered by that operation) and the page's category:
 * /brands.jcwx the brand letters, /brands/&lt;letter&gt;.jcwx the brands of a letter,
 * /&lt;family name&gt;.jcwx a family, /&lt;category name&gt;.jcwx a category's families (the
 * top-level categories: its subcategories), /&lt;brand name&gt;.jcwx a brand's families (names
 * written in lower case, other characters as "-"). Any other address has no page.
 */
final class IndexingOps {

	private IndexingOps() {
	}

	static void register(final StandInServer server) {
		server.on("getDataByUrl", request -> {
			String uri = request.data.optString("request_uri");
			String site = request.data.optString("site");
			String path = uri.startsWith("/") && uri.endsWith(".jcwx")
					? uri.substring(1, uri.length() - ".jcwx".length()) : null;
			JSONObject page = path == null ? null : page(server, path.toLowerCase(Locale.US), site);
			if (page == null)
				return new JSONObject().put("value", "SUCC6000").put("params",
						new JSONObject().put("categoryId", ""));
			JSONObject data = (JSONObject) page.remove("data");
			return page.put("value", server.call(page.getString("fsmethod"), data));
		});
	}

	/** The page at that path: its operation, the data that operation is asked with, its params. */
	private static JSONObject page(StandInServer server, String path, String site) throws Exception {
		if (path.equals("brands"))
			return page("getBrandLettersList", "", new JSONObject().put("site", site).put("showProductCount", "1"));
		if (path.matches("brands/[a-z0-9]"))
			return page("getBrands", "", new JSONObject().put("brandId", path.substring(7).toUpperCase(Locale.US))
					.put("site", site).put("showProductCount", "1"));
		JSONObject family = named(server.store.getJSONArray("families"), path);
		if (family != null)
			return page("getProductFamilyDetails", family.getString("categoryId"), new JSONObject()
					.put("productFamilyId", family.getString("id")).put("pfid", family.getString("id"))
					.put("customFit", "0").put("showProductCount", "1").put("site", site)
					.put("navparams", new JSONObject().put("link", "")));
		JSONObject category = named(server.store.getJSONArray("categories"), path);
		if (category != null && category.optString("parentId").isEmpty())
			return page("getCategories", category.getString("id"),
					new JSONObject().put("site", site).put("shopId", ""));
		if (category != null)
			return page("getProductFamilies", category.getString("id"), listing(site)
					.put("categoryId", category.getString("id")).put("brandId", ""));
		JSONObject brand = named(server.store.getJSONArray("brands"), path);
		if (brand != null)
			return page("getProductFamilies", "", listing(site).put("categoryId", "")
					.put("brandId", brand.getString("id")));
		return null;
	}

	private static JSONObject page(String op, String categoryId, JSONObject data) throws Exception {
		return new JSONObject().put("fsmethod", op).put("data", data)
				.put("params", new JSONObject().put("categoryId", categoryId));
	}

	/** What the listing screen sends for its first page, before the category or brand. */
	private static JSONObject listing(String site) throws Exception {
		return new JSONObject().put("site", site).put("refinements", "0").put("partId", "")
				.put("navparams", new JSONObject().put("link", "").put("offset", "0").put("limit", "20"));
	}

	private static JSONObject named(JSONArray entries, String slug) throws Exception {
		for (int i = 0; i < entries.length(); i++)
			if (slug(entries.getJSONObject(i).getString("name")).equals(slug))
				return entries.getJSONObject(i);
		return null;
	}

	private static String slug(String name) {
		return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
	}
}
