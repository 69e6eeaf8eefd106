/*
 * Turns a JSON response into a list of make entries and hands it to the inherited listener.
 * onResult walks _payload, then result, then getMakes; when getMakes is an object holding a value
 * array, each element becomes a YmmGarageModel stamped with the shared shopName and state, and the
 * list goes to onSuccess in the bundle field. A getMakes that is not an object, or a value that is
 * not an array, is read as an error code for parseErrorCode and onError. Any JSONException,
 * including a missing required key, ends in onFailure(2).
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

public class MakesParser extends RequestTask {

	public static final String TAG = "JCWApp:"
			+ MakesParser.class.getSimpleName();

	private final String payloadKey = "_payload";

	private final String resultKey = "result";

	private final String getMakesKey = "getMakes";

	private final String shopNameKey = "shopName";

	private final String stateKey = "state";

	private final String valueKey = "value";

	private final String endecaIdKey = "endeca_id";

	private final String nameKey = "name";

	private final String idKey = "id";

	/**
	 * Kept per instance, so a second onResult on the same parser overwrites the RESULTCODEBEAN
	 * entry in this same bundle instead of building a new one.
	 */
	protected Bundle bundle = new Bundle();
	
	public MakesParser(ResponseListener responseListener,
			List<NameValuePair> requestData, String resultUrl) {
		super(responseListener, requestData, resultUrl, 5001);
		resultTask = this;
	}

	@Override
	protected final void onResult(String data) {
		String response = data.toString();
		JSONObject responseJo = null;
		JSONObject payloadJo = null;
		JSONObject resultJo = null;
		String state = null;
		String shopName = null;
		ArrayList<YmmGarageModel> makesList = new ArrayList<YmmGarageModel>();

		try {
			// Common step - Seggregating response string to acquire result
			// object
			responseJo = new JSONObject(response);
			payloadJo = responseJo.getJSONObject(payloadKey);
			resultJo = payloadJo.getJSONObject(resultKey);

			// Action specific parsing of the result object
			if (resultJo.optJSONObject(getMakesKey) != null) {
				JSONObject getsJo = resultJo.getJSONObject(getMakesKey);
				// optString gives an empty string instead of throwing when state or shopName is
				// absent, so these two keys are optional while each element's endeca_id, name and
				// id are required.
				state = getsJo.optString(stateKey);
				shopName = getsJo.optString(shopNameKey);
				if (getsJo.optJSONArray(valueKey) != null) {
					JSONArray getsJa = getsJo.getJSONArray(valueKey);
					// Example: value [{"endeca_id":"e1","name":"N","id":"7"}] with shopName "S"
					// yields one model with makeValue N, makeId 7 and shopName S.
					for (int i = 0; i < getsJa.length(); i++) {
						JSONObject jsonObject = getsJa.getJSONObject(i);
						YmmGarageModel makeModel = new YmmGarageModel();
						makeModel.setEndecaId(jsonObject.getString(endecaIdKey));
						makeModel.setMakeValue(jsonObject.getString(nameKey));
						makeModel.setMakeId(jsonObject.getString(idKey));
						makeModel.setShopName(shopName);
						makeModel.setState(state);
						makesList.add(makeModel);
					}
					bundle.putSerializable("RESULTCODEBEAN", makesList);
					listener.onSuccess(bundle);
				} else {
					String errorCode = getsJo.getString(valueKey);
					listener.onError(parseErrorCode(errorCode));
				}
			} else {
				// Reached when getMakes is present but is not an object, such as a plain string
				// code; if the key is absent, getString throws and the catch reports failure
				// instead.
				String errorCode = resultJo.getString(getMakesKey);
				listener.onError(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
