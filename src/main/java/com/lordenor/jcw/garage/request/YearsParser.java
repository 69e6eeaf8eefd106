/*
 * Reads the list of years from a JSON response by walking _payload, then result, then getYears. It
 * requires getYears to hold both shopName and a value array, and it turns each array entry into a
 * YmmGarageModel with that year and the shared shop name. The list is delivered under
 * RESULTCODEBEAN through onSuccess. A non-object getYears is read as an error code, and any
 * JSONException ends in onFailure(2).
 */
package com.lordenor.jcw.garage.request;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.garage.model.YmmGarageModel;

public class YearsParser extends RequestTask {

	public static final String TAG = "JCWApp:" + YearsParser.class.getSimpleName();

	private final String payloadKey = "_payload";

	private final String resultKey = "result";

	private final String getYearsKey = "getYears";

	private final String shopNameKey = "shopName";

	private final String valueKey = "value";

	protected Bundle bundle = new Bundle();

	
	public YearsParser(ResponseListener responseListener,
			List<NameValuePair> requestData, String resultUrl) {
		super(responseListener, requestData, resultUrl, 5000);
		resultTask = this;
	}

	@Override
	protected final void onResult(String data) {

		String response = data.toString();
		JSONObject responseJo = null;
		JSONObject payloadJo = null;
		JSONObject resultJo = null;
		ArrayList<YmmGarageModel> yearsList = new ArrayList<YmmGarageModel>();

		try {
			// Common step - Seggregating response string to acquire result
			// object
			responseJo = new JSONObject(response);
			payloadJo = responseJo.getJSONObject(payloadKey);
			resultJo = payloadJo.getJSONObject(resultKey);

			// Action specific parsing of the result object
			if (resultJo.optJSONObject(getYearsKey) != null) {
				JSONObject getsJo = resultJo.getJSONObject(getYearsKey);
				// shopName and value are both required here, so a response missing either one
				// fails the whole parse.
				String shopName = getsJo.getString(shopNameKey);
				JSONArray getsJa = getsJo.getJSONArray(valueKey);
				for (int i = 0; i < getsJa.length(); i++) {
					YmmGarageModel yearModel = new YmmGarageModel();
					// getString coerces numbers, so an entry 2015 is stored as the string "2015".
					yearModel.setYearValue(getsJa.getString(i));
					yearModel.setShopName(shopName);
					yearsList.add(yearModel);
				}
				bundle.putSerializable("RESULTCODEBEAN", yearsList);
				listener.onSuccess(bundle);
			} else {
				String errorCode = resultJo.getString(getYearsKey);
				listener.onError(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
