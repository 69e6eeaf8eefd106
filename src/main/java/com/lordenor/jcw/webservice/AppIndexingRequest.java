/*
 * Parses the JSON reply to an app-indexing request, created with request type 8016, and reports it
 * through the listener. It reads the object _payload, then result, then getDataByUrl. A non-empty
 * fsmethod there is stored as SERVICENAME; otherwise a value of SUCC6000 is reported with
 * onResultCode. It then stores params.categoryId in an InputParams, along with the raw reply, and
 * passes the bundle to onResponse. Any JSON error reports onError(2) instead.
 */
package com.lordenor.jcw.webservice;

import android.os.Bundle;
import android.util.Log;

import com.lordenor.jcw.input.InputParams;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppIndexingRequest extends RequestTask {

	public static final String TAG = "JCWApp:" + AppIndexingRequest.class.getSimpleName();
	/**
	 * One bundle per instance, so parsing again on the same instance adds to or overwrites the
	 * earlier keys.
	 */
	protected Bundle resultBundle = new Bundle();

	/**
	 * Keys that name the response path _payload, result, getDataByUrl, then params.
	 */
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String methodKey = "getDataByUrl";
	private final String fsMethodKey = "fsmethod";
	private final String paramsKey = "params";
	private final String valueKey = "value";
	private final String categoryIdKey = "categoryId";
	private final String linkKey = "link";
	private final String brandIdKey = "brandId";
	private final String totalCountKey = "totalCount";

	public AppIndexingRequest(ResponseListener listener,List<NameValuePair> parameters, String requestId) {
		super(listener, parameters, requestId, 8016);

		// Points the base class's resultTask field at this instance.
		super.resultTask = this;

	}

	@Override
	protected final void onResult(String resultCodeString) {
		InputParams params = new InputParams();

		try {
			JSONObject dataObject = new JSONObject(resultCodeString);
			JSONObject payload = dataObject.getJSONObject(payloadKey);
			JSONObject result = payload.getJSONObject(resultKey);
			// getJSONObject throws rather than returning null, so a missing key goes to the catch
			// and never skips this block.
			if (result.getJSONObject(methodKey) != null) {

				// optString returns "" when fsmethod is absent, which sends that case to the else
				// branch.
				if (!result.getJSONObject(methodKey).optString(fsMethodKey)
						.isEmpty()) {

					String webserviceName = result.getJSONObject(
							methodKey).optString(fsMethodKey);
					Log.e(TAG + "webservice", webserviceName);

					resultBundle.putSerializable("SERVICENAME", webserviceName);
				}

				else {

					String ResultCode = result.getJSONObject(methodKey)
							.optString(valueKey);
				
					Log.e(TAG, ResultCode);

					// Only SUCC6000 triggers onResultCode; any other value is logged and nothing
					// more.
					if (ResultCode.equalsIgnoreCase("SUCC6000")) {

						int resultcode = parseErrorCode("SUCC6000");

							listener.onResultCode(resultcode);
					}

				}

				// A missing params object throws here, reaching onError even after SERVICENAME was
				// stored or onResultCode fired.
				params.setValue(result.getJSONObject(methodKey)
						.getJSONObject(paramsKey)
						.optString(categoryIdKey));

				resultBundle.putSerializable("INPUTPARAMS", params);

				resultBundle.putSerializable("RESULTCODESTRING", resultCodeString);

				listener.onResponse(resultBundle);

			}
	
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			
			// Reports error code 2 for any parse failure in the reply.
			listener.onError(2);

		}
	}

}
