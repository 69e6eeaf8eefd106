package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Stand-in operations of the home screen and the search field: the site promotion, the featured
 * categories and top brands of a shop, and the type-ahead suggestions, all from store.json.
 */
final class HomeOps {

	private HomeOps() {
	}

	static void register(final StandInServer server) {
		// The promotion running today, from the data file's "promotions" (the first one whose
		// dates hold today); none running → ERR6000, which the app shows as "no promotion".
		server.on("getSitePromoMessage", request -> {
			JSONArray promotions = server.store.optJSONArray("promotions");
			String today = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
			for (int i = 0; promotions != null && i < promotions.length(); i++) {
				JSONObject promo = promotions.getJSONObject(i);
				if (promo.optString("start").compareTo(today) <= 0 && promo.optString("end").compareTo(today) >= 0)
					return new JSONObject().put("value", new JSONObject()
							.put("promo_code", promo.getString("code"))
							.put("promo_message", promo.getString("message"))
							.put("promo_amount", promo.optString("amount"))
							.put("promo_discount", promo.optString("discount"))
							.put("promo_qualifier", promo.optString("qualifier"))
							.put("promo_end_date", promo.getString("end"))
							.put("promo_banner", "")
							.put("promo_fsBadge", ""));
			}
			return StandInServer.error(6000);
		});
		// The top-level categories marked featured that the shop sells.
		server.on("getFeaturedCategories", request -> {
			String shopId = request.data.optString("shopId");
			JSONArray value = new JSONArray();
			JSONArray all = server.store.getJSONArray("categories");
			for (int i = 0; i < all.length(); i++) {
				JSONObject category = all.getJSONObject(i);
				if (category.optBoolean("featured") && inShop(category, shopId))
					value.put(new JSONObject().put("shop_id", shopId)
							.put("category_id", category.getString("id"))
							.put("category_name", category.getString("name"))
							.put("img_path", category.optString("image")));
			}
			return new JSONObject().put("value", value);
		});
		// The brands marked top whose families are sold in the shop's categories.
		server.on("getTopBrands", request -> {
			String shopId = request.data.optString("shopId");
			JSONArray value = new JSONArray();
			JSONArray all = server.store.getJSONArray("brands");
			for (int i = 0; i < all.length(); i++) {
				JSONObject brand = all.getJSONObject(i);
				if (brand.optBoolean("top") && soldInShop(server.store, brand.getString("id"), shopId))
					value.put(new JSONObject().put("shop_id", shopId)
							.put("brand_id", brand.getString("id"))
							.put("brand_name", brand.getString("name"))
							.put("img_path", brand.optString("image")));
			}
			return new JSONObject().put("value", value);
		});
		// Suggestions for the typed text: brands (pool "brand"), categories and product families
		// whose names contain it; names that start with it rank higher.
		server.onTypeAhead(request -> {
			String q = request.query == null ? "" : request.query.trim().toLowerCase(Locale.US);
			JSONArray value = new JSONArray();
			if (q.isEmpty())
				return value;
			suggest(value, server.store.getJSONArray("brands"), "brand", q);
			suggest(value, server.store.getJSONArray("categories"), "category", q);
			suggest(value, server.store.getJSONArray("families"), "product", q);
			return value;
		});
	}

	private static void suggest(JSONArray into, JSONArray entries, String pool, String q) throws Exception {
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			String name = entry.getString("name");
			int at = name.toLowerCase(Locale.US).indexOf(q);
			if (at >= 0)
				into.put(new JSONObject().put("key", entry.getString("id")).put("value", name).put("pool", pool)
						.put("rank", at == 0 ? 100 - name.length() : 50 - name.length()));
		}
	}

	private static boolean inShop(JSONObject category, String shopId) throws Exception {
		JSONArray shops = category.optJSONArray("shops");
		for (int i = 0; shops != null && i < shops.length(); i++)
			if (shops.getString(i).equals(shopId))
				return true;
		return false;
	}

	private static boolean soldInShop(JSONObject store, String brandId, String shopId) throws Exception {
		JSONArray families = store.getJSONArray("families");
		JSONArray categories = store.getJSONArray("categories");
		for (int i = 0; i < families.length(); i++) {
			JSONObject family = families.getJSONObject(i);
			if (!brandId.equals(family.optString("brandId")))
				continue;
			for (int j = 0; j < categories.length(); j++)
				if (categories.getJSONObject(j).getString("id").equals(family.optString("categoryId"))
						&& inShop(categories.getJSONObject(j), shopId))
					return true;
		}
		return false;
	}
}
