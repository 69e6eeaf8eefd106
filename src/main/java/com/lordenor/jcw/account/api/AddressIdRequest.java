package com.lordenor.jcw.account.api;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Request task for result code 7002 that reads one address id out of the "_payload" object of the
 * reply.
 */
public class AddressIdRequest extends RequestTask {
	public static final String TAG = "JCWApp:"+AddressIdRequest.class.getSimpleName();
	OperationalResult callback2;

	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";
	private final String addressIdKey = "address_id";
	
	public AddressIdRequest(ResponseListener listener, List<NameValuePair> nv,
			String key) {
		super(listener, nv, key,7002);
		resultTask = this;
	}

	@Override
	protected final void onResult(String result) {

		JSONObject addressIdObject = null;
		try {
			addressIdObject = new JSONObject(result)
					.getJSONObject(payloadKey);
			
			// A "result" object means success. Without it, "error_code" must be present, or
			// getString throws and the catch branch runs.
			if(addressIdObject.has(resultKey)){
				String addressId = addressIdObject.getJSONObject(resultKey).getString(addressIdKey);
				AppLog.log(TAG, "result"+addressId.toString());
				// The id is stored under "RESULTCODEBEAN" as a String.
				bundle.putSerializable("RESULTCODEBEAN", addressId);
				listener.onRequestSuccess(bundle);
			}else{
				String errorCode = addressIdObject.getString(errorCodeKey);
				listener.onRequestFailed(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onRequestError(2);
		}
	}
}
