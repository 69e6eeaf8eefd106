/*
 * Sends a "createMyAccount" operation to the "Myaccount" service and reports the reply through the
 * listener. sendBuffered calls buildQuery and posts the inherited requestData and signature with
 * fixed operation, service and version pairs over HTTPS. runTask and doInBackground both run it.
 * onResult reads "_payload": when a "result" key is present, its text goes to onRequestSuccess
 * through this class's own resultBundle. Otherwise the parsed "error_code" goes to
 * onRequestFailed, and a JSON failure gives onRequestError(2).
 */
package com.lordenor.jcw.account.api;

import android.os.Bundle;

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

public class CreateAccountRequest extends RequestTask {
	public static final String TAG = "JCWApp:"+CreateAccountRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";
	/**
	 * This class keeps its own Bundle and passes it, not the inherited bundle, to
	 * onRequestSuccess. It is created once per instance, and putSerializable replaces the earlier
	 * value under the same key.
	 */
	protected Bundle resultBundle = new Bundle();

	public CreateAccountRequest(ResponseListener listener, List<NameValuePair> nv,
			String key) {
		super(listener, nv, key,7000);
		resultTask = this;
	}

	@Override
	protected final Void runTask() {
		return sendBuffered();
		
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return sendBuffered();
	}

	@Override
	protected final void onResult(String result) {

		JSONObject registerObjectObject = null;
		try {
			registerObjectObject = new JSONObject(result)
					.getJSONObject(payloadKey);
			
			if(registerObjectObject.has(resultKey)){
				// Both this and the "error_code" read below throw JSONException when the key is
				// missing, which ends in the catch.
				String registerStatus = registerObjectObject.getString(resultKey);
				resultBundle.putSerializable("RESULTCODEBEAN", registerStatus);
				listener.onRequestSuccess(resultBundle);
			}else{
				String errorCode = registerObjectObject.getString(errorCodeKey);
				// parseErrorCode turns the text code into the int that onRequestFailed takes.
				listener.onRequestFailed(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			
			listener.onRequestError(2);
		}
	}

	@Override
	public final Void sendBuffered() {

		// buildQuery runs before requestData and signature are copied into the pairs.
		buildQuery();

		final List<NameValuePair> reqData = new ArrayList<NameValuePair>();
		reqData.add(new BasicNameValuePair("data", requestData));
		reqData.add(new BasicNameValuePair("op", "createMyAccount"));
		reqData.add(new BasicNameValuePair("serviceName", "Myaccount"));
		reqData.add(new BasicNameValuePair("signature", signature));
		reqData.add(new BasicNameValuePair("version", AppConfig.accountVersion));

		request(reqData, "https://" + AppConfig.baseIndexUrl);

		return null;
	}
}
