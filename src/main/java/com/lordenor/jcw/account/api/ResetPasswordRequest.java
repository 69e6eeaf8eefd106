/*
 * Sends a "resetPassword" operation to the "Myaccount" service and passes the reply's "error_code"
 * to the listener. sendBuffered calls buildQuery and posts the inherited requestData and signature
 * with fixed operation, service and version pairs over HTTPS. runTask and doInBackground both run
 * it. onResult does not look for a "result" key. It reads "_payload.error_code", stores that text
 * under "RESULTCODEBEAN", and hands both the text and its parsed value to the listener. A JSON
 * failure gives onRequestError(2).
 */
package com.lordenor.jcw.account.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public final class ResetPasswordRequest extends RequestTask {
	
	private final String payloadKey = "_payload";
	private final String errorCodeKey = "error_code";

	public ResetPasswordRequest(ResponseListener listener, List<NameValuePair> nv,
			String key) {
		// 7003 is forwarded as is to RequestTask.
		super(listener, nv, key,7003);
		resultTask = this;
	}

	@Override
	protected final Void runTask() {
		return sendBuffered();
		
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return sendBuffered();
	}

	@Override
	protected final void onResult(String result) {

		JSONObject resetPasswordObject = null;
		try {
			resetPasswordObject = new JSONObject(result)
					.getJSONObject(payloadKey);
			
			// Despite its name, this variable holds the "error_code" text. A missing key throws,
			// and the catch reports error 2.
			String stringDate = resetPasswordObject.getString(errorCodeKey);
			bundle.putSerializable("RESULTCODEBEAN",stringDate);
			listener.onRequestSuccess(bundle);
			
			listener.onRequestFailed(parseErrorCode(stringDate));
			
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onRequestError(2);
		}
	}

	@Override
	public final Void sendBuffered() {

		// buildQuery must run before requestData and signature are read below.
		buildQuery();

		final List<NameValuePair> reqData = new ArrayList<NameValuePair>();
		reqData.add(new BasicNameValuePair("data", requestData));
		reqData.add(new BasicNameValuePair("op", "resetPassword"));
		reqData.add(new BasicNameValuePair("serviceName", "Myaccount"));
		reqData.add(new BasicNameValuePair("signature", signature));
		reqData.add(new BasicNameValuePair("version", AppConfig.accountVersion));

		request(reqData, "https://" + AppConfig.baseIndexUrl);

		return null;
	}
}
