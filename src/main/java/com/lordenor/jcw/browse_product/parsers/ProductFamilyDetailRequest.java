package com.lordenor.jcw.browse_product.parsers;

import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.bean.Products7ImageBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses getProductFamilyDetails for request 3003 from "_payload" → "result". The family fields
 * are read as in ProductDetailsRequest; the image, the isS7 flag, the vendor code and the vendor
 * page values are read here. The bean goes into the bundle under "RESULTCODEBEAN".
 */
public final class ProductFamilyDetailRequest extends RequestTask {
	public static final String LOG_TAG = "JCWApp:"
			+ ProductFamilyDetailRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String familyDetailsKey = "getProductFamilyDetails";
	private final String valueKey = "value";
	private final String imageKey = "image";
	private final String isS7Key = "isS7";
	private final String regionalCodeKey = "regional_code";
	private final String minPriceKey = "min_price";
	private final String maxPriceKey = "max_price";
	private final String fitNotRequiredKey = "fit_not_required";

	public ProductFamilyDetailRequest(ResponseListener listener, String response) {
		super(listener, response, 3003);
		resultTask = this;
	}

	public ProductFamilyDetailRequest(ResponseListener listener,
			List<NameValuePair> nvp, String serviceName) {
		super(listener, nvp, serviceName, 3003);
		resultTask = this;
	}

	@Override
	protected final void onResult(String _result) {
		try {
			JSONObject jsonObject = new JSONObject(_result);
			jsonObject = jsonObject.getJSONObject(payloadKey);
			jsonObject = jsonObject.getJSONObject(resultKey);
			if (jsonObject.optJSONObject(familyDetailsKey) != null) {
				JSONObject valueObject = jsonObject.getJSONObject(familyDetailsKey)
						.getJSONObject(valueKey);
				ProductFamilyDetailBean familyDetailBean = ProductDetailsRequest
						.parseFamilyDetails(valueObject);
				// The image bean is attached even without an image; the screen loads it only
				// when its url is not empty.
				Products7ImageBean imageBean = new Products7ImageBean();
				imageBean.setUrl(valueObject.optString(imageKey));
				familyDetailBean.setImageInfo(imageBean);
				// Only an isS7 of "1" opens the image gallery from the page.
				if (valueObject.optString(isS7Key).equalsIgnoreCase("1")) {
					familyDetailBean.markLoaded();
				}
				familyDetailBean.setRegionalCode(valueObject.optString(regionalCodeKey));
				familyDetailBean.setMinPrice(valueObject.optString(minPriceKey));
				familyDetailBean.setMaxPrice(valueObject.optString(maxPriceKey));
				familyDetailBean.setFitNotRequired(valueObject.optString(
						fitNotRequiredKey).equalsIgnoreCase("1"));
				bundle.putSerializable("RESULTCODEBEAN", familyDetailBean);
				listener.onResponse(bundle);
			} else {
				// Here the node holds an error code string instead of the details.
				String errorCode = jsonObject.getString(familyDetailsKey);
				listener.onMessage(parseMessage(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(LOG_TAG, e.toString());
			listener.onError(2);
		}
	}
}
