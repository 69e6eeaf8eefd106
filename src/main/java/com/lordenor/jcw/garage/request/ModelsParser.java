/*
 * Builds the list of model entries from a JSON response by walking _payload, then result, then
 * getModels. Each element of the value array yields one YmmGarageModel: an object element fills
 * endeca_id, name and id, and any other element sets its text as shopName. On success the list is
 * sent under RESULTCODEBEAN. A getModels that is not an object, or a value that is not an array,
 * goes to onError through parseErrorCode, and a JSONException gives onFailure(2).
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

public class ModelsParser extends RequestTask {

	public static final String TAG = "JCWApp:"
			+ ModelsParser.class.getSimpleName();

	private final String payloadKey = "_payload";

	private final String resultKey = "result";

	private final String getModelsKey = "getModels";

	private final String shopNameKey = "shopName";

	private final String valueKey = "value";

	private final String endecaIdKey = "endeca_id";

	private final String nameKey = "name";

	private final String idKey = "id";

	protected Bundle bundle = new Bundle();

	
	public ModelsParser(ResponseListener responseListener,
			List<NameValuePair> requestData, String resultUrl) {
		super(responseListener, requestData, resultUrl, 5002);
		resultTask = this;
	}

	@Override
	protected final void onResult(String data) {

		String response = data.toString();
		JSONObject responseJo = null;
		JSONObject payloadJo = null;
		JSONObject resultJo = null;
		ArrayList<YmmGarageModel> modelsList = new ArrayList<YmmGarageModel>();

		try {
			// Common step - Seggregating response string to acquire result
			// object
			responseJo = new JSONObject(response);
			payloadJo = responseJo.getJSONObject(payloadKey);
			resultJo = payloadJo.getJSONObject(resultKey);

			// Action specific parsing of the result object
			if (resultJo.optJSONObject(getModelsKey) != null) {
				JSONObject getsJo = resultJo.getJSONObject(getModelsKey);
				if (getsJo.optJSONArray(valueKey) != null) {
					JSONArray getsJa = getsJo.getJSONArray(valueKey);
					// Each element that parses adds exactly one entry. For example,
					// ["S",{"endeca_id":"e2","name":"M","id":"9"}] gives an entry holding only
					// shopName S, then one with modelValue M and modelId 9 and no shop name.
					for (int i = 0; i < getsJa.length(); i++) {
						YmmGarageModel modelModel = new YmmGarageModel();
						if (getsJa.optJSONObject(i) != null) {
							JSONObject jsonObject = getsJa.getJSONObject(i);
							modelModel.setEndecaId(jsonObject.getString(endecaIdKey));
							modelModel.setModelValue(jsonObject.getString(nameKey));
							modelModel.setModelId(jsonObject.getString(idKey));
						}else if(getsJa.optString(i)!=null){
							modelModel.setShopName(getsJa.getString(i));
						}
						modelsList.add(modelModel);
					}
					bundle.putSerializable("RESULTCODEBEAN", modelsList);
					listener.onSuccess(bundle);
				} else {
					// value exists here but is not an array, so its text is used as the error
					// code; an absent value throws and lands in the catch.
					String errorCode = getsJo.getString(valueKey);
					listener.onError(parseErrorCode(errorCode));
				}
			} else {
				String errorCode = resultJo.getString(getModelsKey);
				listener.onError(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
