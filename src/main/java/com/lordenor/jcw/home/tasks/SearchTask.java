/*
 * Handles a keyword-search reply whose result.search node carries a type that selects how the rest
 * is read. For "ProductFamily", parsing is delegated to ProductFamilyListRequest. For
 * "ProductDetail" and "ProductFamilyDetail", fields of search.value are copied into a SearchModel.
 * Any of these goes under RESULTCODEBEAN, and the type string goes under BUNDLE before onSuccess.
 * A non-object search node is reported as an error code through onResponse, and JSON errors end in
 * onFailure(2).
 */
package com.lordenor.jcw.home.tasks;

import android.os.Bundle;

import com.lordenor.jcw.browse_product.bean.ProductFamilyListModel;
import com.lordenor.jcw.browse_product.bean.SearchModel;
import com.lordenor.jcw.browse_product.parsers.ProductFamilyListRequest;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task class is used for performing the key word search for the product family list and the product details.
 * 
 */
public class SearchTask extends RequestTask
{
	public static final String TAG = "JCWApp:" + SearchTask.class.getSimpleName();
	/**
	 * Created once in the constructor and reused by every onResult call on this task.
	 */
	protected Bundle bundle;
	
	private final String searchKey;
	private final String payloadKey;
	private final String resultKey;
	private final String searchNodeKey;
	private final String typeKey;
	
	private final String valueKey;
	private final String idKey;
	private final String nameKey;
	private final String skuKey;
	
	private final String legacyProductFamilyIdKey;
	private final String isUniversalKey;
	private final String mediaCodeKey;
	private final String pfCodeKey;
	private final String typeValueKey;
	
	public SearchTask(ResponseListener requestReceiverDataListener, List<NameValuePair> nameValuePairs, String url)
	{
		super(requestReceiverDataListener, nameValuePairs, url, 3011);
		
		bundle = new Bundle();
		searchKey = "search";
		payloadKey = "_payload";
		resultKey = "result";
		// Holds the same string as searchKey. This copy is the node name handed to the
		// product-family parser.
		searchNodeKey = "search";
		
		typeKey = "type";
		valueKey = "value";
		idKey = "id";
		nameKey = "name";
		skuKey = "jcw_sku";
		
		legacyProductFamilyIdKey = "legacy_productFamilyId";
		isUniversalKey = "isUniversal";
		mediaCodeKey = "media_code";
		pfCodeKey = "pf_code";
		typeValueKey = "type_value";
		
		resultTask = this;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String response)
	{
		String JSONData = response.toString();
		try
		{
			/**
			 * Parsing the JSON data
			 */
			JSONObject rootObject = new JSONObject(JSONData);
			JSONObject payloadObject = rootObject.getJSONObject(payloadKey);
			JSONObject resultObject = payloadObject.getJSONObject(resultKey);
			
			// Stays empty until the search node is read as an object.
			String searchType = "";
			if (resultObject.optJSONObject(searchKey) != null)
			{
				JSONObject searchNode = resultObject.getJSONObject(searchKey);
				// optString yields "" when type is missing, and "" matches none of the three
				// branches below. The type match ignores case.
				searchType = searchNode.optString(typeKey);
				
				if (searchType.equalsIgnoreCase("ProductFamily"))
				{
					// The below object is passed here and used inside the
					// parser class.
					ProductFamilyListModel searchProdDatObj = new ProductFamilyListModel();
					// The parser receives the empty model, the whole result object and the node
					// name "search", and its return value is what goes into the bundle.
					ProductFamilyListRequest request = new ProductFamilyListRequest();
					ProductFamilyListModel productFamilyListData = request.parse(searchProdDatObj, resultObject,
							searchNodeKey);
					
					bundle.putSerializable("RESULTCODEBEAN", productFamilyListData);
				} else if (searchType.equalsIgnoreCase("ProductDetail"))
				{
					// value must be an object, or getJSONObject throws and the listener gets
					// onFailure(2). The fields inside use optString, so absent ones become empty
					// strings.
					JSONObject searchNodeValue = searchNode.getJSONObject(valueKey);
					SearchModel searchNodeItem = new SearchModel();
					
					searchNodeItem.setPdpId(searchNodeValue.optString(idKey));
					searchNodeItem.setPdpName(searchNodeValue.optString(nameKey));
					searchNodeItem.setPdpSku(searchNodeValue.optString(skuKey));
					searchNodeItem.setPdpLegPfid(searchNodeValue.optString(legacyProductFamilyIdKey));
					
					searchNodeItem.setPdpUniversal(searchNodeValue.optString(isUniversalKey));
					searchNodeItem.setPopMediaCode(searchNodeValue.optString(mediaCodeKey));
					
					bundle.putSerializable("RESULTCODEBEAN", searchNodeItem);
				} else if (searchType.equalsIgnoreCase("ProductFamilyDetail"))
				{
					// Shares id, name and isUniversal with the ProductDetail branch, but takes
					// pf_code and type_value instead of sku, legacy family id and media code.
					JSONObject searchNodeValue = searchNode.getJSONObject(valueKey);
					SearchModel searchNodeItem = new SearchModel();
					
					searchNodeItem.setPdpId(searchNodeValue.optString(idKey));
					searchNodeItem.setPdpName(searchNodeValue.optString(nameKey));
					searchNodeItem.setPdpUniversal(searchNodeValue.optString(isUniversalKey));
					
					searchNodeItem.setPfCode(searchNodeValue.optString(pfCodeKey));
					searchNodeItem.setTypeValue(searchNodeValue.optString(typeValueKey));
					
					bundle.putSerializable("RESULTCODEBEAN", searchNodeItem);
				}
			} else
			{
				// A missing search key makes getString throw into the catch. The return keeps the
				// error path from reaching the success delivery below.
				String resultCode = resultObject.getString(searchKey);
				listener.onResponse(parseErrorCode(resultCode));
				return;
			}
			
			// Reached only when the search node is an object, so the search type travels under BUNDLE.
			bundle.putString("BUNDLE", searchType);
			// An unmatched type still reaches this call, with BUNDLE set but no RESULTCODEBEAN.
			listener.onSuccess(bundle);
			
		} catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
