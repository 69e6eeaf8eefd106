/*
 * Requests a payment token from the "Braintree" service and hands a CreateTokenModel to the
 * listener. sendBuffered calls buildQuery, then posts the inherited requestData and signature with
 * operation "createToken" and a fixed version "v1d0". Unlike the Myaccount requests, it does not
 * use AppConfig.accountVersion. onResult expects "_payload.result.createToken": that object
 * becomes a model stored under "RESULTCODEBEAN" in this class's own resultBundle. A reply without
 * "result" goes to onRequestFailed with the parsed "error_code", and structural or JSON problems
 * give onRequestError(2).
 */
package com.lordenor.jcw.account.api;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.CreateTokenModel;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class CreateTokenRequest extends RequestTask {
	public static final String TAG = "JCWApp:" + CreateTokenRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";
	/**
	 * Separate from the inherited bundle. This is the bundle given to onRequestSuccess.
	 */
	protected Bundle resultBundle = new Bundle();

	public CreateTokenRequest(ResponseListener listener,	List<NameValuePair> nv, String key) {
		super(listener, nv, key, 7018);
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
		JSONObject payloadObject = null;
		try {
			payloadObject = new JSONObject(result).getJSONObject(payloadKey);
			if(payloadObject.has(resultKey)){
				// getJSONObject throws when "result" is present but is not an object, so that case
				// also reaches the catch.
				JSONObject layoutSet = payloadObject.getJSONObject(resultKey);
				// A model is built only when "result" holds a "createToken" object. Otherwise an
				// error is reported to the listener.
				if(layoutSet.optJSONObject("createToken") != null){
					// Cannot throw here, since the optJSONObject test above already proved
					// "createToken" is an object.
					JSONObject createToken = layoutSet.getJSONObject("createToken");
					CreateTokenModel createTokenModel =	new CreateTokenModel();
					// optString returns an empty string for a missing key, so absent token fields
					// give empty text instead of an exception.
					createTokenModel.setCcToken(createToken.optString("cc_token"));
					createTokenModel.setCpgId(createToken.optString("cpg_id"));
					createTokenModel.setGateway(createToken.optString("gateway"));
					createTokenModel.setIsFraud(createToken.optString("is_fraud"));
					createTokenModel.setSuccess(createToken.optString("sucess"));
					resultBundle.putSerializable("RESULTCODEBEAN",createTokenModel);
					listener.onRequestSuccess(resultBundle);
				}else{
					// Reports the same code 2 as a JSON parse failure, so the listener cannot tell
					// a missing "createToken" from malformed JSON.
					listener.onRequestError(2);
				}
			}else{
				String errorCode = payloadObject.getString(errorCodeKey);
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

		buildQuery();

		final List<NameValuePair> reqData = new ArrayList<NameValuePair>();
		reqData.add(new BasicNameValuePair("data", requestData));
		reqData.add(new BasicNameValuePair("op", "createToken"));
		// The service and version differ from the account requests, but the URL is the same
		// AppConfig.baseIndexUrl.
		reqData.add(new BasicNameValuePair("serviceName", "Braintree"));
		reqData.add(new BasicNameValuePair("signature", signature));
		reqData.add(new BasicNameValuePair("version", "v1d0"));

		request(reqData, "https://" + AppConfig.baseIndexUrl);

		return null;
	}
}
