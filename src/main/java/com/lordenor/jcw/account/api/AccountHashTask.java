/*
 * Sends a getMyAccountHash request to the Myaccount service and reads back the JSON reply. Both
 * runTask and doInBackground go through sendBuffered, which calls buildQuery, wraps the inherited
 * requestData and signature with the operation name, service name and app version, and posts them
 * to the base URL. onResult looks only at the _payload object: an error_code is passed to the
 * listener as a parsed code, and a reply that cannot be read as JSON gives onException(2).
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
 * Account Hashed Task
 * It is used to get Account Hashed 
 *
 */
public class AccountHashTask extends RequestTask {

	public static final String TAG = "JCWApp:"+AccountHashTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public AccountHashTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,7016);
		resultTask = this;
		
	}	


	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant resultKey. */
	private final String resultKey = "result";
	
	/** The Constant errorCodeKey. */
	private final String errorCodeKey = "error_code";

	
	/* (non-Javadoc)
	 * @see com.lordenor.jcw.task.RequestTask#runTask()
	 */
	@Override
	protected final Void runTask() {
		
		return sendBuffered();
	}
	
	/**
	 * On result.
	 * Only an error response is reported to the listener.
	 *
	 * @param result the result
	 */
	@Override
    protected final void onResult(final String result) {

		String jsonResult = result;
		try {

			JSONObject jsonObject = new JSONObject(jsonResult);

			JSONObject jsonObjectResult = jsonObject.getJSONObject(payloadKey);
	
			// When result is present the method returns without calling the listener at all;
			// otherwise error_code must exist, or getString throws and the catch below reports
			// onException(2).
			if(!jsonObjectResult.has(resultKey)){
				String errorCode = jsonObjectResult.getString(errorCodeKey);
				listener.onError(RequestTask.parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(AccountHashTask.TAG, e.toString());
			listener.onException(2);
		}
	}
	
	
	/* (non-Javadoc)
	 * @see com.lordenor.jcw.task.RequestTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected Object doInBackground(Object[] params) {
		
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
		
		// This fresh list, not the one given to the constructor, is what request receives.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data",requestData));
		nameValuePairs.add(new BasicNameValuePair("op","getMyAccountHash"));
		nameValuePairs.add(new BasicNameValuePair("serviceName","Myaccount"));
		nameValuePairs.add(new BasicNameValuePair("signature",signature));
		nameValuePairs.add(new BasicNameValuePair("version",AppConfig.versionNumber));
		
		String baseUrl = "https://"+AppConfig.baseIndexUrl;
		request(nameValuePairs ,baseUrl);

		return null;
	}

}
