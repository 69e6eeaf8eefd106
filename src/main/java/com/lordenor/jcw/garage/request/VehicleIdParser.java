/*
 * Parses the vehicle lookup response into one YmmGarageModel carrying year, make, model, an
 * optional submodel, the vehicle id and a shop list. Parsing runs in guarded stages: first the
 * envelope and _payload, then a check for a result object, then the required getVehicleIdByYMM
 * value fields and shop records. Each stage returns right after its own listener call, so
 * onSuccess is reached only when every required field parsed. The MMV_Images block is read outside
 * any try with opt calls, so its absence never fails the parse.
 */
package com.lordenor.jcw.garage.request;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;

public class VehicleIdParser extends RequestTask {

	public static final String TAG = "JCWApp:"
			+ VehicleIdParser.class.getSimpleName();

	private final String payloadKey = "_payload";

	private final String resultKey = "result";

	private final String errorCodeKey = "error_code";

	private final String idKey = "id";

	private final String vehicleIdMethodKey = "getVehicleIdByYMM";
	private final String valueKey = "value";

	private final String vehicleIdKey = "VEHICLE_ID";

	private final String makeIdKey = "makeId";

	private final String makeKey = "make";

	private final String modelIdKey = "modelId";

	private final String modelKey = "model";

	private final String subModelIdKey = "submodelId";

	private final String subModelKey = "submodel";

	private final String yearKey = "year";

	private final String shopKey = "shop";

	private final String recordsKey = "records";

	private final String shopIdKey = "shopId";

	private final String shopNameKey = "shopName";

	private final String imagesKey = "MMV_Images";

	private final String vehicleImagesKey = "vehicle_images";
	private final String underscoreIdKey = "_id";

	private final String mkIdKey = "MK_ID";
	private final String mkDescKey = "MK_DESC";
	private final String mediaIdKey = "MEDIA_ID";
	private final String smallMediaIdKey = "SMALL_MEDIA_ID";
	private final String nameKey = "NAME";
	private final String pathKey = "PATH";

	protected Bundle bundle = new Bundle();
	
	public VehicleIdParser(ResponseListener responseListener,
			List<NameValuePair> requestData, String resultUrl) {
		super(responseListener, requestData, resultUrl, 5009);
		resultTask = this;
	}

	@Override
	protected final void onResult(String result) {
		JSONObject responseJson = null;
		JSONObject payloadJs = null;
		JSONObject resultJs = null;
		JSONObject vehicleIdValuesJs = null;

		String respId = null;

		String respMakeId = null;
		String respMakeDesc = null;
		String respModelId = null;
		String respModelDesc = null;
		String respSubModelId = null;
		String respSubModelDesc = null;
		String respYear = null;
		String respVehicleId = null;
		
		ArrayList<GarageShopModel> shopList = new ArrayList<GarageShopModel>();

		String Id_MMVImages = null;
		String mk_id = null;
		String mk_desc = null;
		String MEDIA_ID = null;
		String SMALL_MEDIA_ID = null;
		String NAME = null;
		String PATH = null;

		try {
			responseJson = new JSONObject(result);
			payloadJs = responseJson.getJSONObject(payloadKey);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onFailure(2);
			return;
		}

		// With no result object, the payload is expected to carry error_code instead; if that is
		// missing too, the response is reported through onFailure(2).
		if (payloadJs.optJSONObject("result") == null) {
			try {
				String errorCode = payloadJs.getString("error_code");
				listener.onError(parseErrorCode(errorCode));
			} catch (JSONException e) {
				e.printStackTrace();
				listener.onFailure(2);
				return;
			}
			return;
		}

		try {
			resultJs = payloadJs.getJSONObject(resultKey);
			respId = resultJs.optString(idKey);

			JSONObject vehicleIdJs = resultJs.getJSONObject(vehicleIdMethodKey);
			vehicleIdValuesJs = vehicleIdJs.getJSONObject(valueKey);
			respVehicleId = vehicleIdValuesJs.getString(vehicleIdKey);
			respMakeDesc = vehicleIdValuesJs.getString(makeKey);
			respMakeId = vehicleIdValuesJs.getString(makeIdKey);
			respModelDesc = vehicleIdValuesJs.getString(modelKey);
			respModelId = vehicleIdValuesJs.getString(modelIdKey);
			respYear = vehicleIdValuesJs.getString(yearKey);
			// Submodel fields are filled only when both submodel and submodelId keys exist; if
			// either is missing, both stay null in the model instead of forming a partial pair.
			if (vehicleIdValuesJs.opt(subModelKey) == null
					|| vehicleIdValuesJs.opt(subModelIdKey) == null) {
			} else {
				respSubModelDesc = vehicleIdValuesJs.getString(subModelKey);
				respSubModelId = vehicleIdValuesJs.getString(subModelIdKey);
			}
			JSONObject shopJs = vehicleIdValuesJs.getJSONObject(shopKey);
			JSONArray shopRecordsJa = shopJs.getJSONArray(recordsKey);
			// Every shop record needs shopId and shopName, and one bad record discards the whole
			// response through onFailure(2) instead of skipping it. Example: records
			// [{"shopId":"3","shopName":"S"}] give one GarageShopModel with id 3, title S,
			// selected true.
			for (int i = 0; i < shopRecordsJa.length(); i++) {
				GarageShopModel garageShop = new GarageShopModel();
				JSONObject shopValue = shopRecordsJa.getJSONObject(i);
				String shopIdStr = shopValue.getString(shopIdKey);
				String shopNameStr = shopValue.getString(shopNameKey);
				garageShop.setSelected(true);
				garageShop.setId(shopIdStr);
				garageShop.setTitle(shopNameStr);
				shopList.add(garageShop);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			listener.onFailure(2);
			return;
		}

		// The image block is optional in the response
		JSONObject MMVImagesJs = vehicleIdValuesJs
				.optJSONObject(imagesKey);
		JSONObject MMVImagesValuesJs = MMVImagesJs != null ? MMVImagesJs
				.optJSONObject(valueKey) : null;
		if (MMVImagesValuesJs != null) {
			JSONObject vehicleImagesJs = MMVImagesValuesJs
					.optJSONObject(vehicleImagesKey);
			if (vehicleImagesJs != null) {
				Id_MMVImages = vehicleImagesJs.optString(underscoreIdKey);
				mk_id = vehicleImagesJs.optString(mkIdKey);
				mk_desc = vehicleImagesJs.optString(mkDescKey);
				MEDIA_ID = vehicleImagesJs.optString(mediaIdKey);
				SMALL_MEDIA_ID = vehicleImagesJs.optString(smallMediaIdKey);
				NAME = vehicleImagesJs.optString(nameKey);
				PATH = vehicleImagesJs.optString(pathKey);
			}
		}
		
		// Built only after all required fields parsed, so year, make, model and vehicle id are
		// non-null here, while the submodel fields may still be null.
		YmmGarageModel ymmModel = new YmmGarageModel();
		ymmModel.setYearValue(respYear);
		ymmModel.setMakeId(respMakeId);
		ymmModel.setMakeValue(respMakeDesc);
		ymmModel.setModelId(respModelId);
		ymmModel.setModelValue(respModelDesc);
		ymmModel.setSubmodelId(respSubModelId);
		ymmModel.setSubmodelValue(respSubModelDesc);
		ymmModel.setVehicleId(respVehicleId);
		ymmModel.setShopModelDataList(shopList);
		
		AppLog.d(TAG, ":" + shopList);
		
		// Sent outside any try block, so an exception from the listener is not reported as a parse
		// failure.
		bundle.putSerializable("RESULTCODEBEAN", ymmModel);
		listener.onSuccess(bundle);
	}
}
