/*
 * Parses the reply of an article lookup and hands the article text of the first result entry to
 * the listener. onResult takes _payload.result as an array, stores the first element's article
 * under RESULTCODEBEAN and then calls onSuccess.
 */
package com.lordenor.jcw.account.api;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Article Task
 * Returns the article of the first result
 *
 */
public class ArticleTask extends RequestTask {

	public static final String TAG = "JCWApp:"+ArticleTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public ArticleTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,7017);
		resultTask = this;
		
	}	


	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant resultKey. */
	private final String resultKey = "result";
	
	/** The Constant errorCodeKey. */
	private final String errorCodeKey = "error_code";
	

	
	/**
	 * On result.
	 *
	 * @param result the result
	 */
	@Override
    protected final void onResult(final String result) {

		String jsonResult = result;
		try {

			JSONObject jsonObject = new JSONObject(jsonResult);

			JSONObject jsonObjectResult = jsonObject.getJSONObject(payloadKey);
	
				// getJSONArray throws when result is missing or not an array, and getJSONObject(0)
				// throws on an empty array; both end in onException(2) with no onSuccess call.
				JSONArray resultJsonArray= jsonObjectResult.getJSONArray(resultKey);
				
				if(resultJsonArray!=null){
					JSONObject jsonObjectResultData = resultJsonArray.getJSONObject(0);
					// optString gives an empty string when article is missing, so a first entry
					// such as {"id":5} stores an empty string under RESULTCODEBEAN.
					if(jsonObjectResultData.optString("article")!=null){
						bundle.putSerializable("RESULTCODEBEAN", jsonObjectResultData.optString("article"));
					}
					
				}

				listener.onSuccess(bundle);
			
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(ArticleTask.TAG, e.toString());
			listener.onException(2);
		}

	}
}
