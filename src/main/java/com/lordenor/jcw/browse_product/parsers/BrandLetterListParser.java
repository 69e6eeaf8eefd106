/*
 * Parses a brand-letter response into a list of BrandBean entries and hands it on through the
 * inherited state object. The JSON is walked as _payload, result, getBrandLettersList, then its
 * value array, and each element becomes one bean. The finished list goes into the result bundle
 * under RESULTCODEBEAN before showResult is called. Any JSON error is logged and reported with
 * showError(2).
 */
package com.lordenor.jcw.browse_product.parsers;

import android.os.Bundle;

import com.lordenor.jcw.browse_product.bean.BrandBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandLetterListParser extends RequestTask
{
	public static final String TAG = "JCWApp:" + BrandLetterListParser.class.getSimpleName();
	protected Bundle resultBundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String brandLettersKey = "getBrandLettersList";
	private final String valueKey = "value";
	private final String letterKey = "letter";
	private final String linkKey = "link";
	private final String brandIdKey = "brandId";
	private final String totalCountKey = "totalCount";
	
	/**
	 * Takes response JSON that is already available, while the other constructor takes request
	 * parameters and a URL; both pass the fixed code 3007 to the base task.
	 */
	public BrandLetterListParser(ResponseListener responseListener , String responseJson)
	{
		super(responseListener, responseJson, 3007);
		resultTask = this;
	}
	
	public BrandLetterListParser(ResponseListener responseListener , List<NameValuePair> nameValuePairs, String url)
	{
		super(responseListener, nameValuePairs,url, 3007);
		resultTask = this;
	}

	@Override
	protected final void onResult(String result)
	{
		ArrayList<BrandBean> brandLetterBeanList = new ArrayList<BrandBean>();
		try
		{
			JSONObject jsonObject = new JSONObject(result).getJSONObject(payloadKey);
			JSONObject resultJsonObject = jsonObject.getJSONObject(resultKey);
			// getJSONObject throws JSONException when the key is missing or not an object, so such
			// a response ends in the catch block rather than skipping this branch.
			if (resultJsonObject.getJSONObject(brandLettersKey)!= null)
			{
				JSONObject brandsLettersJsonObject = resultJsonObject.getJSONObject(brandLettersKey);
				JSONArray valueJsonArray = brandsLettersJsonObject.getJSONArray(valueKey);
				for (int i =0; i < valueJsonArray.length(); i++)
				{
					BrandBean brandLetterBean = new BrandBean();
					JSONObject brandLetterJsonObject = valueJsonArray.getJSONObject(i);
					// letter and link are required because getString throws when they are absent;
					// brandId and totalCount use optString and become an empty string instead.
					brandLetterBean.setLetter(brandLetterJsonObject.getString(letterKey));
					brandLetterBean.setLink(brandLetterJsonObject.getString(linkKey));
					brandLetterBean.setBrandId(brandLetterJsonObject.optString(brandIdKey));
					brandLetterBean.setTotalCount(brandLetterJsonObject.optString(totalCountKey));
					brandLetterBeanList.add(brandLetterBean);
				}
						
			resultBundle.putSerializable("RESULTCODEBEAN", brandLetterBeanList);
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
