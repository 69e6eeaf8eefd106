/*
 * Parses the submodel lookup response into a list of YmmGarageModel entries. It follows the path
 * _payload, result, getSubModels and reads each element of the value array in turn. Object
 * elements supply endeca_id, name and id as submodel fields, and any other element is stored as a
 * shop name. The finished list is delivered under RESULTCODEBEAN through onSuccess. A non-object
 * getSubModels or a non-array value becomes onError, and a malformed or incomplete response
 * becomes onFailure(2).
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

public class SubModelsParser extends RequestTask {

	public static final String TAG = "JCWApp:"
			+ SubModelsParser.class.getSimpleName();

	private final String payloadKey = "_payload";

	private final String resultKey = "result";

	private final String getSubModelsKey = "getSubModels";

	private final String shopNameKey = "shopName";

	private final String valueKey = "value";

	private final String endecaIdKey = "endeca_id";

	private final String nameKey = "name";

	private final String idKey = "id";

	protected Bundle bundle = new Bundle();
	
	public SubModelsParser(ResponseListener responseListener,
			List<NameValuePair> requestData, String resultUrl) {
		super(responseListener, requestData, resultUrl, 5003);
		resultTask = this;
	}

	@Override
	protected final void onResult(String data) {

		String response = data.toString();
		JSONObject responseJo = null;
		JSONObject payloadJo = null;
		JSONObject resultJo = null;
		ArrayList<YmmGarageModel> subModelsList = new ArrayList<YmmGarageModel>();

		try {
			// Common step - Seggregating response string to acquire result
			// object
			responseJo = new JSONObject(response);
			payloadJo = responseJo.getJSONObject(payloadKey);
			resultJo = payloadJo.getJSONObject(resultKey);

			// Action specific parsing of the result object
			if (resultJo.optJSONObject(getSubModelsKey) != null) {
				JSONObject getsJo = resultJo.getJSONObject(getSubModelsKey);
				if (getsJo.optJSONArray(valueKey) != null) {
					JSONArray getsJa = getsJo.getJSONArray(valueKey);
					// The list length matches the array length. For example,
					// ["S",{"endeca_id":"e3","name":"B","id":"4"}] produces an entry with only
					// shopName S, followed by one with submodelValue B and submodelId 4.
					for (int i = 0; i < getsJa.length(); i++) {
						YmmGarageModel subModelModel = new YmmGarageModel();
						if (getsJa.optJSONObject(i) != null) {
							JSONObject jsonObject = getsJa.getJSONObject(i);
							subModelModel
									.setEndecaId(jsonObject.getString(endecaIdKey));
							subModelModel.setSubmodelValue(jsonObject.getString(nameKey));
							subModelModel.setSubmodelId(jsonObject.getString(idKey));
						}else if(getsJa.optString(i)!=null){
							subModelModel.setShopName(getsJa.getString(i));
						}
						subModelsList.add(subModelModel);
					}
					bundle.putSerializable("RESULTCODEBEAN", subModelsList);
					listener.onSuccess(bundle);
				} else {
					String errorCode = getsJo.getString(valueKey);
					listener.onError(parseErrorCode(errorCode));
				}
			} else {
				// getSubModels exists but is not an object, so its text is read as the error code;
				// if the key is missing, getString throws and the response is reported as a
				// failure.
				String errorCode = resultJo.getString(getSubModelsKey);
				listener.onError(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
