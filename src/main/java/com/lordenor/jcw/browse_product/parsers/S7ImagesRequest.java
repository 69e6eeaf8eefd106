/*
 * Parses the reply of an image lookup into a list of Products7ImageBean, one per entry of
 * _payload.result.gets7ImagesForProducts, and passes it to the listener in the bundle under
 * RESULTCODEBEAN. A missing or empty array stores null under that key instead of an empty list, so
 * receivers must check for null. Parse failures are logged under LOG_TAG and reported as
 * onError(2).
 */
package com.lordenor.jcw.browse_product.parsers;

import com.lordenor.jcw.browse_product.bean.Products7ImageBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class S7ImagesRequest extends RequestTask {
	public static final String LOG_TAG = "JCWApp:"
			+ S7ImagesRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String gets7ImagesKey = "gets7ImagesForProducts";
	private final String bigImageKey = "big_image";
	private final String imageKey = "image";

	public S7ImagesRequest(ResponseListener listener, List<NameValuePair> nvp,
			String serviceName) {
		super(listener, nvp, serviceName, 3013);
		resultTask = this;
	}

	@Override
	protected final void onResult(String _result) {

		String result = _result.toString();
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject(payloadKey);

			jsonObject = jsonObject.getJSONObject(resultKey);
			// The list is built only when the array exists and has entries; a missing key, a
			// non-array value or an empty array all fall to the null branch.
			if (jsonObject.optJSONArray(gets7ImagesKey) != null
					&& jsonObject.optJSONArray(gets7ImagesKey).length() > 0) {
				JSONArray jsonArray = jsonObject
						.getJSONArray(gets7ImagesKey);
				ArrayList<Products7ImageBean> imageBeanList = new ArrayList<Products7ImageBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					Products7ImageBean imageBean = new Products7ImageBean();
					imageBean
							.setZoomBigImage(jsonObject2.optString(bigImageKey));
					imageBean.setImage(jsonObject2.optString(imageKey));
					imageBean.setUrl(jsonObject2.optString(imageKey));
					imageBeanList.add(imageBean);
				}
				bundle.putSerializable("RESULTCODEBEAN", imageBeanList);
			} else {
				bundle.putSerializable("RESULTCODEBEAN", null);
			}

			listener.onResponse(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(LOG_TAG, e.toString());
			listener.onError(2);
		}
	}

}
