/*
 * Turns the shippingMethods object of a reply into a list of ShippingMethodModel. Each key under
 * _payload.result.shippingMethods becomes one model: the key itself is shippingMethod, the inner
 * method value is shippingMethodId, and the inner total_shipping value is totalShipping. The whole
 * list goes into the bundle under RESULTCODEBEAN and is passed to onSuccess.
 */
package com.lordenor.jcw.checkout.request;

import android.os.Bundle;

import com.lordenor.jcw.checkout.model.ShippingMethodModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ShippingMethodRequest extends RequestTask {

	public static final String TAG = "JCWApp:" + ShippingMethodRequest.class.getSimpleName();
	private final String payloadKey	= "_payload";
	private final String resultKey = "result";
	private final String shippingMethodsKey ="shippingMethods";
	private final String methodKey = "method";
	private final String totalShippingKey = "total_shipping";
	protected Bundle resultBundle = new Bundle();
	
	public ShippingMethodRequest(final ResponseListener resultTask,final List<NameValuePair> params,final String serviceUrl) {
		super(resultTask,params,serviceUrl,8009);
		this.resultTask = this;
	}
	@Override
	protected final void onResult(final String response) {
		try {
			final JSONObject resultObj = new JSONObject(response).getJSONObject(payloadKey).getJSONObject(resultKey).getJSONObject(shippingMethodsKey);
			// An empty shippingMethods object gives an empty list, and that empty list is still
			// passed to onSuccess.
			ArrayList<ShippingMethodModel> shippingMethodsArrayList = new ArrayList<ShippingMethodModel>();
			Iterator<String> iterator = resultObj.keys();
			while(iterator.hasNext()){
				String key = iterator.next();
				// getJSONObject throws if any entry is not an object. One malformed entry
				// therefore sends the whole reply to onError, and no partial list is delivered.
				JSONObject json = resultObj.getJSONObject(key);
				ShippingMethodModel object = new ShippingMethodModel();
				object.setShippingMethod(key);
				// optString gives "" when method or total_shipping is absent, so such entries are
				// kept with empty strings. Example:
				// {"Ground":{"method":"3","total_shipping":"7.50"}} gives shippingMethod Ground,
				// id 3 and total 7.50.
				object.setShippingMethodId(json.optString(methodKey));
				object.setTotalShipping(json.optString(totalShippingKey));
				shippingMethodsArrayList.add(object);
			}
			resultBundle.putSerializable("RESULTCODEBEAN", shippingMethodsArrayList);
			resultHandler.onSuccess(resultBundle);
		} catch (final JSONException e) {
			AppLog.e(TAG, e.toString());
			resultHandler.onError(2);
		}
	}


}
