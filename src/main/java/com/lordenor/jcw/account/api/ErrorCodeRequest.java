/*
 * Reads the "error_code" text from a reply's "_payload" and always hands it to the listener as a
 * success, stored under "RESULTCODEBEAN". It never calls onRequestFailed. A parse failure or a
 * missing key gives onRequestError(2). The caller chooses the int passed to RequestTask, so one
 * class serves several requests.
 */
package com.lordenor.jcw.account.api;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class ErrorCodeRequest extends RequestTask {
	public static final String TAG = "JCWApp:"+ErrorCodeRequest.class.getSimpleName();

	private final String payloadKey = "_payload";
	private final String errorCodeKey = "error_code";

	/**
	 * Here resultKey is an int forwarded to RequestTask, not a JSON key as in the sibling classes.
	 */
	public ErrorCodeRequest(ResponseListener listener, List<NameValuePair> nv,
			String key, int resultKey) {
		super(listener, nv, key,resultKey);
		resultTask = this;
	}

	@Override
	protected final void onResult(String result) {

		JSONObject errorMessageObject = null;
		try {
			errorMessageObject = new JSONObject(result)
					.getJSONObject(payloadKey);

			String errorCode = errorMessageObject.getString(errorCodeKey);
			// The raw text is stored unparsed. For example, "5008" arrives as the String "5008",
			// not as an int.
			bundle.putSerializable("RESULTCODEBEAN", errorCode);
			listener.onRequestSuccess(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onRequestError(2);
			
		}
	}

}
