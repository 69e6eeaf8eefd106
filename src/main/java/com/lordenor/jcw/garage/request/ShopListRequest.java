/*
 * Builds the list of selectable shops from `_payload.result.getAllShops.value`, where each entry
 * supplies a `shopId` and a `shopName`. Entries named Home, Outlet or New are dropped. Each
 * remaining shop becomes an unselected GarageShopModel, and the list goes to the listener in a
 * Bundle. If getAllShops is a string rather than an object, it is treated as an error code for
 * onError. Any JSON problem is reported as onFailure(2).
 */
package com.lordenor.jcw.garage.request;

import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.garage.model.GarageShopModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListRequest extends RequestTask {

	public static final String LOG_TAG = "JCWApp:"
			+ ShopListRequest.class.getSimpleName();

	protected Bundle resultBundle = new Bundle();

	public ShopListRequest(ResponseListener listener, List<NameValuePair> postData, String requestType) {
		super(listener, postData, requestType, 5010);
		resultTask = this;
	}

	private final String PAYLOAD_KEY = "_payload";
	private final String RESULT_KEY = "result";
	private final String GET_ALL_SHOPS_KEY = "getAllShops";
	private final String VALUE_KEY = "value";
	private final String SHOP_ID_KEY = "shopId";
	private final String SHOP_NAME_KEY = "shopName";

	private final String HOME_VALUE = "Home";
	private final String OUTLET_VALUE = "Outlet";
	private final String NEW_VALUE = "New";

//	@see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	@Override
	protected final void onResult(String response) {

		String json = response.toString();
		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONObject sb = jsonobj.getJSONObject(PAYLOAD_KEY);
			JSONObject sb1 = sb.getJSONObject(RESULT_KEY);

			// The object-versus-string test on getAllShops picks between the success path and the
			// error path. A missing key falls to the else branch, where getString throws and the
			// catch reports onFailure(2).
			if (sb1.optJSONObject(GET_ALL_SHOPS_KEY) != null) {
				ArrayList<GarageShopModel> mGarageShopList = new ArrayList<GarageShopModel>();
				JSONArray modelArray = sb1.getJSONObject(GET_ALL_SHOPS_KEY)
						.getJSONArray(VALUE_KEY);
				// getting records from JSON
				for (int j = 0; j < modelArray.length(); j++) {
					GarageShopModel gsm = new GarageShopModel();
					JSONObject shopobj = modelArray.getJSONObject(j);
					// The name comparison ignores case. For example, names "home", "Downtown" and
					// "OUTLET" leave only Downtown in the list. The entry's shopId is not read for
					// dropped entries.
					if (!shopobj.getString(SHOP_NAME_KEY).equalsIgnoreCase(
							HOME_VALUE)
							&& !shopobj.getString(SHOP_NAME_KEY)
									.equalsIgnoreCase(OUTLET_VALUE)
							&& !shopobj.getString(SHOP_NAME_KEY)
									.equalsIgnoreCase(NEW_VALUE)) {
						// Shops from this list start unselected; the vehicle requests mark their
						// shops as selected instead.
						gsm.setSelected(false);
						gsm.setId(shopobj.getString(SHOP_ID_KEY));
						gsm.setTitle(shopobj.getString(SHOP_NAME_KEY));
						mGarageShopList.add(gsm);
					}
				}
				// The list can be empty when the array is empty or every entry was filtered out,
				// and it is still delivered through onSuccess.
				resultBundle.putSerializable("RESULTCODEBEAN",
						mGarageShopList);
				listener.onSuccess(resultBundle);
			} else {
				// In this branch getAllShops holds a string, which parseErrorCode converts for
				// onError.
				String errcode = sb1.getString(GET_ALL_SHOPS_KEY);
				listener.onError(parseErrorCode(errcode));
			}

		} catch (JSONException e) {
			// A single entry that lacks shopId or shopName throws here, which discards the whole
			// list in favour of onFailure(2).
			AppLog.e(LOG_TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
