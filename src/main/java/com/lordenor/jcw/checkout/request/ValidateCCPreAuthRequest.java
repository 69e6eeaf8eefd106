/*
 * Parses the reply to a card pre-authorization check. When _payload.result holds
 * validateCCPreAuth, its authAction value goes into the bundle under RESULTCODEBEAN and onSuccess
 * is called. Otherwise the nested result value is turned into an error code for onFailure.
 */
package com.lordenor.jcw.checkout.request;

import android.os.Bundle;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class ValidateCCPreAuthRequest extends RequestTask {

	public static final String TAG = "JCWApp:" + ValidateCCPreAuthRequest.class.getSimpleName();
	private final String payloadKey	= "_payload";
	private final String resultKey = "result";
	private final String authActionKey ="authAction";
	private final String validateKey = "validateCCPreAuth";
	protected Bundle resultBundle = new Bundle();

	public ValidateCCPreAuthRequest(final ResponseListener resultTask,
			final List<NameValuePair> params,final String serviceUrl) {
		super(resultTask, params, serviceUrl,8014);
		this.resultTask = this;
	}

	@Override
	protected final void onResult(final String response) {
		try {
			final JSONObject resultObj = new JSONObject(response).getJSONObject(payloadKey).getJSONObject(resultKey);
			if (resultObj.has(validateKey)) {
				// getJSONObject requires validateCCPreAuth to be an object, while optString gives
				// "" when authAction is absent. A reply of {"validateCCPreAuth":{}} therefore
				// reports success with an empty action.
				resultBundle.putSerializable("RESULTCODEBEAN", resultObj.getJSONObject(validateKey).optString(authActionKey));
				resultHandler.onSuccess(resultBundle);
			} else {
				String result = resultObj.getString(resultKey);
				resultHandler.onFailure(parseErrorCode(result));
			}
		} catch (final JSONException e) {
			AppLog.e(TAG, e.toString());
			resultHandler.onError(2);
		}
	}
}
