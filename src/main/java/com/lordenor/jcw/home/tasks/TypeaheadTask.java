/*
 * Converts a typeahead reply, a bare JSON array, into a list of TypeAheadBean items, each holding
 * key, value, pool and an integer rank. The constructor fixes the key names and registers the task
 * with RequestTask. onResult builds a new list and Bundle on each call, tags the Bundle with
 * URLDATA = TYPEAHEAD, and sends it to onSuccess, or sends onFailure(2) on any JSON error.
 */
package com.lordenor.jcw.home.tasks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.home.model.TypeAheadBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * This Task receives the repsonse of Typeahead and sends it to listener.
 *
 */
public class TypeaheadTask extends RequestTask
{
	private Bundle bundle;
	/**
	 * Rebuilt at the start of each onResult, as is the bundle, so each response is delivered in a
	 * fresh list and Bundle.
	 */
	private ArrayList<TypeAheadBean> items = null;
	
	private final String keyKey;
	private final String valueKey;
	private final String poolKey;
	private final String rankKey;
	
	public final String TAG = "JCWApp:" + TypeaheadTask.class.getSimpleName();
	
	/**
	 * Constructor is used to initialize the content.
	 * @param requestReceiverDataListener
	 * @param nameValuePairs
	 * @param url
	 */
	public TypeaheadTask(ResponseListener requestReceiverDataListener, List<NameValuePair> nameValuePairs, String url)
	{
		super(requestReceiverDataListener, nameValuePairs, url, 3014);
		
		keyKey = "key";
		valueKey = "value";
		poolKey = "pool";
		rankKey = "rank";
		
		resultTask = this;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String result)
	{
		AppLog.log(TAG, result.toString());
		items = new ArrayList<TypeAheadBean>();
		bundle = new Bundle();
		bundle.putString("URLDATA", "TYPEAHEAD");
		try
		{
			// The body must be a top-level JSON array, not the _payload wrapper that the other
			// home tasks read.
			JSONArray typeaheadArray = new JSONArray(result);
			for (int i = 0; i < typeaheadArray.length(); i++)
			{
				TypeAheadBean typeAheadBean = new TypeAheadBean();
				JSONObject typeaheadData = typeaheadArray.getJSONObject(i);
				
				typeAheadBean.setKey(typeaheadData.getString(keyKey));
				typeAheadBean.setValue(typeaheadData.getString(valueKey));
				typeAheadBean.setPool(typeaheadData.getString(poolKey));
				// rank must be readable as an int. An entry missing any of the four keys aborts
				// the whole list, and only onFailure(2) is sent.
				typeAheadBean.setRank(typeaheadData.getInt(rankKey));
				items.add(typeAheadBean);
			}
			// the items are delivered in the bundle built above, with its URLDATA marker
			bundle.putSerializable("RESULTCODEBEAN", items);
			listener.onSuccess(bundle);
		} catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
