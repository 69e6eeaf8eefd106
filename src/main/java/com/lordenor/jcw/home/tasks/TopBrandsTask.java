/*
 * Builds the home screen's top-brand list: the constructor fixes the JSON key names and registers
 * the task with RequestTask, and onResult walks _payload, then result, then getTopBrands. Each
 * object in getTopBrands.value becomes a HomeBrandsModel, and the list goes to onSuccess under
 * RESULTCODEBEAN. A non-object getTopBrands is an error code for onResponse, and JSON errors end
 * in onFailure(2).
 */
package com.lordenor.jcw.home.tasks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.home.model.HomeBrandsModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Task class is used for getting the top brands list for the home screen.
 * 
 */
public class TopBrandsTask extends RequestTask
{
	public final String TAG = "JCWApp:" + TopBrandsTask.class.getSimpleName();
	protected Bundle bundle;
	
	private final String payloadKey;
	private final String resultKey;
	private final String topBrandsKey;
	private final String valueKey;
	
	private final String shopIdKey;
	private final String brandIdKey;
	private final String brandNameKey;
	private final String imgPathKey;
	
	/**
	 * Constructor to initialize the top brands list.
	 * 
	 * @param requestReceiverDataListener
	 * @param nameValuePairs
	 * @param url
	 */
	public TopBrandsTask(ResponseListener requestReceiverDataListener, List<NameValuePair> nameValuePairs, String url)
	{
		super(requestReceiverDataListener, nameValuePairs, url, 3006);
		
		bundle = new Bundle();
		payloadKey = "_payload";
		resultKey = "result";
		topBrandsKey = "getTopBrands";
		valueKey = "value";
		
		shopIdKey = "shop_id";
		brandIdKey = "brand_id";
		brandNameKey = "brand_name";
		imgPathKey = "img_path";
		
		resultTask = this;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String response)
	{
		String JSONData = response.toString();
		try
		{
			/**
			 * Parsing the JSON data
			 */
			JSONObject rootObject = new JSONObject(JSONData);
			JSONObject payloadObject = rootObject.getJSONObject(payloadKey);
			JSONObject resultObject = payloadObject.getJSONObject(resultKey);
			// A null from optJSONObject covers both a missing key and a string error code. Only a
			// missing key makes the getString in the else branch throw.
			if (resultObject.optJSONObject(topBrandsKey) != null)
			{
				ArrayList<HomeBrandsModel> resultHomeBrandList = new ArrayList<HomeBrandsModel>();
				JSONArray jsonArrayData = resultObject.getJSONObject(topBrandsKey).getJSONArray(valueKey);				
				
				for (int i = 0; i < jsonArrayData.length(); i++)
				{
					// All four fields use getString, so one entry lacking any of them aborts the
					// whole list and the catch sends onFailure(2). An empty array gives an empty
					// list and still succeeds.
					JSONObject jsonObject = jsonArrayData.getJSONObject(i);
					HomeBrandsModel homeBrandList = new HomeBrandsModel();
					
					homeBrandList.setShopId(jsonObject.getString(shopIdKey));
					homeBrandList.setBrandId(jsonObject.getString(brandIdKey));
					homeBrandList.setBrandName(jsonObject.getString(brandNameKey));
					homeBrandList.setBrandImage(jsonObject.getString(imgPathKey));
					homeBrandList.setUrl(jsonObject.getString(imgPathKey));
					resultHomeBrandList.add(homeBrandList);
				}
				bundle.putSerializable("RESULTCODEBEAN", resultHomeBrandList);
				listener.onSuccess(bundle);
			} else
			{
				// The string value here is passed through parseErrorCode before it reaches
				// onResponse.
				String resultCode = resultObject.getString(topBrandsKey);
				listener.onResponse(parseErrorCode(resultCode));
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
