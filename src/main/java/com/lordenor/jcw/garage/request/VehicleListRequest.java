/*
 * Parses the garage vehicle list from `_payload.result`, which may be a single object or an array
 * of objects. Each vehicle becomes a YmmGarageModel with names, ids, engine, primary flag, VIN,
 * customer id and an unselected shop list. The first shop record is also copied onto the model as
 * its current shop. Both result shapes are delivered as a list under "RESULTCODEBEAN". Otherwise
 * `_payload.error_code` goes to onError, and JSON errors give onFailure(2).
 */
package com.lordenor.jcw.garage.request;

import android.os.Bundle;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleListRequest extends RequestTask {

	public static final String LOG_TAG = "JCWApp:"
			+ VehicleListRequest.class.getSimpleName();

	protected Bundle resultBundle = new Bundle();

	public VehicleListRequest(ResponseListener listener, List<NameValuePair> postData, String requestType) {
		// Passes a fixed request code to the base class, as the other list requests do.
		super(listener, postData, requestType, 5007);
		resultTask = this;
	}

	private final String PAYLOAD_KEY = "_payload";
	private final String RESULT_KEY = "result";
	private final String CUSTOMER_ID_KEY = "customer_id";
	private final String ID_KEY = "id";
	private final String YEAR_KEY = "year";
	private final String ENGINE_KEY = "engine";
	private final String IS_PRIMARY_KEY = "isPrimary";
	private final String VIN_NUMBER_KEY = "vinNumber";
	private final String TYPE_KEY = "type";
	private final String ERROR_CODE_KEY = "error_code";

	private final String MAKE_ID_KEY = "make_id";
	private final String MAKE_NAME_KEY = "make_name";

	private final String MODEL_ID_KEY = "model_id";
	private final String MODEL_NAME_KEY = "model_name";

	private final String SUBMODEL_ID_KEY = "submodel_id";
	private final String SUBMODEL_NAME_KEY = "submodel_name";

	private final String SHOP_INFO_KEY = "shopInfo";
	private final String RECORDS_KEY = "records";
	private final String SHOP_ID_KEY = "shopId";
	private final String SHOP_NAME_KEY = "shopName";

//	@see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	@Override
	protected final void onResult(String response) {

		String json = response.toString();

		AppLog.d(LOG_TAG, "getParsedData");
		// This list is the only payload sent on success, whether the reply held one vehicle or
		// many.
		ArrayList<YmmGarageModel> values = new ArrayList<YmmGarageModel>();

		try {
			JSONObject jsonobj = new JSONObject(json);
			JSONObject profileobj = jsonobj.getJSONObject(PAYLOAD_KEY);
			// The single-object form is checked first; optJSONObject returns null for an array,
			// which lets the next branch handle that case.
			if (profileobj.optJSONObject(RESULT_KEY) != null) {

				YmmGarageModel ymm = new YmmGarageModel();

				JSONObject result = profileobj.optJSONObject(RESULT_KEY);
				// In the object form every field is read with getString, including the submodel
				// name and id, the engine and shopInfo. If any one is missing, the whole reply
				// fails with onFailure(2).
				ymm.setYearValue(result.getString(YEAR_KEY));

				ymm.setMakeValue(result.getString(MAKE_NAME_KEY));

				ymm.setModelValue(result.getString(MODEL_NAME_KEY));
				ymm.setSubmodelValue(result.getString(SUBMODEL_NAME_KEY));
				ymm.setEngineValue(result.getString(ENGINE_KEY));

				ymm.setDefaultVehicle(result.getString(IS_PRIMARY_KEY));

				ymm.setVehicleId(result.getString(ID_KEY));
				ymm.setVinNumber(result.getString(VIN_NUMBER_KEY));

				ymm.setCustomerId(result.getString(CUSTOMER_ID_KEY));

				ymm.setMakeId(result.getString(MAKE_ID_KEY));
				ymm.setSubmodelId(result.getString(SUBMODEL_ID_KEY));
				ymm.setModelId(result.getString(MODEL_ID_KEY));

				JSONArray Records = result.getJSONObject(SHOP_INFO_KEY)
						.getJSONArray(RECORDS_KEY);

				// getting records from JSON
				ArrayList<GarageShopModel> mGarageShopList = new ArrayList<GarageShopModel>();
				for (int i = 0; i < Records.length(); i++) {
					// For records [{shopId "1", shopName "A"}, {shopId "2", shopName "B"}], the
					// model's shopId and shopName become "1" and "A". Both shops, including A, are
					// still added to the list below.
					if (i == 0) {
						JSONObject shopobj = Records.getJSONObject(0);
						// The first record becomes the vehicle's current shop

						String zeroIndexShopId = shopobj.getString(SHOP_ID_KEY);
						ymm.setShopId(zeroIndexShopId);
						String zeroIndexshopName = shopobj
								.getString(SHOP_NAME_KEY);
						ymm.setShopName(zeroIndexshopName);
					}

					JSONObject shopobj = Records.getJSONObject(i);

					// Assigning values to GarageShopModel class
					GarageShopModel mGarageShopModel = new GarageShopModel();
					mGarageShopModel.setId(shopobj.getString(SHOP_ID_KEY));
					mGarageShopModel.setTitle(shopobj.getString(SHOP_NAME_KEY));
					// These shops start unselected, in contrast to the selected shops built by
					// VehicleDetailRequest and VehicleInfoRequest.
					mGarageShopModel.setSelected(false);
					mGarageShopList.add(mGarageShopModel);
				}
				ymm.setShopModelDataList(mGarageShopList);

				values.add(ymm);

				// A single vehicle is still wrapped in a one-element list, so listeners handle
				// both reply shapes the same way.
				resultBundle.putSerializable("RESULTCODEBEAN", values);
				listener.onSuccess(resultBundle);

			} else if (profileobj.optJSONArray(RESULT_KEY) != null) {
				JSONArray jObj = profileobj.getJSONArray(RESULT_KEY);

				for (int vehicleIndex = 0; vehicleIndex < jObj.length(); vehicleIndex++) {

					YmmGarageModel ymm = new YmmGarageModel();
					JSONObject result = jObj.getJSONObject(vehicleIndex);

					ymm.setYearValue(result.getString(YEAR_KEY));

					ymm.setMakeValue(result.getString(MAKE_NAME_KEY));

					ymm.setModelValue(result.getString(MODEL_NAME_KEY));
					// Here the submodel name and id use optString and do not throw when absent, so
					// vehicles without a submodel parse in this form but not in the object form.
					ymm.setSubmodelValue(result.optString(SUBMODEL_NAME_KEY));

					ymm.setEngineValue(result.getString(ENGINE_KEY));

					ymm.setDefaultVehicle(result.getString(IS_PRIMARY_KEY));

					ymm.setVehicleId(result.getString(ID_KEY));
					ymm.setVinNumber(result.getString(VIN_NUMBER_KEY));
					ymm.setCustomerId(result.getString(CUSTOMER_ID_KEY));

					ymm.setMakeId(result.getString(MAKE_ID_KEY));
					ymm.setSubmodelId(result.optString(SUBMODEL_ID_KEY));
					ymm.setModelId(result.getString(MODEL_ID_KEY));

					JSONObject shopInfoJSon = result
							.optJSONObject(SHOP_INFO_KEY);
					// shopInfo is optional per vehicle. Without it, the model's shopId, shopName
					// and shop list are never set. With it, `records` is required.
					if (shopInfoJSon != null) {

						JSONArray Records = shopInfoJSon
								.getJSONArray(RECORDS_KEY);

						// getting records from JSON
						ArrayList<GarageShopModel> mGarageShopList = new ArrayList<GarageShopModel>();
						for (int i = 0; i < Records.length(); i++) {

							if (i == 0) {
								JSONObject shopobj = Records.getJSONObject(0);
								// The first record becomes the vehicle's current shop

								String zeroIndexShopId = shopobj
										.getString(SHOP_ID_KEY);
								ymm.setShopId(zeroIndexShopId);
								String zeroIndexshopName = shopobj
										.getString(SHOP_NAME_KEY);
								ymm.setShopName(zeroIndexshopName);
							}

							JSONObject shopobj = Records.getJSONObject(i);
							// Assigning values to GarageShopModel class
							GarageShopModel mGarageShopModel = new GarageShopModel();
							mGarageShopModel.setId(shopobj.getString(SHOP_ID_KEY));
							mGarageShopModel
									.setTitle(shopobj.getString(SHOP_NAME_KEY));
							mGarageShopModel.setSelected(false);
							mGarageShopList.add(mGarageShopModel);
						}

						ymm.setShopModelDataList(mGarageShopList);
					}
					values.add(ymm);
				}
				// An empty array still yields onSuccess with an empty list.
				resultBundle.putSerializable("RESULTCODEBEAN", values);
				listener.onSuccess(resultBundle);

			} else if (profileobj.getString(ERROR_CODE_KEY) != null) {
				String errcode = profileobj.getString(ERROR_CODE_KEY);
				listener.onError(parseErrorCode(errcode));
			}

		} catch (JSONException e) {
			// All JSON failures, including a missing required key in any vehicle, are reported
			// through the single onFailure(2) call.
			e.printStackTrace();
			listener.onFailure(2);
		}
	}
}
