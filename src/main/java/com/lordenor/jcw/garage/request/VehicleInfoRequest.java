/*
 * Parses a vehicle-info reply whose `_payload.result` is an array. Each element that holds a
 * `vehicleInfo` object becomes a YmmGarageModel with year, make, model, optional submodel, vehicle
 * id and the vehicle's shops marked selected. Other elements are skipped. The collected list is
 * sent to the listener through onSuccess. If `result` is not an array, `_payload.error_code` is
 * parsed for onError, and any JSON problem gives onFailure(2).
 */
package com.lordenor.jcw.garage.request;

import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VehicleInfoRequest extends RequestTask {

	public static final String LOG_TAG = "JCWApp:"
			+ VehicleDetailRequest.class.getSimpleName();

	protected Bundle resultBundle = new Bundle();

	public VehicleInfoRequest(
			@SuppressWarnings("rawtypes") ResponseListener listener,
			@SuppressWarnings("rawtypes") List<NameValuePair> postData,
			String requestParam) {
		// Uses the same fixed request code as ShopListRequest, unlike VehicleDetailRequest, which
		// takes its code from the caller.
		super(listener, postData, requestParam, 5010);
		resultTask = this;
	}

	private final String PAYLOAD_KEY = "_payload";
	private final String RESULT_KEY = "result";

	private final String ERROR_CODE_KEY = "error_code";

	private final String ID_KEY = "id";

	private final String VEHICLE_INFO_KEY = "vehicleInfo";
	private final String VALUE_KEY = "value";

	private final String VEHICLE_ID_KEY = "VEHICLE_ID";

	private final String MAKE_ID_KEY = "makeId";
	private final String MAKE_KEY = "make";
	private final String MODEL_ID_KEY = "modelId";
	private final String MODEL_KEY = "model";
	private final String SUBMODEL_ID_KEY = "submodelId";
	private final String SUBMODEL_KEY = "submodel";

	private final String YEAR_KEY = "year";

	private final String SHOP_KEY = "shop";
	private final String RECORDS_KEY = "records";
	private final String SHOP_ID_KEY = "shopId";
	private final String SHOP_NAME_KEY = "shopName";

	private final String MMV_IMAGES_KEY = "MMV_Images";
	private final String VEHICLE_IMAGES_KEY = "vehicle_images";
	private final String ROW_ID_KEY = "_id";
	private final String MK_ID_KEY = "MK_ID";
	private final String MK_DESC_KEY = "MK_DESC";
	private final String MEDIA_ID_KEY = "MEDIA_ID";
	private final String SMALL_MEDIA_ID_KEY = "SMALL_MEDIA_ID";
	private final String NAME_KEY = "NAME";
	private final String PATH_KEY = "PATH";

//	@see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	@Override
	protected final void onResult(String response) {

		String json = response.toString();

		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONObject sb = jsonobj.getJSONObject(PAYLOAD_KEY);
			// Only an array result counts as success here; an object or a string result falls to
			// the error_code branch.
			if (sb.optJSONArray(RESULT_KEY) != null) {

				JSONArray result = sb.optJSONArray(RESULT_KEY);

				ArrayList<YmmGarageModel> values = new ArrayList<YmmGarageModel>();

				for (int i = 0; i < result.length(); i++) {

					// Elements that are not JSON objects are skipped without error. For example,
					// with result ["x", {"id":"7"}, {"vehicleInfo":{...}}], only the third element
					// produces a model.
					if (result.optJSONObject(i) != null) {

						@SuppressWarnings("unused")
						String id = result.optJSONObject(i).optString(ID_KEY);

						// A missing vehicleInfo skips the element. A vehicleInfo that lacks
						// `value` or any required key throws instead, which abandons the whole
						// list for onFailure(2).
						if (result.optJSONObject(i).optJSONObject(VEHICLE_INFO_KEY) != null) {
							// GarageShopModel for JCW shops- need Shop ID & Shop Name only
							ArrayList<GarageShopModel> mGarageShopList = new ArrayList<GarageShopModel>();

							JSONObject jObj = result.optJSONObject(i)
									.getJSONObject(VEHICLE_INFO_KEY)
									.getJSONObject(VALUE_KEY);

							// Vehicle ID
							String vehicleID = jObj.getString(VEHICLE_ID_KEY);

							// Vehicle details
							String make = jObj.getString(MAKE_KEY);
							String makeId = jObj.getString(MAKE_ID_KEY);

							String model = jObj.getString(MODEL_KEY);
							String modelId = jObj.getString(MODEL_ID_KEY);

							String year = jObj.getString(YEAR_KEY);

							// Shop details
							JSONObject shop = jObj.getJSONObject(SHOP_KEY);

							// changes : some time submodel will be null
							String submodel = null;
							String submodelId = null;
							// Both submodel keys must be present for either to be read. Otherwise
							// both remain null, so a vehicle without a submodel still parses.
							Object subModelValue = jObj.opt(SUBMODEL_KEY);
							Object subModelIdValue = jObj.opt(SUBMODEL_ID_KEY);
							if (subModelValue != null && subModelIdValue != null) {
								submodel = jObj.getString(SUBMODEL_KEY);
								submodelId = jObj.getString(SUBMODEL_ID_KEY);
							}

							// `shop.records` is required for each vehicle. Its shops are marked
							// selected as the shops already linked to that vehicle.
							JSONArray Records = shop.getJSONArray(RECORDS_KEY);
							// getting records from JSON
							for (int j = 0; j < Records.length(); j++) {
								GarageShopModel gsm = new GarageShopModel();
								JSONObject shopobj = Records.getJSONObject(j);

								String shopId = shopobj.getString(SHOP_ID_KEY);
								String shopName = shopobj.getString(SHOP_NAME_KEY);
								gsm.setSelected(true);

								gsm.setId(shopId);
								gsm.setTitle(shopName);
								mGarageShopList.add(gsm);
							}

							// Each level of the image chain is optional, and any missing level
							// leaves all image locals null.
							JSONObject MMV_Images = jObj.optJSONObject(
									MMV_IMAGES_KEY) == null ? null : jObj.optJSONObject(
									MMV_IMAGES_KEY).optJSONObject(VALUE_KEY);
							String rowId = null;
							String mkId = null;
							String mkDesc = null;
							String mediaId = null;
							String smallMediaId = null;
							String name = null;
							String path = null;
							if (MMV_Images != null && MMV_Images.optJSONObject(VEHICLE_IMAGES_KEY) != null) {
								JSONObject vehicle_images = MMV_Images
										.optJSONObject(VEHICLE_IMAGES_KEY);
								rowId = vehicle_images.optString(ROW_ID_KEY);
								mkId = vehicle_images.optString(MK_ID_KEY);
								mkDesc = vehicle_images.optString(MK_DESC_KEY);
								mediaId = vehicle_images
										.optString(MEDIA_ID_KEY);
								smallMediaId = vehicle_images
										.optString(SMALL_MEDIA_ID_KEY);
								name = vehicle_images.optString(NAME_KEY);
								path = vehicle_images.optString(PATH_KEY);
							}

							YmmGarageModel ymm = new YmmGarageModel();
							ymm.setYearValue(year);
							ymm.setMakeId(makeId);
							ymm.setMakeValue(make);
							ymm.setModelId(modelId);
							ymm.setModelValue(model);
							ymm.setSubmodelId(submodelId);
							ymm.setSubmodelValue(submodel);
							// The vehicle id here comes from VEHICLE_ID inside
							// `vehicleInfo.value`, whereas VehicleDetailRequest uses the result's
							// top-level id.
							ymm.setVehicleId(vehicleID);
							ymm.setShopModelDataList(mGarageShopList);

							values.add(ymm);
						}
					}
				}
				// An empty result array, or one with no usable elements, still produces onSuccess
				// with an empty list.
				resultBundle.putSerializable("RESULTCODEBEAN", values);
				listener.onSuccess(resultBundle);
			} else if (sb.getString(ERROR_CODE_KEY) != null) {
				String errcode = sb.getString(ERROR_CODE_KEY);
				listener.onError(parseErrorCode(errcode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onFailure(2);
		}
	}
}
