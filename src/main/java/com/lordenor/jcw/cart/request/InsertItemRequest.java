/*
 * Handles the insert-item response. onResult requires _payload; without it, getJSONObject throws
 * and the listener gets onError(2). If result is present, the string at
 * result.insertItem.insertItem goes under RESULTCODEBEAN to onSuccess. For example,
 * {"insertItem":{"insertItem":"ok"}} yields "ok". Without result, error_code is parsed and passed
 * to onFailure.
 */
package com.lordenor.jcw.cart.request;

import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class InsertItemRequest extends RequestTask
{

	public static final String TAG = "JCWApp:"
			+ InsertItemRequest.class.getSimpleName();
	protected Bundle bundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String insertItemKey = "insertItem";
	private final String errorCodeKey = "error_code";

	public InsertItemRequest( final ResponseListener listener,
			final List<NameValuePair> nameValuePair, final String requestUrl )
	{
		super( listener, nameValuePair, requestUrl, 8002 );
		this.resultTask = this;
	}

	@Override
	protected final void onResult( final String data )
	{
		JSONObject jsonObject = null;
		JSONObject jsonObjectResult = null;
		try
		{
			jsonObject = new JSONObject( data ).getJSONObject( payloadKey );
			if( jsonObject.has( resultKey ) )
			{
				jsonObjectResult = jsonObject.getJSONObject( resultKey );
				// The value is nested as result.insertItem.insertItem. If the outer insertItem is
				// not an object, onError(2) follows.
				if( jsonObjectResult.optJSONObject( insertItemKey ) != null
						&& jsonObjectResult.optJSONObject( insertItemKey )
								.optString( insertItemKey ) != null )
				{
					// The optString check above never yields null, so a missing inner key passes
					// it; getString then throws and the catch sends onError(2).
					String result = jsonObjectResult.optJSONObject(
							insertItemKey ).getString( insertItemKey );
					bundle.putSerializable( "RESULTCODEBEAN", result );
					responseListener.onSuccess( bundle );
				}
				else
				{
					responseListener.onError(2);
				}
			}
			else
			{
				// A payload lacking both result and error_code throws here and is reported as
				// onError(2).
				String error_code = jsonObject.getString( errorCodeKey );
				responseListener.onFailure(parseErrorCode(error_code));
			}
			
		}
		catch( JSONException e )
		{
			e.printStackTrace();
			responseListener.onError(2);
		}
	}
}
