/*
 * Parses the reply to a PayPal express checkout call and reports it to the result handler. It
 * reads the path _payload.result.paypalExpressCheckout. When ACK is present, the bundle holds that
 * value if it matches Success in any letter case, and holds FAILED otherwise. When ACK is missing
 * or empty, the bundle holds the error message and onFailure receives the parsed error number. In
 * both branches, onSuccess then receives the bundle.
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

public final class PayPalExpressCheckoutRequest extends RequestTask {

	private final String payloadKey	= "_payload";
	private final String resultKey = "result";
	private final String paypalKey ="paypalExpressCheckout";
	private final String ackKey = "ACK";
	private final String errorMsgKey = "errorMsg";
	private final String errorNoKey ="errorNo";
	private final String successValue= "Success";
	private final String failedValue = "FAILED";
	/**
	 * A single bundle per request object. Every path that reports a result writes RESULTCODEBEAN
	 * into this bundle.
	 */
	protected Bundle resultBundle = new Bundle();
	public PayPalExpressCheckoutRequest(final ResponseListener resultTask,final List<NameValuePair> params,final String serviceUrl) {
		super(resultTask,params,serviceUrl,8011);
		this.resultTask = this;
	}

	@Override
	protected final void onResult(final String response) {
		try {
			final JSONObject resultObj = new JSONObject(response).getJSONObject(payloadKey).getJSONObject(resultKey);
			if (resultObj.optJSONObject(paypalKey) != null) {
				JSONObject jsonObj = resultObj.getJSONObject(paypalKey);
				String returnVal = failedValue;
				// optString returns "" for a missing key, which separates an absent ACK from one
				// that is present. For example, ACK "SUCCESS" matches without regard to case, so
				// returnVal becomes "SUCCESS" exactly as received, while ACK "Failure" leaves
				// FAILED.
				if(!jsonObj.optString(ackKey).equalsIgnoreCase("")){
					if(jsonObj.getString(ackKey).equalsIgnoreCase(successValue)){
						returnVal = jsonObj.getString(ackKey);
					}
					resultBundle.putSerializable("RESULTCODEBEAN", returnVal);
				}else{
					String key = jsonObj.optString(errorNoKey);
					String value = jsonObj.optString(errorMsgKey);
					resultBundle.putSerializable("RESULTCODEBEAN", value);
					resultHandler.onFailure(parseErrorCode(jsonObj.optString(errorNoKey)));
				}
				resultHandler.onSuccess(resultBundle);
			}
		} catch (final JSONException e) {
			AppLog.e(TAG, e.toString());
			resultHandler.onError(2);
		}
	}

}
