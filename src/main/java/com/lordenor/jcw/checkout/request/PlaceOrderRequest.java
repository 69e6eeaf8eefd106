/*
 * Parses the reply to a place-order call. From _payload.result it takes the placeOrder value as a
 * string, puts it in a bundle under RESULTCODEBEAN and passes the bundle to onSuccess. When that
 * key is absent, it reads the nested result value and hands the output of parseErrorCode to
 * onFailure.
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

public final class PlaceOrderRequest extends RequestTask {
	
	public static final String TAG = "JCWApp:" + PlaceOrderRequest.class.getSimpleName();
	private final String payloadKey	= "_payload";
	private final String resultKey = "result";
	private final String placeOrderKey ="placeOrder";
	
	public PlaceOrderRequest(final ResponseListener resultTask,final List<NameValuePair> params,final String serviceUrl) {
		super(resultTask,params,serviceUrl,8010);
		this.resultTask = this;
	}
	protected Bundle resultBundle = new Bundle();
	@Override
	protected final void onResult(final String response) {
		try {
			final JSONObject resultObj = new JSONObject(response).getJSONObject(payloadKey).getJSONObject(resultKey);
			
			// The presence of the key, not its value, picks success; an empty placeOrder string
			// still goes to onSuccess.
			if (resultObj.has(placeOrderKey)) {
				resultBundle.putSerializable("RESULTCODEBEAN", resultObj.getString(placeOrderKey));
				resultHandler.onSuccess(resultBundle);
			} else {
				// If the inner result key is also missing, getString throws, and the catch below
				// reports onError instead of onFailure.
				String result = resultObj.getString(resultKey);
				resultHandler.onFailure(parseErrorCode(result));
			}
		} catch (final JSONException e) {
			AppLog.e(TAG, e.toString());
			resultHandler.onError(2);
		}
	}
}
