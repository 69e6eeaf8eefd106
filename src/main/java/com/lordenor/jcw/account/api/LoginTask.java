/*
 * Validates login credentials by posting a loginMyAccount request to the Myaccount service and
 * turning the reply into a UserDetail bean. runTask and doInBackground both call sendBuffered,
 * which builds the query, sends data, signature and app version to the base URL, and leaves
 * parsing to onResult. A reply with a result gives onSuccess with the bean under RESULTCODEBEAN, a
 * reply without one gives onError with the parsed error_code, and unreadable JSON gives
 * onException(2).
 */
package com.lordenor.jcw.account.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Customer Login Task
 * It is used to validate user credentials with the server
 *
 */
public class LoginTask extends RequestTask {

	public static final String TAG = "JCWApp:"+LoginTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public LoginTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,7001);
		resultTask = this;
		
	}	


	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant resultKey. */
	private final String resultKey = "result";
	
	/** The Constant errorCodeKey. */
	private final String errorCodeKey = "error_code";

	/** The Constant customer_id. */
	private final String customerIdKey = "customer_id";
	
	/** The Constant token_number. */
	private final String tokenNumberKey = "token_number";
	
	/* (non-Javadoc)
	 * @see com.lordenor.jcw.task.RequestTask#runTask()
	 */
	@Override
	protected final Void runTask() {
		
		return sendBuffered();
	}
	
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
	
			if(jsonObjectResult.has(resultKey)){
				UserDetail userDetailModel = new UserDetail();
				// A result of 1050, as a number or a numeric string, is kept as the error code
				// text: {"result":1050} stores "1050" and still reports onSuccess. Any other
				// non-object result, say 1051, makes getJSONObject below throw and ends in
				// onException(2).
				if(jsonObjectResult.opt(resultKey) == null || jsonObjectResult.optInt(resultKey) == 1050){
					userDetailModel.setErrorCode(String.valueOf(jsonObjectResult.opt(resultKey)));
					
				} else {
					JSONObject jsonObjectResultData = jsonObjectResult.getJSONObject(resultKey);
					// Both keys must be present; if either is missing the bean is still sent to
					// onSuccess with neither ID nor token set by this code.
					if(jsonObjectResultData.has(customerIdKey) && jsonObjectResultData.has(tokenNumberKey)){
						userDetailModel.setUserID(jsonObjectResultData.getString(customerIdKey));
						userDetailModel.setTokenCode(jsonObjectResultData.getString(tokenNumberKey));
					}				
				}
				bundle.putSerializable("RESULTCODEBEAN", userDetailModel );
				listener.onSuccess(bundle);
			} else {
				String errorCode = jsonObjectResult.getString(errorCodeKey);
				listener.onError(RequestTask.parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(LoginTask.TAG, e.toString());
			listener.onException(2);
		}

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
		
		// This local list, not the constructor's, is what request posts.
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data",requestData));
		nameValuePairs.add(new BasicNameValuePair("op","loginMyAccount"));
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
