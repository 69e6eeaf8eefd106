/*
 * Turns one vehicle record from `_payload.result` into a YmmGarageModel. The model carries year,
 * make, model, optional submodel, the record id and the vehicle's shops, with each shop marked
 * selected. When `result` is not an object, `_payload.error_code` is parsed and sent to onError. A
 * missing required key or malformed JSON gives onFailure(2). The request code is supplied by the
 * caller rather than fixed in the class.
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

public class VehicleDetailRequest extends RequestTask {

	public static final String LOG_TAG = "JCWApp:"
			+ VehicleDetailRequest.class.getSimpleName();

	protected Bundle resultBundle = new Bundle();

	/**
	 * Unlike the sibling requests, this constructor passes the caller's requestCode to the base
	 * class instead of a constant.
	 */
	public VehicleDetailRequest(
			@SuppressWarnings("rawtypes") ResponseListener listener,
			@SuppressWarnings("rawtypes") List<NameValuePair> postData,
			String requestType, int requestCode) {
		super(listener, postData, requestType, requestCode);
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

//	 @see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	@Override
	protected final void onResult(String response) {

		String json = response.toString();

		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONObject sb = jsonobj.getJSONObject(PAYLOAD_KEY);
			// Success requires `result` to be a JSON object; an array or a string goes to the
			// error_code branch.
			if (sb.optJSONObject(RESULT_KEY) != null) {
				ArrayList<GarageShopModel> mGarageShopList = new ArrayList<GarageShopModel>();
				JSONObject result = sb.getJSONObject(RESULT_KEY);
				// optString keeps a missing top-level id from aborting the parse; this id, not
				// VEHICLE_ID, is the one later set as the vehicle id.
				String vehicleId = result.optString(ID_KEY);
				// `vehicleInfo.value` and the keys VEHICLE_ID, make, makeId, model, modelId, year
				// and shop are all read with throwing getters. The absence of any one of them
				// sends the listener onFailure(2).
				JSONObject jObj = result.getJSONObject(VEHICLE_INFO_KEY)
						.getJSONObject(VALUE_KEY);
				// Vehicle ID
				@SuppressWarnings("unused")
				String vehicleID = jObj.getString(VEHICLE_ID_KEY);

				// Vehicle details
				String make = jObj.getString(MAKE_KEY);
				String makeId = jObj.getString(MAKE_ID_KEY);

				String model = jObj.getString(MODEL_KEY);
				String modelId = jObj.getString(MODEL_ID_KEY);

				String year = jObj.getString(YEAR_KEY);

				// Shop details
				JSONObject shop = jObj.getJSONObject(SHOP_KEY);

				String submodel = null;
				String submodelId = null;
				// The submodel is taken only when both submodel and submodelId are present. If
				// either is missing, both stay null on the model, so the two fields never disagree
				// about presence.
				Object subModelValue = jObj.opt(SUBMODEL_KEY);
				Object subModelIdValue = jObj.opt(SUBMODEL_ID_KEY);
				if (subModelValue != null && subModelIdValue != null) {
					submodel = jObj.getString(SUBMODEL_KEY);
					submodelId = jObj.getString(SUBMODEL_ID_KEY);
				}

				// `shop.records` is required. Every shop listed here is marked selected because
				// these are the shops already tied to this vehicle.
				JSONArray Records = shop.getJSONArray(RECORDS_KEY);
				// getting records from JSON
				for (int i = 0; i < Records.length(); i++) {
					GarageShopModel gsm = new GarageShopModel();
					JSONObject shopobj = Records.getJSONObject(i);

					String shopId = shopobj.getString(SHOP_ID_KEY);
					String shopName = shopobj.getString(SHOP_NAME_KEY);
					gsm.setSelected(true);

					gsm.setId(shopId);
					gsm.setTitle(shopName);
					mGarageShopList.add(gsm);
				}

				// The image block is optional at each level: if MMV_Images, its value or
				// vehicle_images is absent, the image locals stay null and no exception is raised.
				JSONObject MMV_Images = jObj.optJSONObject(MMV_IMAGES_KEY) == null ? null
						: jObj.optJSONObject(MMV_IMAGES_KEY).optJSONObject(VALUE_KEY);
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
					mediaId = vehicle_images.optString(MEDIA_ID_KEY);
					smallMediaId = vehicle_images.optString(SMALL_MEDIA_ID_KEY);
					name = vehicle_images.optString(NAME_KEY);
					path = vehicle_images.optString(PATH_KEY);
				}

				// Only the year, make, model, submodel, vehicle id and shop list are copied onto
				// the model.
				YmmGarageModel ymm = new YmmGarageModel();
				ymm.setYearValue(year);
				ymm.setMakeId(makeId);
				ymm.setMakeValue(make);
				ymm.setModelId(modelId);
				ymm.setModelValue(model);
				ymm.setSubmodelId(submodelId);
				ymm.setSubmodelValue(submodel);
				ymm.setVehicleId(vehicleId);
				ymm.setShopModelDataList(mGarageShopList);

				// Unlike the list requests, this stores a single model rather than a list under
				// "RESULTCODEBEAN".
				resultBundle.putSerializable("RESULTCODEBEAN", ymm);
				listener.onSuccess(resultBundle);
			} else if (sb.getString(ERROR_CODE_KEY) != null) {
				String errcode = sb.getString(ERROR_CODE_KEY);
				listener.onError(parseErrorCode(errcode));
			}
		} catch (JSONException e) {
			// Every JSON failure, including a missing required field, is collapsed into the same
			// onFailure(2) call.
			e.printStackTrace();
			listener.onFailure(2);
		}
	}

}
