package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in operations of the garage, from vehicles.json: the year → make → model → submodel →
 * engine lists of the vehicle picker (ERR6000 where a vehicle has no submodels or no engines), the
 * vehicle id of a choice, and the vehicles kept in each customer's account (added one by one or
 * many at once by the sync, listed and deleted). An account vehicle's id is its VEHICLE_ID, so the
 * app deletes it by the id it stored locally.
 */
public final class GarageOps {

	private final StandInServer server;
	private final JSONObject data;
	/** customerId → the account's vehicles (catalogue entries), in the order they were added. */
	private final Map<String, List<JSONObject>> accounts = new LinkedHashMap<String, List<JSONObject>>();

	private GarageOps(StandInServer server) throws Exception {
		this.server = server;
		data = new JSONObject(StandInServer.read(StandInServer.class.getResourceAsStream("/vehicles.json")));
		// Garages the data file gives to accounts from the start.
		JSONObject given = data.optJSONObject("accounts");
		if (given != null)
			for (String customer : keys(given)) {
				JSONArray ids = given.getJSONArray(customer);
				for (int i = 0; i < ids.length(); i++)
					account(customer).add(byId("vehicles", ids.getString(i)));
			}
	}

	static void register(final StandInServer server) throws Exception {
		final GarageOps ops = new GarageOps(server);
		server.on("getYears", ops::years);
		server.on("getMakes", ops::makes);
		server.on("getModels", ops::models);
		server.on("getSubModels", ops::subModels);
		server.on("getEngines", ops::engines);
		server.on("getVehicleIdByYMM", ops::vehicleId);
		server.on("addMyAccountVehicle", ops::addToAccount);
		server.on("deleteMyAccountVehicle", ops::deleteFromAccount);
		server.on("getMyAccountAllVehicles", ops::accountVehicles);
	}

	/**
	 * The "year make model [submodel] [engine]" names of the vehicles in a customer's account, as
	 * getMyAccountAllVehicles lists them.
	 */
	public static List<String> accountVehicleNames(StandInServer server, String customerId) throws Exception {
		StandInServer.Raw reply = (StandInServer.Raw) server.call("getMyAccountAllVehicles",
				new JSONObject().put("customerId", customerId));
		JSONArray rows = new JSONObject(reply.body).getJSONObject("_payload").getJSONArray("result");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			String name = row.getString("year") + " " + row.getString("make_name") + " " + row.getString("model_name")
					+ " " + row.optString("submodel_name") + " " + row.getString("engine");
			names.add(name.replaceAll(" +", " ").trim());
		}
		return names;
	}

	// ---- the picker lists

	private Object years(StandInServer.Request request) throws Exception {
		JSONArray years = new JSONArray();
		JSONArray all = data.getJSONArray("years");
		for (int i = 0; i < all.length(); i++)
			if (!matching(request, all.getString(i), null, null, null).isEmpty())
				years.put(all.getString(i));
		if (years.length() == 0)
			return StandInServer.error(6000);
		return new JSONObject().put("shopName", shopName(request.data.optString("shopId", "1")))
				.put("value", years);
	}

	private Object makes(StandInServer.Request request) throws Exception {
		JSONArray makes = new JSONArray();
		for (JSONObject make : list("makes"))
			if (!matching(request, request.data.optString("year"), make.getString("id"), null, null).isEmpty())
				makes.put(entry(make));
		if (makes.length() == 0)
			return StandInServer.error(6000);
		return new JSONObject().put("shopName", shopName(request.data.optString("shopId", "1"))).put("value", makes);
	}

	private Object models(StandInServer.Request request) throws Exception {
		// The make comes by name here.
		JSONObject make = byName("makes", request.data.optString("make"));
		JSONArray models = new JSONArray();
		if (make != null)
			for (JSONObject model : list("models"))
				if (!matching(request, request.data.optString("year"), make.getString("id"), model.getString("id"), null)
						.isEmpty())
					models.put(entry(model));
		if (models.length() == 0)
			return StandInServer.error(6000);
		return new JSONObject().put("value", models);
	}

	private Object subModels(StandInServer.Request request) throws Exception {
		JSONArray subModels = new JSONArray();
		List<String> seen = new ArrayList<String>();
		for (JSONObject vehicle : matching(request, request.data.optString("year"), request.data.optString("makeId"),
				request.data.optString("modelId"), null)) {
			String id = vehicle.optString("submodel");
			if (id.length() > 0 && !seen.contains(id)) {
				seen.add(id);
				subModels.put(entry(byId("submodels", id)));
			}
		}
		// No submodels for this vehicle (or no such vehicle): the app saves it without one.
		if (subModels.length() == 0)
			return StandInServer.error(6000);
		return new JSONObject().put("value", subModels);
	}

	private Object engines(StandInServer.Request request) throws Exception {
		JSONArray engines = new JSONArray();
		for (JSONObject vehicle : matching(request, request.data.optString("year"), request.data.optString("makeId"),
				request.data.optString("modelId"), request.data.optString("submodelId"))) {
			String id = vehicle.optString("engine");
			if (id.length() > 0) {
				String name = byId("engines", id).getString("name");
				if (!contains(engines, name))
					engines.put(name);
			}
		}
		// No engines: the app saves the vehicle without one (only the plain string form is read).
		if (engines.length() == 0)
			return StandInServer.error(6000);
		return new JSONObject().put("value", engines);
	}

	// ---- the vehicle id of a choice

	private Object vehicleId(StandInServer.Request request) throws Exception {
		JSONObject vehicle = find(request.data.optString("year"), request.data.optString("makeId"),
				request.data.optString("modelId"), request.data.optString("submodelId"),
				request.data.optString("engineId"));
		if (vehicle == null)
			return errorBody(6000);
		return new JSONObject().put("value", info(vehicle));
	}

	// ---- the account's vehicles

	private synchronized Object addToAccount(StandInServer.Request request) throws Exception {
		String customer = request.data.optString("customerId");
		if (customer.length() == 0)
			return errorBody(5001);
		Object many = request.data.opt("vehicleInfo");
		if (many == null) {
			// One vehicle, names as "id:name" (the engine as its bare text).
			JSONObject vehicle = find(request.data, customer);
			if (vehicle == null)
				return errorBody(6000);
			return body(accountEntry(vehicle));
		}
		// Many (the sync): {"0":{year, make:"id:name", …, engine:"id:name"}, "1":…}.
		JSONObject all = many instanceof JSONObject ? (JSONObject) many : new JSONObject(many.toString());
		JSONArray added = new JSONArray();
		for (String key : keys(all)) {
			JSONObject vehicle = find(all.getJSONObject(key), customer);
			if (vehicle != null)
				added.put(accountEntry(vehicle));
		}
		return body(added);
	}

	private synchronized Object deleteFromAccount(StandInServer.Request request) throws Exception {
		List<JSONObject> vehicles = account(request.data.optString("customerId"));
		for (JSONObject vehicle : vehicles)
			if (vehicle.getString("id").equals(request.data.optString("vehicleId"))) {
				vehicles.remove(vehicle);
				return body(accountEntry(vehicle));
			}
		return errorBody(6000);
	}

	private synchronized Object accountVehicles(StandInServer.Request request) throws Exception {
		String customer = request.data.optString("customerId");
		if (customer.length() == 0)
			return errorBody(5001);
		JSONArray result = new JSONArray();
		for (JSONObject vehicle : account(customer)) {
			JSONObject row = new JSONObject().put("id", vehicle.getString("id"))
					.put("customer_id", customer)
					.put("year", vehicle.getString("year"))
					.put("make_id", vehicle.getString("make"))
					.put("make_name", byId("makes", vehicle.getString("make")).getString("name"))
					.put("model_id", vehicle.getString("model"))
					.put("model_name", byId("models", vehicle.getString("model")).getString("name"))
					.put("engine", vehicle.has("engine") ? byId("engines", vehicle.getString("engine")).getString("name") : "")
					.put("isPrimary", "0")
					.put("vinNumber", "")
					.put("shopInfo", new JSONObject().put("records", shops(vehicle)));
			if (vehicle.has("submodel"))
				row.put("submodel_id", vehicle.getString("submodel"))
						.put("submodel_name", byId("submodels", vehicle.getString("submodel")).getString("name"));
			result.put(row);
		}
		return body(result);
	}

	/** Adds the catalogue vehicle to the account (once) and returns its reply entry. */
	private JSONObject accountEntry(JSONObject vehicle) throws Exception {
		return new JSONObject().put("id", vehicle.getString("id")).put("vehicleInfo",
				new JSONObject().put("value", info(vehicle)));
	}

	/** The catalogue vehicle an add request names, added to the customer's account. */
	private JSONObject find(JSONObject sent, String customer) throws Exception {
		JSONObject vehicle = find(sent.optString("year"), idOf(sent.optString("make")), idOf(sent.optString("model")),
				idOf(sent.optString("submodel")), nameOf(sent.optString("engine")));
		if (vehicle != null && !account(customer).contains(vehicle))
			account(customer).add(vehicle);
		return vehicle;
	}

	// ---- lookups

	/** The vehicle of exactly this choice: no submodel/engine sent means one without them. */
	private JSONObject find(String year, String makeId, String modelId, String submodelId, String engine)
			throws Exception {
		for (JSONObject vehicle : list("vehicles")) {
			if (!vehicle.getString("year").equals(year) || !vehicle.getString("make").equals(makeId)
					|| !vehicle.getString("model").equals(modelId)
					|| !vehicle.optString("submodel").equals(submodelId))
				continue;
			String name = vehicle.has("engine") ? byId("engines", vehicle.getString("engine")).getString("name") : "";
			if (name.equals(engine))
				return vehicle;
		}
		return null;
	}

	/** Catalogue vehicles of the request's shop ("1" is every shop) matching what is given. */
	private List<JSONObject> matching(StandInServer.Request request, String year, String makeId, String modelId,
			String submodelId) throws Exception {
		String shop = request.data.optString("shopId", "1");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject vehicle : list("vehicles"))
			if (vehicle.getString("year").equals(year) && (makeId == null || vehicle.getString("make").equals(makeId))
					&& (modelId == null || vehicle.getString("model").equals(modelId))
					&& (submodelId == null || vehicle.optString("submodel").equals(submodelId))
					&& (shop.equals("1") || contains(vehicle.getJSONArray("shops"), shop)))
				found.add(vehicle);
		return found;
	}

	/** The vehicle block of the vehicle-id and account replies. */
	private JSONObject info(JSONObject vehicle) throws Exception {
		JSONObject make = byId("makes", vehicle.getString("make"));
		JSONObject value = new JSONObject().put("VEHICLE_ID", vehicle.getString("id"))
				.put("year", vehicle.getString("year"))
				.put("make", make.getString("name")).put("makeId", make.getString("id"))
				.put("model", byId("models", vehicle.getString("model")).getString("name"))
				.put("modelId", vehicle.getString("model"))
				.put("shop", new JSONObject().put("records", shops(vehicle)));
		if (vehicle.has("submodel"))
			value.put("submodel", byId("submodels", vehicle.getString("submodel")).getString("name"))
					.put("submodelId", vehicle.getString("submodel"));
		value.put("MMV_Images", new JSONObject().put("value", new JSONObject().put("vehicle_images",
				new JSONObject().put("_id", "img" + vehicle.getString("id")).put("MK_ID", make.getString("id"))
						.put("MK_DESC", make.getString("name")).put("MEDIA_ID", "m" + make.getString("id"))
						.put("SMALL_MEDIA_ID", "s" + make.getString("id")).put("NAME", make.getString("name"))
						.put("PATH", "http://" + server.host() + "/img/make" + make.getString("id") + ".png"))));
		return value;
	}

	private JSONArray shops(JSONObject vehicle) throws Exception {
		JSONArray records = new JSONArray();
		JSONArray ids = vehicle.getJSONArray("shops");
		for (int i = 0; i < ids.length(); i++)
			records.put(new JSONObject().put("shopId", ids.getString(i)).put("shopName", shopName(ids.getString(i))));
		return records;
	}

	private String shopName(String id) throws Exception {
		JSONArray shops = server.store.getJSONArray("shops");
		for (int i = 0; i < shops.length(); i++)
			if (shops.getJSONObject(i).getString("id").equals(id))
				return shops.getJSONObject(i).getString("name");
		return "";
	}

	private List<JSONObject> account(String customer) {
		List<JSONObject> vehicles = accounts.get(customer);
		if (vehicles == null)
			accounts.put(customer, vehicles = new ArrayList<JSONObject>());
		return vehicles;
	}

	private List<JSONObject> list(String name) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray array = data.getJSONArray(name);
		for (int i = 0; i < array.length(); i++)
			all.add(array.getJSONObject(i));
		return all;
	}

	private JSONObject byId(String list, String id) throws Exception {
		for (JSONObject entry : list(list))
			if (entry.getString("id").equals(id))
				return entry;
		return null;
	}

	private JSONObject byName(String list, String name) throws Exception {
		for (JSONObject entry : list(list))
			if (entry.getString("name").equalsIgnoreCase(name))
				return entry;
		return null;
	}

	/** A list row of the picker: {endeca_id, name, id}. */
	private static JSONObject entry(JSONObject item) throws Exception {
		return new JSONObject().put("endeca_id", item.getString("endeca_id")).put("name", item.getString("name"))
				.put("id", item.getString("id"));
	}

	private static List<String> keys(JSONObject object) {
		List<String> keys = new ArrayList<String>();
		for (java.util.Iterator<String> it = object.keys(); it.hasNext();)
			keys.add(it.next());
		java.util.Collections.sort(keys);
		return keys;
	}

	private static boolean contains(JSONArray array, String value) throws Exception {
		for (int i = 0; i < array.length(); i++)
			if (array.getString(i).equals(value))
				return true;
		return false;
	}

	/** "12:Arlen" → "12". */
	private static String idOf(String sent) {
		int colon = sent.indexOf(':');
		return colon < 0 ? sent : sent.substring(0, colon);
	}

	/** "3.6L V6:3.6L V6" (the sync's id:value) or "3.6L V6" → "3.6L V6". */
	private static String nameOf(String sent) {
		int colon = sent.indexOf(':');
		return colon < 0 ? sent : sent.substring(colon + 1);
	}

	/** The account operations' replies sit right under _payload.result. */
	private static StandInServer.Raw body(Object result) throws Exception {
		return new StandInServer.Raw(new JSONObject().put("_payload", new JSONObject().put("result", result)).toString());
	}

	private static StandInServer.Raw errorBody(int code) throws Exception {
		return new StandInServer.Raw(
				new JSONObject().put("_payload", new JSONObject().put("error_code", StandInServer.error(code))).toString());
	}
}
