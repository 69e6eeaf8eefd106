package com.lordenor.jcw.browse_product.parsers;

import com.lordenor.jcw.browse_product.bean.ProductFamily;
import com.lordenor.jcw.browse_product.bean.ProductFamilyListModel;
import com.lordenor.jcw.browse_product.bean.UniversalModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.model.SortOptionsModel;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses one page of product families into a ProductFamilyListModel, under request code 3002. The
 * node under "_payload" → "result" is the operation sent (getProductFamilies or search); a
 * response handed in as a string is read under getProductFamilies.
 */
public final class ProductFamilyListRequest extends RequestTask
{
	public static final String TAG = "JCWApp:" + ProductFamilyListRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String productFamiliesKey = "getProductFamilies";
	private final String valueKey = "value";
	private final String recordCountKey = "record_count";
	private final String recordsKey = "records";
	private final String sortOptionsKey = "sort_options";
	private final String pageInfoKey = "page_info";

	public ProductFamilyListRequest()
	{
	}

	public ProductFamilyListRequest(ResponseListener responseListener, String response)
	{
		super(responseListener, response, 3002);
		resultTask = this;
	}

	public ProductFamilyListRequest(ResponseListener responseListener,
			List<NameValuePair> nameValuePairs, String url)
	{
		super(responseListener, nameValuePairs, url, 3002);
		resultTask = this;
	}

	/**
	 * Fills the model from resultObject.nodeKey.value: record_count and records are required, the
	 * sort options and the page info are optional.
	 */
	public ProductFamilyListModel parse(ProductFamilyListModel model, JSONObject resultObject,
			String nodeKey) throws JSONException
	{
		JSONObject valueObj = resultObject.getJSONObject(nodeKey).getJSONObject(valueKey);
		model.setRecordCount(valueObj.getString(recordCountKey));

		ArrayList<ProductFamily> families = new ArrayList<ProductFamily>();
		JSONArray records = valueObj.getJSONArray(recordsKey);
		for (int i = 0; i < records.length(); i++)
		{
			JSONObject jObj = records.getJSONObject(i);
			ProductFamily family = new ProductFamily();
			family.setId(jObj.optString("id"));
			family.setEndecaId(jObj.optString("endeca_id"));
			family.setLabel(jObj.optString("name"));
			family.setRating(jObj.optString("rating"));
			family.setLowPriceRange(jObj.optString("low_price_range"));
			family.setLowSalePriceRange(jObj.optString("low_sale_price_range"));
			// The image URL is the list note that the lazy loader downloads (none without an
			// image).
			if (!jObj.optString("image").equals(""))
				family.setNote(jObj.optString("image"));
			family.setBrand(jObj.optString("brand"));
			family.setIsClearance(jObj.optString("isClearance"));
			family.setIsSale(jObj.optString("isSale"));
			family.setRetailPrice(jObj.optString("retail_price"));
			family.setSpecialPrice(jObj.optString("special_price"));
			family.setIsTruckFreight(jObj.optString("isTruckFreight"));
			family.setPromotionCreative(jObj.optString("promotion_creative"));
			family.setReviewCount(jObj.optString("review_count"));
			family.setIsCustom(jObj.optString("isCustom"));
			families.add(family);
		}
		model.setProductFamilyList(families);

		ArrayList<SortOptionsModel> sortOptions = new ArrayList<SortOptionsModel>();
		JSONArray sortArray = valueObj.optJSONArray(sortOptionsKey);
		if (sortArray != null)
		{
			for (int i = 0; i < sortArray.length(); i++)
			{
				JSONObject jObj = sortArray.getJSONObject(i);
				SortOptionsModel sortOption = new SortOptionsModel();
				sortOption.setSortLabel(jObj.optString("label"));
				sortOption.setSortValue(jObj.optString("value"));
				sortOptions.add(sortOption);
			}
		}
		model.setProductSortList(sortOptions);

		JSONObject pageObj = valueObj.optJSONObject(pageInfoKey);
		if (pageObj != null)
		{
			UniversalModel pageInfo = new UniversalModel();
			pageInfo.setValue(pageObj.optString("value"));
			pageInfo.setKey(pageObj.optString("key"));
			pageInfo.setDimValueId(pageObj.optString("dim_value_id"));
			pageInfo.setName(pageObj.optString("name"));
			pageInfo.setId(pageObj.optString("id"));
			model.setPageInfo(pageInfo);
		}
		return model;
	}

	@Override
	protected final void onResult(String result)
	{
		// The operation is known once the url was built; a response passed in as a string is a
		// product family listing.
		String nodeKey = operation != null ? operation : productFamiliesKey;
		try
		{
			JSONObject finalObj = new JSONObject(result);
			JSONObject payLoad = finalObj.getJSONObject(payloadKey);
			JSONObject resultJson = payLoad.getJSONObject(resultKey);
			if (resultJson.optJSONObject(nodeKey) != null)
			{
				ProductFamilyListModel model = parse(new ProductFamilyListModel(), resultJson,
						nodeKey);
				bundle.putSerializable("RESULTCODEBEAN", model);
				state.showResult(bundle);
			}
			else
			{
				// The node holds an error code string instead of the listing.
				String resultCode = resultJson.getString(nodeKey);
				state.finishRequest(parseErrorCode(resultCode));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.error(TAG, e.toString());
			state.showError(2);
		}
	}
}
