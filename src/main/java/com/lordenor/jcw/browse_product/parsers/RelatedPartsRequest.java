/*
 * Parses the related-part-families reply into a list of RelatedProductBean and hands it to the
 * listener. onResult walks _payload, result, getRelatedPartFamilies and value down to the records
 * array. parseRelatedParts converts each record, and the list goes into the bundle under
 * RESULTCODEBEAN before onResponse. Every step uses strict getters, so any missing or mistyped key
 * ends in onError(2) and no list is delivered.
 */
package com.lordenor.jcw.browse_product.parsers;

import com.lordenor.jcw.browse_product.bean.RelatedProductBean;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedPartsRequest extends RequestTask {
	/**
	 * Registers with RequestTask using the fixed value 3010 and stores this object in the
	 * inherited resultTask field.
	 */
	public RelatedPartsRequest(ResponseListener listener,
			List<NameValuePair> nvp, String serviceName) {
		super(listener, nvp, serviceName, 3010);
		resultTask = this;
	}

	private final String retailPriceKey = "retail_price";
	private final String salePriceRangeTag = "SALE_PRICE_RANGE";
	private final String partnameKey = "partname";
	private final String imageKey = "image";
	private final String isS7Key = "isS7";
	private final String unitOfMeasurementKey = "unit_of_measurement";
	private final String idKey = "id";
	private final String endecaIdKey = "endeca_id";
	private final String nameKey = "name";
	private final String nameOldKey = "name_old";
	private final String brandKey = "brand";
	private final String pricingKey = "pricing";
	private final String regularPriceKey = "regular_price";
	private final String salePriceKey = "sale_price";
	private final String salePriceRangeKey = "sale_price_range";
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String relatedPartFamiliesKey = "getRelatedPartFamilies";
	private final String valueKey = "value";
	private final String recordsKey = "records";

	/**
	 * Reads each record with getString, so one record missing any field, its pricing object or its
	 * sale_price_range array fails the whole list rather than being skipped.
	 */
	private static ArrayList<RelatedProductBean> parseRelatedParts(
			JSONArray jsonArray) throws JSONException {
		ArrayList<RelatedProductBean> arrayList = new ArrayList<RelatedProductBean>();
		for (int each = 0; each < jsonArray.length(); each++) {
			RelatedProductBean relatedmodelbean = new RelatedProductBean();
			JSONObject relatedObj = jsonArray.getJSONObject(each);
			relatedmodelbean.setId(relatedObj.getString("id"));
			relatedmodelbean.setLabel(relatedObj.getString("name"));
			relatedmodelbean.setNameOld(relatedObj.getString("name_old"));
			relatedmodelbean.setPartname(relatedObj.getString("partname"));
			relatedmodelbean.setEndecaId(relatedObj.getString("endeca_id"));
			relatedmodelbean.setBrand(relatedObj.getString("brand"));
			relatedmodelbean.setImage(relatedObj.getString("image"));
			relatedmodelbean.setImageUrl(relatedObj.getString("image"));
			relatedmodelbean.setIsS7(relatedObj.getString("isS7"));
			relatedmodelbean.setUnitOfMeasurement(relatedObj.getString("unit_of_measurement"));
			// relatedObj is reused for the nested pricing object, so the reads after this line
			// come from pricing, not from the record itself.
			relatedObj = relatedObj.getJSONObject("pricing");
			relatedmodelbean.setRegularPrice(relatedObj.getString("regular_price"));
			relatedmodelbean.setRetailPrice(relatedObj.getString("retail_price"));
			relatedmodelbean.setSalePrice(relatedObj.getString("sale_price"));
			ArrayList<String> arrayList2 = new ArrayList<String>();
			// sale_price_range elements are copied in order as strings; an empty array gives an
			// empty list.
			JSONArray jsonArray2 = relatedObj.getJSONArray("sale_price_range");
			for (int i = 0; i < jsonArray2.length(); i++) {
				arrayList2.add(jsonArray2.getString(i));
			}
			relatedmodelbean.setSalePriceRange(arrayList2);
			arrayList.add(relatedmodelbean);
		}
		return arrayList;
	}

	@Override
	protected final void onResult(String _result) {
		String result = _result.toString();
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject(payloadKey);
			jsonObject = jsonObject.getJSONObject(resultKey);
			// getRelatedPartFamilies and value must both be objects; unlike the product reply,
			// there is no message branch here.
			jsonObject = jsonObject.getJSONObject(relatedPartFamiliesKey);
			jsonObject = jsonObject.getJSONObject(valueKey);
			ArrayList<RelatedProductBean> relList = parseRelatedParts(jsonObject
					.getJSONArray(recordsKey));
			bundle.putSerializable("RESULTCODEBEAN", relList);
			listener.onResponse(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
			listener.onError(2);
		}
	}

}
