package com.lordenor.jcw.account.api;

import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * StatesTask
 * It Fetches the information of all US states
 *
 */
public class StatesTask extends RequestTask {

	public static final String TAG = "JCWApp:"+StatesTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public StatesTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,7009);
		resultTask = this;
	}	

	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant resultKey. */
	private final String resultKey = "result";
	
	/** The Constant states. */
	private final String statesKey = "states";
	
	/** The Constant us. */
	private final String usKey = "US";
	
	/**
	 * On result.
	 *
	 * @param result the result
	 */
	@Override
    protected final void onResult(final String result) {

		// TreeMap keeps the entries sorted by key, whatever order the server sends them in.
		TreeMap<String, String> map=new TreeMap<String, String>();
		String jsonResult = result;
		try {

			JSONObject jsonObject = new JSONObject(jsonResult);

			JSONObject jsonObjectResult = jsonObject.getJSONObject(payloadKey);
		
			// Every level from "result" down to "US" is required. A missing or non-object level
			// fails the whole call.
			JSONObject resultJsonObject = jsonObjectResult.getJSONObject(resultKey);

			JSONObject statesJsonObject = resultJsonObject.getJSONObject(statesKey);
			
			JSONObject usJSONObject = statesJsonObject.getJSONObject(usKey);
			
			// names() is null for an empty object, which gives an empty map.
			JSONArray statesJsonArray=usJSONObject.names();
			
			for(int count=0;statesJsonArray!=null && count<statesJsonArray.length();count++){
				String key = statesJsonArray.getString(count);
				// Values are cast to String. A non-string value raises ClassCastException, not
				// JSONException.
				map.put(key, (String)usJSONObject.get(key));
			}
			
			bundle.putSerializable("RESULTCODEBEAN", map);
			listener.onSuccess(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(StatesTask.TAG, e.toString());
			// Parse failures here go to onFailure(2), whereas the other tasks use onException(2).
			listener.onFailure(2);
		}

	}
}
