/*
 * Handles the insert-order response. onResult requires _payload; a missing one makes getJSONObject
 * throw, giving onError(2). When result is present, result.insertOrder is stored as a string under
 * RESULTCODEBEAN and sent to onSuccess. Otherwise the payload's error_code is parsed and passed to
 * onFailure.
 */
package com.lordenor.jcw.cart.request;

import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class InsertOrderRequest extends RequestTask
{

	public static final String TAG = "JCWApp:"
			+ InsertOrderRequest.class.getSimpleName();
	protected Bundle bundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String insertOrderKey = "insertOrder";
	private final String errorCodeKey = "error_code";

	public InsertOrderRequest( final ResponseListener listener,
			final List<NameValuePair> nameValuePair, final String requestUrl )
	{
		super( listener, nameValuePair, requestUrl, 8000 );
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
				// optString returns an empty string, not null, for a missing key, so this passes
				// and the getString below throws when insertOrder is absent, ending in onError(2).
				if( jsonObjectResult.optString( insertOrderKey ) != null )
				{
					String result = jsonObjectResult.getString( insertOrderKey );
					bundle.putSerializable( "RESULTCODEBEAN", result );
					responseListener.onSuccess( bundle );
				}
			}
			else
			{
				// Without error_code this getString throws and the listener gets onError(2).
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
