/*
 * Parses a category tree response into a CategoryListBean and passes it on through the inherited
 * state object. onResult reads the shop id, record count and state from _payload, result,
 * getCategories, value, and hands its records array to parseCategories. parseCategories builds one
 * CategoryBean per element and calls itself for each subcategories array, so the tree keeps its
 * nesting to any depth. When getCategories holds something other than an object, it is read as a
 * result code and the request is finished with the code parseErrorCode derives from it. JSON
 * errors are logged and reported with showError(2).
 */
package com.lordenor.jcw.browse_product.parsers;

import android.os.Bundle;

import com.lordenor.jcw.browse_product.bean.CategoryBean;
import com.lordenor.jcw.browse_product.bean.CategoryImageBean;
import com.lordenor.jcw.browse_product.bean.CategoryListBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryListParser extends RequestTask
{
	public static final String TAG = "JCWApp:" + CategoryListParser.class.getSimpleName();
	protected Bundle resultBundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String categoriesKey = "getCategories";
	private final String valueKey = "value";
	private final String recordCountKey = "record_count";
	private final String shopIdKey = "shopId";
	private final String stateKey = "state";
	private final String endecaIdKey = "endeca_id";
	private final String nameKey = "name";
	private final String linkTextKey = "link_text";
	private final String idKey = "id";
	private final String longbowLegacyIdKey = "longbow_legacy_id";
	private final String sequenceKey = "sequence";
	private final String subcategoriesKey = "subcategories";
	private final String imageKey = "image";
	private final String catIdKey = "cat_id";
	private final String thumbnailIdKey = "thumbnail_id";
	private final String smallImgIdKey = "small_img_id";
	private final String largeImgIdKey = "large_img_id";
	private final String pathKey = "path";


	public CategoryListParser (ResponseListener responseListener,String responseJson)
	{
		super(responseListener,responseJson,3001);
		resultTask = this;
	}
	
	public CategoryListParser (ResponseListener responseListener, List<NameValuePair> nameValuePairs,String url)
		   {
			 super(responseListener, nameValuePairs,url,3001);
			 resultTask = this;
		   }
	
	/**
	 * Turns one level of the JSON array into beans, in array order. Every scalar field uses
	 * optString, so a missing field becomes an empty string, and the subcategory list and image
	 * are set only when present. For records [{name:A, subcategories:[{name:B}]}], A's bean gets a
	 * one-element subcategory list holding B, and B's own subcategories stay unset.
	 */
	private ArrayList<CategoryBean> parseCategories(JSONArray categories)
	{
		ArrayList <CategoryBean> list = new ArrayList<CategoryBean>();

		for(int i = 0;i < categories.length();i++)
		{
			CategoryBean category = new CategoryBean();
			JSONObject jObj = categories.optJSONObject(i);

			category.setEndecaId(jObj.optString(endecaIdKey));
			category.setName(jObj.optString(nameKey));
			category.setLinkText(jObj.optString(linkTextKey));
			category.setId(jObj.optString(idKey));
			category.setLongbowLegacyId(jObj.optString(longbowLegacyIdKey));
			category.setSequence(jObj.optString(sequenceKey));

			if(jObj.optJSONArray(subcategoriesKey) != null)
			{
				ArrayList <CategoryBean> list_cat = parseCategories((jObj.optJSONArray(subcategoriesKey)));
				category.setSubcategories(list_cat);
			}
			
			if(jObj.optJSONObject(imageKey) != null)
			{
				JSONObject jImgObj = jObj.optJSONObject(imageKey);
				CategoryImageBean categoryImage = new CategoryImageBean();
				
				categoryImage.setCatId(jImgObj.optString(catIdKey));
				categoryImage.setThumbnailId(jImgObj.optString(thumbnailIdKey));
				categoryImage.setSmallImgId(jImgObj.optString(smallImgIdKey));
				categoryImage.setLargeImgId(jImgObj.optString(largeImgIdKey));
				categoryImage.setName(jImgObj.optString(nameKey));
				categoryImage.setPath(jImgObj.optString(pathKey));
				
				category.setCategoryImage(categoryImage);
			}
			list.add(category);

		}

		return list ;
	}

	@Override
	protected final void onResult(String result)
	{
		
		
		try
			{
				CategoryListBean categoryList = new CategoryListBean();
				
				JSONObject finalObj = new JSONObject(result);
				JSONObject payLoad = finalObj.getJSONObject(payloadKey);
				JSONObject resultJson = payLoad.getJSONObject(resultKey);
				JSONObject getCategoriesJson;
				JSONObject valueObj;
				// optJSONObject returns null both when the key is absent and when its value is not
				// an object, so a string value goes to the error-code branch below.
				if(resultJson.optJSONObject(categoriesKey) != null)
				{
					getCategoriesJson = resultJson.getJSONObject(categoriesKey);
					valueObj = getCategoriesJson.getJSONObject(valueKey);
						
					// shopId, record_count, state and records are read with required getters, so
					// any one of them missing throws and ends in showError(2).
					categoryList.setShopId(valueObj.getString(shopIdKey));
					categoryList.setRecordCount(valueObj.getString(recordCountKey));
					categoryList.setState(valueObj.getString(stateKey));
					categoryList.setCategoryRecords(parseCategories(valueObj.getJSONArray("records")));
					
					resultBundle.putSerializable("RESULTCODEBEAN", categoryList);
					state.showResult(resultBundle);
						
					}
				else
				{
					// getString throws when getCategories is absent altogether, so that case also
					// ends in the catch block; parseErrorCode comes from the base task.
					String resultCode = resultJson.getString(categoriesKey);
					state.finishRequest(parseErrorCode(resultCode));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				AppLog.error(TAG, e.toString());
				state.showError(2);
			}
	}
	
}
