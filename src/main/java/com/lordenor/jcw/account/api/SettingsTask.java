/*
 * Sends a myAccountSettings request to the Myaccount service and reports the reply. runTask and
 * doInBackground both call sendBuffered, which builds the query and sends data, signature and app
 * version to the base URL. onResult always treats the reply as an error report: it reads
 * _payload.error_code and passes the parsed code to onError, and it never calls onSuccess.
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

/**
 * Account Settings Task
 * It is used to send the Account Settings
 *
 */
public class SettingsTask extends RequestTask {

	public static final String TAG = "JCWApp:"+SettingsTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public SettingsTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,7007);
		resultTask = this;
		
	}	


	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant errorCodeKey. */
	private final String errorCodeKey = "error_code";

	
	/**
	 * On result.
	 *
	 * @param result the result
	 */
	@Override
    protected final void onResult(final String result) {

		try {

			JSONObject jsonObject = new JSONObject(result);

			JSONObject jsonObjectResult = jsonObject.getJSONObject(payloadKey);

			// A reply without error_code, or without _payload, throws here and is reported as
			// onException(2) instead; for example {"_payload":{"error_code":"0"}} still goes to
			// onError.
			String errorCode = jsonObjectResult.getString(errorCodeKey);
			listener.onError(RequestTask.parseErrorCode(errorCode));
			
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(SettingsTask.TAG, e.toString());
			listener.onException(2);
		}

	}

	
	/* (non-Javadoc)
	 * @see com.lordenor.jcw.task.RequestTask#runTask()
	 */
	@Override
	protected final Void runTask() {
		
		return sendBuffered();
	}
	
	/**
	 * Send buffered.
	 *
	 * @return the void
	 */
	@Override
	public final Void sendBuffered(){
		
		// buildQuery is called before requestData and signature are read into the pairs below.
		buildQuery();
		
		// This list, not the one given to the constructor, is what request posts.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data",requestData));
		nameValuePairs.add(new BasicNameValuePair("op","myAccountSettings"));
		nameValuePairs.add(new BasicNameValuePair("serviceName","Myaccount"));
		nameValuePairs.add(new BasicNameValuePair("signature",signature));
		nameValuePairs.add(new BasicNameValuePair("version",AppConfig.versionNumber));
		
		String baseUrl = "https://"+AppConfig.baseIndexUrl;
		request(nameValuePairs ,baseUrl);

		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.lordenor.jcw.task.RequestTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		
		return sendBuffered();
	}

}
