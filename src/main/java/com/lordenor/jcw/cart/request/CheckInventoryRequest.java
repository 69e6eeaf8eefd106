/*
 * Parses the inventory-check response and reports it through the ResponseListener. onResult reads
 * _payload.result.checkInventory.value, which may be a nested object or a plain value, stores the
 * chosen string under RESULTCODEBEAN in the bundle field and calls onSuccess. A payload without
 * result goes to onFailure with the parsed error_code. A missing _payload or any JSONException
 * goes to onError(2).
 */
package com.lordenor.jcw.cart.request;

import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class CheckInventoryRequest extends RequestTask
{

	public static final String TAG = "JCWApp:" + CheckInventoryRequest.class.getSimpleName();
	protected Bundle bundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String checkInventoryKey = "checkInventory";
	private final String valueKey = "value";
	private final String errorCodeKey = "error_code";

	public CheckInventoryRequest(final ResponseListener listener, final List<NameValuePair> nameValuePair, final String requestUrl)
	{
		super(listener, nameValuePair, requestUrl, 8013);
		this.resultTask = this;

	}

	@Override
	protected final void onResult(final String data)
	{
		JSONObject jsonObject = null;
		JSONObject jsonObject2 = null;
		JSONObject jsonObject3 = null;
		try
		{
			jsonObject = new JSONObject(data).optJSONObject(payloadKey);
			String error_code = null;
			// getJSONObject on the next line throws if result is present but not an object, and
			// that ends in the catch as onError(2).
			if (jsonObject != null && jsonObject.has(resultKey))
			{
				jsonObject2 = jsonObject.getJSONObject(resultKey);
				if (jsonObject2 != null)
				{
					if (jsonObject2.optJSONObject(checkInventoryKey) != null)
					{
						jsonObject3 = jsonObject2.getJSONObject(checkInventoryKey);
						if (jsonObject3.optJSONObject(valueKey) != null)
						{
							JSONObject value = jsonObject3.getJSONObject(valueKey);
							String key = null;
							Iterator<String> keys = value.keys();
							// the value of the last key is the one kept
							while (keys.hasNext())
							{
								key = keys.next();
								error_code = value.optString(key);
							}
							// If value is an empty object the loop never runs and RESULTCODEBEAN
							// is stored as null.
							bundle.putSerializable("RESULTCODEBEAN", error_code);
						}
						else
						{
							// Here value is not an object, so getString coerces it, for example 3
							// becomes "3"; a missing value key throws and becomes onError(2).
							error_code = jsonObject3.getString(valueKey);
							bundle.putSerializable("RESULTCODEBEAN", error_code);
						}
					}
				}
				// Also reached when checkInventory is absent or not an object, so onSuccess can
				// receive a bundle without RESULTCODEBEAN.
				responseListener.onSuccess(bundle);
			}
			else if (jsonObject == null)
			{
				responseListener.onError(2);
			}
			else
			{
				// A payload with neither result nor error_code throws here and is reported as
				// onError(2) instead of onFailure.
				error_code = jsonObject.getString(errorCodeKey);
				responseListener.onFailure(parseErrorCode(error_code));
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			responseListener.onError(2);
			
		}

	}

}
