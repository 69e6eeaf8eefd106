/*
 * Parses the server's wishlist response into product beans and returns them through the inherited
 * result and bundle. onResult reads the "_payload" object and then takes one of two paths. With a
 * "result" member, it walks result, getParts and Records into a list of ProductDetailBean through
 * parseProducts. Otherwise it stores or translates the error_code. parseProducts fills each bean
 * from one record, building a price bean and an image bean and collecting product_attribute
 * strings through toProductAttributeStringList. A JSONException, for example from a missing
 * "_payload" or "getParts", stops parsing and sets operational code 2.
 */
package com.lordenor.jcw.wishlist.parse;

import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductPriceBean;
import com.lordenor.jcw.browse_product.bean.Products7ImageBean;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WishlistFetchTask extends RequestTask {

	public static final String LOG_TAG = "JCWApp:"	+ WishlistFetchTask.class.getSimpleName();
	/**
	 * Field names of the response JSON. Record fields are read with optString, so a missing field
	 * becomes an empty string rather than an error.
	 */
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";
	private final String getPartsKey = "getParts";
	private final String recordsKey = "Records";
	private final String idKey = "id";
	private final String endecaIdKey = "endeca_id";
	private final String nameKey = "name";
	private final String brandKey = "brand";
	private final String universalKey = "universal";
	private final String pricingKey = "pricing";
	private final String unitKey = "unit";
	private final String categoryKey = "category";
	private final String usapBrandKey = "usap_brand";
	private final String isSaleKey = "isSale";
	private final String isClearanceKey = "isClearance";
	private final String specialPriceKey = "special_price";
	private final String partNameKey = "partName";
	private final String displayNumberKey = "display_number";
	private final String listPriceKey = "list_price";
	private final String savePriceKey = "save_price";
	private final String usapSkuKey = "usap_sku";
	private final String usapSkuIdKey = "usap_sku_id";
	private final String productFamilyIdKey = "productFamilyId";
	private final String legacyProductFamilyIdKey = "legacy_productFamilyId";
	private String pfNameKey = "pf_name";
	private String brandCodeKey = "brand_code";
	private final String linkKey = "link";
	private final String pIdKey = "p_id";
	private String anticipatedShipOutTimeKey = "AnticipatedShipOutTime";
	private String quantitySoldKey = "QuantitySold";
	private String mediaCodeKey = "media_code";
	private final String salePriceKey = "sale_price";
	private final String shippingKey = "shipping";
	private final String handlingKey = "handling";
	private final String regularPriceKey = "regular_price";
	private final String coreKey = "core";
	private final String shippingFactorKey = "shipping_factor";
	private final String shipCodeKey = "ship_code";
	private final String isHazmatKey = "isHazmat";
	private final String shippingRev10Key = "shipping_rev_10";
	private final String shippingRev11Key = "shipping_rev_11";
	private final String productAttributeKey = "product_attribute";
	private final String isS7Key = "isS7";
	
	public WishlistFetchTask(ResponseListener responseListener, List<NameValuePair> nameValuePairs,
			String url) {
		
				
		// Passes the listener, request parameters and URL code on to RequestTask.
		super(responseListener, nameValuePairs, url, 10000);
		resultTask = this;
	}

	/***
	 * Call function to initiate result parsing
	 * 
	 * @param strResponse
	 *            Response String.
	 */
	@Override
	protected final void onResult(String strResponse) {

		String strContent = strResponse.toString();
		try {

			JSONObject base = new JSONObject(strContent);
			JSONObject payloadBase = base.getJSONObject(payloadKey);
			// When "result" is present, error_code is never examined.
			if (payloadBase.has(resultKey)) {

				JSONObject resultBase = payloadBase.optJSONObject(resultKey);
				JSONObject getParts = resultBase.getJSONObject(getPartsKey);

				// A missing or empty Records array leaves the bundle unset, so the caller gets a
				// result with no RESULTCODEBEAN entry rather than an empty list.
				if (getParts.optJSONArray(recordsKey) != null
						&& getParts.optJSONArray(recordsKey).length() > 0) {

					ArrayList<ProductDetailBean> arrayOfProducts = null;
					arrayOfProducts = parseProducts(getParts
							.getJSONArray(recordsKey));

					// The list is stored in the inherited bundle under RESULTCODEBEAN, the same
					// key WishlistDatabaseTask uses for its sku_id list.
					bundle.putSerializable("RESULTCODEBEAN",
							arrayOfProducts);
					result.setBundle(bundle);

				}
			} else {
				// getInt throws JSONException when error_code is absent or not numeric, which
				// lands in the catch below. Code 6000 is stored as a string under RESULTCODEBEAN,
				// so readers of that key may find a String instead of a product list.
				if (payloadBase.getInt(errorCodeKey) == 6000) {

					bundle.putSerializable("RESULTCODEBEAN",
							payloadBase.getString(errorCodeKey));
					result.setBundle(bundle);

				} else {

					// Any other code is converted by the inherited parseErrorCode and set as the
					// response error code, with no bundle.
					String errorCode = payloadBase.getString(errorCodeKey);
					result.setResponseErrorCode(parseErrorCode(errorCode));

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(LOG_TAG, e.toString());
			// A parse failure is reported only as operational code 2. No response error code is
			// set on this path.
			result.setOperationalCode(2);

		}
	}

	/**
	 * Internal method to parse JSON object's array to list of beans.
	 * 
	 * @param subarray
	 *            JSONArray to parse
	 * @return ArrayList<ProductDetailBean> List of beans
	 * @throws JSONException
	 *             Exception while parsing
	 */
	private ArrayList<ProductDetailBean> parseProducts(JSONArray subarray)
			throws JSONException {

		// The list is created before the null check, so the method returns an empty list rather
		// than null.
		ArrayList<ProductDetailBean> thisProductList = new ArrayList<ProductDetailBean>();

		if (subarray != null) {
			JSONObject subObject;

			for (int count = 0; count < subarray.length(); count++) {

				ProductDetailBean productDetailBean = new ProductDetailBean();
				subObject = subarray.optJSONObject(count);

				productDetailBean.setId(subObject.optString(idKey));
				productDetailBean.setEndecaId(subObject.optString(endecaIdKey));
				productDetailBean.setUsapSku(subObject.optString(usapSkuKey));
				productDetailBean.setUsapSkuId(subObject.optString(usapSkuIdKey));
				productDetailBean.setUsapBrand(subObject.optString(usapBrandKey));
				productDetailBean.setLabel(subObject.optString(nameKey));
				productDetailBean.setProductFamilyId(subObject.optString(productFamilyIdKey));
				productDetailBean.setLegacyProductFamilyId(subObject.optString(legacyProductFamilyIdKey));
				productDetailBean.setPfName(subObject.optString(pfNameKey));
				productDetailBean.setBrand(subObject.optString(brandKey));
				productDetailBean.setCategory(subObject.optString(categoryKey));
				productDetailBean.setPartName(subObject.optString(partNameKey));
				productDetailBean.setUniversal(subObject.optString(universalKey));
				productDetailBean.setBrandCode(subObject.optString(brandCodeKey));
				productDetailBean.setDisplayNumber(subObject.optString(displayNumberKey));
				productDetailBean.setLink(subObject.optString(linkKey));
				productDetailBean.setPId(subObject.optString(pIdKey));
				productDetailBean.setSpecialPrice(subObject.optString(specialPriceKey));				
				productDetailBean.setIsSale(subObject.optString(isSaleKey));
				productDetailBean.setIsClearance(subObject.optString(isClearanceKey));
				productDetailBean.setUnit(subObject.optString(unitKey));
				productDetailBean.setAnticipatedShipOutTime(subObject.optString(anticipatedShipOutTimeKey));
				productDetailBean.setQuantitySold(subObject.optString(quantitySoldKey));
				productDetailBean.setMediaCode(subObject.optString(mediaCodeKey));
				
				// Only an isS7 value of "1", in any letter case, marks the bean. A missing key
				// gives "" and leaves it unmarked.
				if (subObject.optString(isS7Key).equalsIgnoreCase("1"))
					productDetailBean.markScene7Available();

				// thumb_image fills the note, the image and the small zoom image alike, so all
				// three hold the same string.
				productDetailBean.setNote(subObject.optString("thumb_image")); 
				
				Products7ImageBean image7Bean = new Products7ImageBean();
				image7Bean.setImage(subObject.optString("thumb_image"));
				image7Bean.setZoomSmallImage(subObject.optString("thumb_image"));
				productDetailBean.setProducts7ImageBean(image7Bean);
				
				// When pricing is absent, the bean still receives a ProductPriceBean whose fields
				// were never set.
				JSONObject priceObject = subObject.optJSONObject(pricingKey);
				ProductPriceBean productPriceBean = new ProductPriceBean();
				if (priceObject != null) {
					productPriceBean.setCore(priceObject.optString(coreKey));
					productPriceBean.setHandling(priceObject.optString(handlingKey));
					productPriceBean.setIsHazmat(priceObject.optString(isHazmatKey));
					productPriceBean.setListPrice(priceObject.optString(listPriceKey));
					productPriceBean.setRegularPrice(priceObject.optString(regularPriceKey));
					productPriceBean.setSalePrice(priceObject.optString(salePriceKey));
					productPriceBean.setSavePrice(priceObject.optString(savePriceKey));
					productPriceBean.setShipCode(priceObject.optString(shipCodeKey));
					productPriceBean.setShipping(priceObject.optString(shippingKey));
					productPriceBean.setShippingFactor(priceObject.optString(shippingFactorKey));
					productPriceBean.setShippingRev10(priceObject.optString(shippingRev10Key));
					productPriceBean.setShippingRev11(priceObject.optString(shippingRev11Key));

				}
				productDetailBean.setPricing(productPriceBean);
				// optJSONArray gives null for a missing product_attribute, and the helper turns
				// that into an empty list.
				JSONArray productAttributeJSONArray = subObject.optJSONArray(productAttributeKey);
				productDetailBean
						.setProductAttributeList(toProductAttributeStringList(productAttributeJSONArray));

				// The site sku is set only when site_specific_data is an object; otherwise it is
				// left unset.
				if (subObject.optJSONObject("site_specific_data") != null) {
					productDetailBean.setSiteSku(subObject
							.getJSONObject("site_specific_data").optString(
									"sku"));
				}

				thisProductList.add(productDetailBean);
			}
		}

		return thisProductList;
	}

	/**
	 * Returns List<String> for JSONArray
	 * 
	 * @param array
	 *            JSONArray to convert
	 * @return List<String>
	 * @throws JSONException
	 *             Exception while parsing
	 */
	private static ArrayList<String> toProductAttributeStringList(JSONArray array)
			throws JSONException {
		
		ArrayList<String> toStringList = new ArrayList<String>();
		// The null check sits in the loop condition, so a null array yields an empty list.
		// Otherwise elements are copied in array order.
		for (int counter = 0; array != null && counter < array.length(); counter++) {
			toStringList.add(array.getString(counter));
		}
		return toStringList;
	}
}
