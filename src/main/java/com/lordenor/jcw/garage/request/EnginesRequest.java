/*
 * Handles the reply to an engine lookup by reading `_payload.result.getEngines` from the JSON text
 * passed to onResult. The `getEngines` key is both the success slot and the error slot. When it
 * holds an object, its `value` array becomes an engine list that is sent to the listener through
 * onSuccess. When it holds a plain string, that string goes through parseErrorCode to onError. Any
 * JSON problem is logged and reported as onFailure(2).
 */
package com.lordenor.jcw.garage.request;

import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the getEngines value array into one YmmGarageModel per engine, with only the engine value
 * and id set.
 */
public class EnginesRequest extends RequestTask {

	public static final String LOG_TAG = "JCWApp:"
			+ EnginesRequest.class.getSimpleName();

	/**
	 * Carries the result to the listener; the engine list is stored under "RESULTCODEBEAN" just
	 * before onSuccess.
	 */
	protected Bundle resultBundle = new Bundle();

	public EnginesRequest(
			@SuppressWarnings("rawtypes") ResponseListener listener,
			@SuppressWarnings("rawtypes") List<NameValuePair> postData,
			String requestType) {
		super(listener, postData, requestType, 5004);
		resultTask = this;
	}

	private final String PAYLOAD_KEY = "_payload";
	private final String RESULT_KEY = "result";
	private final String ENGINES_KEY = "getEngines";
	private final String VALUE_KEY = "value";

//	@see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	@Override
	protected final void onResult(String response) {

		String json = response.toString();
		ArrayList<YmmGarageModel> values = new ArrayList<YmmGarageModel>();

		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONObject sb = jsonobj.getJSONObject(PAYLOAD_KEY);
			JSONObject sb1 = sb.getJSONObject(RESULT_KEY);

			// optJSONObject returns null instead of throwing when getEngines is a string or is
			// absent, so both of those cases take the else branch.
			if (sb1.optJSONObject(ENGINES_KEY) != null) {

				JSONArray modelArray = sb1.getJSONObject(ENGINES_KEY)
						.getJSONArray(VALUE_KEY);

				// For a value array of ["2.0L","1.6L"], this builds two models: the first has
				// engine value and id "2.0L", the second has both set to "1.6L". An empty array
				// gives an empty list, which is still reported through onSuccess.
				for (int j = 0; j < modelArray.length(); j++) {
					YmmGarageModel yg = new YmmGarageModel();
					yg.setEngineValue(modelArray.getString(j));
					// The reply has no separate engine id, so the engine text serves as its id.
					yg.setEngineId(modelArray.getString(j));
					values.add(yg);

				}
				resultBundle.putSerializable("RESULTCODEBEAN", values);
				listener.onSuccess(resultBundle);
			} else {
				// If getEngines is missing altogether, getString throws, and the catch reports
				// onFailure(2) instead of onError.
				String errcode = sb1.getString(ENGINES_KEY);
				listener.onError(parseErrorCode(errcode));
			}

		} catch (JSONException e) {
			// Malformed JSON, a missing `_payload` or `result`, or a missing `value` array all end
			// here, and the listener gets only onFailure(2).
			AppLog.e(LOG_TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
