package com.lordenor.jcw.standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in refinements of the listings: narrows a listing by the refinements the app sends and
 * describes the refinement groups and sort options of a listing.
 */
final class RefineOps {

	private RefineOps() {
	}

	static void register(StandInServer server) {
	}

	/** The listing's entries narrowed and sorted by the request's refinements. */
	static JSONArray filter(StandInServer server, JSONArray entries, JSONObject data) {
		return entries;
	}

	/** Adds the refinement groups and sort options of the listing to its reply node. */
	static void describe(StandInServer server, JSONObject reply, JSONArray entries, JSONObject data) {
	}
}
