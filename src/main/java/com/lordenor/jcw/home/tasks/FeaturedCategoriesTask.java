/*
 * Parses the featured-category reply: the constructor fixes the JSON key names and hands the
 * listener, parameters, URL and a request number to RequestTask, and onResult walks _payload, then
 * result, then getFeaturedCategories. When getFeaturedCategories is an object, each entry of its
 * value array becomes a HomeFeaturedCategoryModel, and the whole list goes to the listener's
 * onSuccess under RESULTCODEBEAN. Otherwise the node's string is run through parseErrorCode and
 * sent to onResponse. Any JSON error ends in onFailure(2).
 */
package com.lordenor.jcw.home.tasks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Used for getting the featured category list.
 * 
 */
public class FeaturedCategoriesTask extends RequestTask
{
	public static final String TAG = "JCWApp:" + FeaturedCategoriesTask.class.getSimpleName();
	/**
	 * Created once in the constructor and not reset in onResult, so every onResult call on this
	 * task writes into the same Bundle.
	 */
	protected Bundle bundle;
	
	private final String payloadKey;
	private final String resultKey;
	private final String featuredCategoriesKey;
	private final String valueKey;
	
	private final String shopIdKey;
	private final String categoryIdKey;
	private final String categoryNameKey;
	private final String imgPathKey;
	
	/**
	 * Constructor to initialize the featured category list.
	 * 
	 * @param requestReceiverDataListener
	 * @param nameValuePairs
	 * @param url
	 */
	public FeaturedCategoriesTask(ResponseListener requestReceiverDataListener, List<NameValuePair> nameValuePairs, String url)
	{
		super(requestReceiverDataListener, nameValuePairs, url, 3000);
		
		bundle = new Bundle();
		payloadKey = "_payload";
		resultKey = "result";
		featuredCategoriesKey = "getFeaturedCategories";
		valueKey = "value";
		
		shopIdKey = "shop_id";
		categoryIdKey = "category_id";
		categoryNameKey = "category_name";
		imgPathKey = "img_path";
		
		// Registers this instance with the superclass through its inherited resultTask field.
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
			JSONObject featuredCatObject = new JSONObject(JSONData);
			JSONObject featuredPayLoadObject = featuredCatObject.getJSONObject(payloadKey);
			JSONObject featuredResultObject = featuredPayLoadObject.getJSONObject(resultKey);
			
			// optJSONObject returns null both for a missing key and for a non-object value, so a
			// plain string such as an error code falls to the else branch.
			if (featuredResultObject.optJSONObject(featuredCategoriesKey) != null)
			{
				ArrayList<HomeFeaturedCategoryModel> resultFeaturedCat = new ArrayList<HomeFeaturedCategoryModel>();
				JSONArray getFeaturedCategories = featuredResultObject.getJSONObject(featuredCategoriesKey).getJSONArray(
						valueKey);
				
				for (int i = 0; i < getFeaturedCategories.length(); i++)
				{
					// getString throws on any missing key, so one incomplete entry discards the
					// whole list and the catch reports failure. An empty value array still
					// succeeds with an empty list.
					JSONObject jsonObject = getFeaturedCategories.getJSONObject(i);
					HomeFeaturedCategoryModel featuredCategoryList = new HomeFeaturedCategoryModel();
					
					featuredCategoryList.setShopId(jsonObject.getString(shopIdKey));
					featuredCategoryList.setCategoryId(jsonObject.getString(categoryIdKey));
					featuredCategoryList.setCategoryName(jsonObject.getString(categoryNameKey));
					featuredCategoryList.setCategoryImage(jsonObject.getString(imgPathKey));
					featuredCategoryList.setUrl(jsonObject.getString(imgPathKey));
					
					resultFeaturedCat.add(featuredCategoryList);
				}
				bundle.putSerializable("RESULTCODEBEAN", resultFeaturedCat);
				listener.onSuccess(bundle);
			} else
			{
				// If getFeaturedCategories is absent altogether, getString throws here and the
				// catch sends onFailure(2) instead of an error code.
				String resultCode = featuredResultObject.getString(featuredCategoriesKey);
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
