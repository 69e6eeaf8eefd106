/*
 * Sends a "myAccountCardSettings" operation to the "Myaccount" service and maps the JSON reply to
 * listener callbacks. sendBuffered calls buildQuery, then posts the inherited requestData and
 * signature with fixed operation, service and version pairs over HTTPS. runTask and doInBackground
 * both delegate to it. onResult reads "_payload": error code 2000 becomes onRequestSuccess, 5008
 * and any other code become onRequestFailed, and a JSON failure becomes onRequestError(2). The
 * class is final, so this parsing cannot be overridden.
 */
package com.lordenor.jcw.account.api;

import android.util.Log;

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

public final class CardSettingsRequest extends RequestTask {
	public static final String TAG = "JCWApp:"+CardSettingsRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";

	public CardSettingsRequest(ResponseListener listener, List<NameValuePair> nv,
			String key) {
		// 7014 is handed unchanged to the RequestTask constructor.
		super(listener, nv, key,7014);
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

		JSONObject accountInformationObject = null;
		try {
			// A reply without an object under "_payload" throws here and ends in the catch with
			// error 2.
			accountInformationObject = new JSONObject(result)
					.getJSONObject(payloadKey);
			
			if(accountInformationObject.has(resultKey)){
				
			}else{
				// Error code 2000 is reported as success, with the code stored as an int under
				// "RESULTCODEBEAN". The code is read as text and converted by parseErrorCode.
				if (parseErrorCode(accountInformationObject.getString(errorCodeKey)) == 2000){
					bundle.putSerializable("RESULTCODEBEAN", parseErrorCode(accountInformationObject.getString(errorCodeKey)));
					listener.onRequestSuccess(bundle);	
					return;
				}
				else if (parseErrorCode(accountInformationObject.getString(errorCodeKey)) == 5008){
					String errorCode = accountInformationObject.getString(errorCodeKey);
					listener.onRequestFailed(parseErrorCode(errorCode));
					return;
				}
					
				// Reached for every code except 2000 and 5008. The log line is written before the
				// listener hears of the failure.
				Log.e(TAG, "OperationalResult.ERROR");
				String errorCode = accountInformationObject.getString(errorCodeKey);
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

		// buildQuery must come first, because the pairs below read requestData and signature right
		// after it.
		buildQuery();

		final List<NameValuePair> reqData = new ArrayList<NameValuePair>();
		reqData.add(new BasicNameValuePair("data", requestData));
		reqData.add(new BasicNameValuePair("op", "myAccountCardSettings"));
		reqData.add(new BasicNameValuePair("serviceName", "Myaccount"));
		reqData.add(new BasicNameValuePair("signature", signature));
		reqData.add(new BasicNameValuePair("version", AppConfig.accountVersion));

		request(reqData, "https://" + AppConfig.baseIndexUrl);

		return null;
	}
}
