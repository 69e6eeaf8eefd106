/*
 * Parses a brand listing response into BrandDetailsBean records plus the selected brand's name,
 * and passes both on through the inherited state object. Records come from _payload, result,
 * getBrands, value, records, and the name comes from the getBreadcrumbs array of the same
 * getBrands object. Both go into the result bundle under SELECTEDBRANDNAME and RESULTCODEBEAN
 * before showResult is called. Any JSON error is logged and reported with showError(2).
 */
package com.lordenor.jcw.browse_product.parsers;

import android.os.Bundle;

import com.lordenor.jcw.browse_product.bean.BrandDetailsBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandListParser extends RequestTask
{

	public static final String TAG = "JCWApp:" + BrandListParser.class.getSimpleName();
	protected Bundle resultBundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String brandsKey = "getBrands";
	private final String valueKey = "value";
	private final String recordsKey = "records";
	private final String idKey = "id";
	private final String endecaIdKey = "endeca_id";
	private final String linkTextKey = "link_text";
	private final String brandTitleKey = "brand_title";
	private final String breadcrumbsKey = "getBreadcrumbs";
	private final String breadcrumbNameKey = "breadcrumbName";

	public BrandListParser(ResponseListener responseListener , String responseJson)
	{
		super(responseListener, responseJson, 3008);
		resultTask = this;
	}

	/**
	 * Builds the task from request parameters and a URL instead of ready response JSON; both
	 * constructors pass the fixed code 3008 to the base task.
	 */
	public BrandListParser(ResponseListener responseListener , List<NameValuePair> nameValuePairs, String url)
	{
		super(responseListener, nameValuePairs,url, 3008);
		resultTask = this;
	}

	@Override
	protected final void onResult(String result)
	{
		ArrayList<BrandDetailsBean> brandDetailsArrayList = new ArrayList<BrandDetailsBean>();
		try
		{
			JSONObject jsonObject = new JSONObject(result).getJSONObject(payloadKey);
			JSONObject resultJsonObject = jsonObject.getJSONObject(resultKey);
			// A missing or non-object getBrands makes getJSONObject throw, so that case reaches
			// the catch block.
			if (resultJsonObject.getJSONObject(brandsKey)!= null)
			{
				JSONObject brandsJsonObject = resultJsonObject.getJSONObject(brandsKey);
				JSONObject valueJsonObject = brandsJsonObject.getJSONObject(valueKey);
				JSONArray recordsJsonArray = valueJsonObject.getJSONArray(recordsKey);
				for (int i =0; i < recordsJsonArray.length(); i++)
				{
					BrandDetailsBean brandDetailsBean = new BrandDetailsBean();
					JSONObject recordJsonObject = recordsJsonArray.getJSONObject(i);
					// id and endeca_id are required and throw when absent; link_text and
					// brand_title fall back to an empty string.
					brandDetailsBean.setId(recordJsonObject.getString(idKey));
					brandDetailsBean.setEndecaId(recordJsonObject.getString(endecaIdKey));
					brandDetailsBean.setLinkText(recordJsonObject.optString(linkTextKey));
					brandDetailsBean.setBrandTitle(recordJsonObject.optString(brandTitleKey));
					brandDetailsArrayList.add(brandDetailsBean);
				}
				JSONArray breadcrumbsJsonArray = brandsJsonObject.getJSONArray(breadcrumbsKey);
				// Index 1 is the second breadcrumb, so the array needs at least two entries. With
				// fewer, getJSONObject throws, and the whole response, already parsed records
				// included, ends in showError(2).
				JSONObject breadcrumbJsonObject = breadcrumbsJsonArray.getJSONObject(1);
				String selectedBrandName = breadcrumbJsonObject.getString(breadcrumbNameKey);
				
				resultBundle.putSerializable("SELECTEDBRANDNAME", selectedBrandName);
				resultBundle.putSerializable("RESULTCODEBEAN", brandDetailsArrayList);
				state.showResult(resultBundle);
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
