package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in operations of the start: the app configuration and the shop list, from store.json.
 */
final class ContentOps {

	private ContentOps() {
	}

	static void register(final StandInServer server) {
		// The configuration of the data file's site: its entries, each an object of settings.
		server.on("getMobileAppConfiguration", request -> {
			if (!server.store.getString("site").equals(request.data.optString("site")))
				return StandInServer.error(6000);
			return new JSONObject().put("value", server.store.getJSONArray("config"));
		});
		server.on("getAllShops", request -> {
			JSONArray shops = new JSONArray();
			JSONArray all = server.store.getJSONArray("shops");
			for (int i = 0; i < all.length(); i++) {
				JSONObject shop = all.getJSONObject(i);
				shops.put(new JSONObject().put("shopId", shop.getString("id"))
						.put("shopName", shop.getString("name")));
			}
			return new JSONObject().put("value", shops);
		});
	}
}
