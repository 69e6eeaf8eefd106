/*
 * Sends an order update and parses its reply. runTask and doInBackground both go through
 * sendBuffered, which builds the query, chooses the request id and posts a fixed set of form
 * fields, with op update and serviceName Order, to the configured base index URL over HTTPS.
 * onResult then reads _payload.result.update on success, or the nested result value as an error
 * code otherwise.
 */
package com.lordenor.jcw.checkout.request;

import android.os.Bundle;

import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateOrderRequest extends RequestTask {

	public static final String TAG = "JCWApp:" + UpdateOrderRequest.class.getSimpleName();
	/**
	 * Sent as the id field. It stays "" unless sendBuffered finds an order id.
	 */
	private String requestId = "";
	private final String payloadKey	= "_payload";
	private final String resultKey = "result";
	private final String updateKey ="update";
	protected Bundle resultBundle = new Bundle();
	
	public UpdateOrderRequest(final ResponseListener resultTask,final List<NameValuePair> params,final String id) {
		super(resultTask,params,id,8008);
		this.resultTask = this;
	}
	@Override
	protected final Void runTask() {		
		return sendBuffered();
	}
	@Override
	protected final void onResult(final String response) {
		try {
			final JSONObject resultObj = new JSONObject(response).getJSONObject(payloadKey).getJSONObject(resultKey);
			// The presence of update picks success, whatever its value; otherwise a missing nested
			// result makes getString throw into onError.
			if (resultObj.has(updateKey)) {
				resultBundle.putSerializable("RESULTCODEBEAN", resultObj.getString(updateKey));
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
	@Override
	public final Void sendBuffered() {
		/**
		 * If there is a user id, send it as the request id
		 */
		buildQuery();
		// buildQuery runs first because requestData, signature, hasOrderId and operation are read
		// after it. requestId stays "" when there is no user id or the operation is
		// getCertificate.
		if(hasOrderId && !operation.equalsIgnoreCase("getCertificate")){
			// Example: with hasOrderId true and operation "update", the id field carries orderId.
			// With operation "GETCERTIFICATE", the check ignores letter case and leaves the id
			// empty.
			requestId = orderId;
		}
		// The six pairs are added in a fixed order: data, id, op, serviceName, signature, version.
		final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", requestData));
		nameValuePairs.add(new BasicNameValuePair("id", requestId));
		nameValuePairs.add(new BasicNameValuePair("op", "update"));
		nameValuePairs.add(new BasicNameValuePair("serviceName", "Order"));
		nameValuePairs.add(new BasicNameValuePair("signature", signature));
		nameValuePairs.add(new BasicNameValuePair("version", AppConfig.orderVersion));
		request(nameValuePairs, "https://" + AppConfig.baseIndexUrl);
		// Void allows no value other than null.
		return null;
	}
	@Override
	protected Object doInBackground(Object... arg0) {
		return sendBuffered();
	}

}
