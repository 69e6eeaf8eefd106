/*
 * Turns the JSON reply of a product lookup into beans for the listener. onResult walks down to
 * _payload.result and handles two sections. A getProductFamilyDetails object becomes a
 * ProductFamilyDetailBean stored under "VALUE". A getProducts object becomes a GetProductsModel
 * holding the mandatory family attributes and the product list, stored under "RESULTCODEBEAN".
 * When getProducts is present but not an object, its text goes through parseMessage to onMessage
 * instead. The shared bundle then goes to onResponse, and any JSONException along the way ends in
 * onError(2) without onResponse being called.
 */
package com.lordenor.jcw.browse_product.parsers;

import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.browse_product.bean.PricingBean;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductPriceBean;
import com.lordenor.jcw.browse_product.bean.Products7ImageBean;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetailsRequest extends RequestTask {
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String getProductsKey = "getProducts";
	private final String getProductFamilyDetailsKey = "getProductFamilyDetails";
	private final String valueKey = "value";
	/**
	 * Keys read by the static parseFamilyDetails must be static, since a static method cannot see
	 * instance fields; turning one of these into an instance field breaks that method.
	 */
	private static final String idKey = "id";
	private static final String endecaIdKey = "endeca_id";
	private static final String nameKey = "name";
	private static final String brandKey = "brand";
	private static final String universalKey = "universal";
	private static final String pricingKey = "pricing";
	private static final String unitKey = "unit";
	private static final String categoryKey = "category";
	private static final String usapBrandKey = "usap_brand";
	private static final String isSaleKey = "isSale";
	private static final String isClearanceKey = "isClearance";
	private static final String specialPriceKey = "special_price";
	private final String partNameKey = "partName";
	private final String displayNumberKey = "display_number";
	private final String assetsKey = "assets";
	private final String listPriceKey = "list_price";
	private final String savePriceKey = "save_price";
	private final String imagesKey = "images";
	private final String titleKey = "title";
	private final String folderNameKey = "folder_name";
	private final String sequenceKey = "sequence";
	private final String usapSkuKey = "usap_sku";
	private final String usapSkuIdKey = "usap_sku_id";
	private final String productFamilyIdKey = "productFamilyId";
	private final String legacyProductFamilyIdKey = "legacy_productFamilyId";
	/**
	 * pfName, brandCode and the three fields below hold JSON key names read by parseProducts, like
	 * the fields ending in Key, though they are not final.
	 */
	private String pfName = "pf_name";
	private String brandCode = "brand_code";
	private final String linkKey = "link";
	private final String productIdKey = "p_id";
	private String anticipatedShipOutTime = "AnticipatedShipOutTime";
	private String quantitySold = "QuantitySold";
	private String mediaCode = "media_code";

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
	private final String s7ImagesKey = "s7images";
	private final String isS7Key = "isS7";
	private static final String productInfoKey = "productinfo";
	private static final String nameOldKey = "name_old";
	private static final String brandIdKey = "brandId";
	private static final String seriesKey = "series";
	private static final String isTruckFreightKey = "isTruckFreight";
	private static final String categoryIdKey = "categoryId";
	private static final String usapPfIdKey = "usap_pf_id";
	private static final String primaryCategoryKey = "primary_category";
	private static final String primaryCategoryIdKey = "primary_category_id";
	private static final String channelizedPfCodeKey = "channelized_pf_code";
	private static final String vehicleFitsKey = "vehicle_fits";
	private static final String promotionCreativeKey = "promotion_creative";
	private static final String reviewRatingKey = "review_rating";
	private static final String reviewCountKey = "review_count";
	private static final String commonAttributesKey = "common_attributes";

	private static final String regularKey = "regular";
	private static final String saleKey = "sale";
	private static final String surchargeKey = "surcharge";
	private final String mandatoryKey = "mandatory";

	/**
	 * Hands the listener, request parameters and service name to RequestTask with the fixed value
	 * 3004, then stores this object in the inherited resultTask field.
	 */
	public ProductDetailsRequest(ResponseListener listener,
			List<NameValuePair> nvp, String serviceName) {
		super(listener, nvp, serviceName, 3004);
		resultTask = this;
	}

	/**
	 * Copies every element as a string in array order. A null array gives an empty list, never
	 * null, so the result can go straight into a setter.
	 */
	private static ArrayList<String> parseStringList(JSONArray jsonArray)
			throws JSONException {
		ArrayList<String> stringList = new ArrayList<String>();
		if (jsonArray != null) {
			for (int each = 0; each < jsonArray.length(); each++) {
				stringList.add(jsonArray.getString(each));
			}
		}
		return stringList;
	}

	// Only mandatory family attributes are kept
	private static ArrayList<FamilyAttributeModel> parseAttributes(
			final JSONArray response) throws JSONException {
		// Unlike the other parsers here, a missing family_attributes array returns null rather
		// than an empty list, so GetProductsModel.familyAttrList may be null; an empty array gives
		// an empty list.
		if (response != null) {
			ArrayList<FamilyAttributeModel> arrayList = new ArrayList<FamilyAttributeModel>();
			if (response != null) {
				for (int i = 0; i < response.length(); i++) {
					FamilyAttributeModel model = new FamilyAttributeModel();
					JSONObject jsonObject = response.getJSONObject(i);
					model.setAttributeName(jsonObject.optString("_attribute"));
					model.setMandatory(jsonObject.optString("mandatory"));
					model.setAttributeId(jsonObject.optString("_id"));
					// Each record becomes a child model named by its value and identified by its
					// id. Because getString is used, a record lacking either key throws, which
					// fails the whole reply through onResult.
					if (jsonObject.optJSONArray("records") != null) {
						ArrayList<FamilyAttributeModel> arrList = new ArrayList<FamilyAttributeModel>();
						JSONArray array = jsonObject.optJSONArray("records");
						for (int j = 0; j < array.length(); j++) {
							FamilyAttributeModel model2 = new FamilyAttributeModel();
							model2.setAttributeName(array.getJSONObject(j).getString("value"));
							model2.setAttributeId(array.getJSONObject(j).getString("id"));
							arrList.add(model2);
						}
						model.setSubAttributes(arrList);
					}
					// optString gives an empty string when mandatory is absent, so such entries
					// are dropped too: entries with mandatory "1", "0" and none keep only the
					// first. The filter runs after the records are parsed, so a bad record in a
					// dropped entry still fails the reply.
					if (model.getMandatory().equalsIgnoreCase("1")) {
						arrayList.add(model);
					}
				}
			}
			return arrayList;
		}
		return null;
	}

	/**
	 * Builds one ProductDetailBean per array entry, in order. Field reads use optString, so a
	 * missing key leaves an empty string in the bean instead of failing; a null array gives an
	 * empty list.
	 */
	private ArrayList<ProductDetailBean> parseProducts(JSONArray response)
			throws JSONException {
		ArrayList<ProductDetailBean> productList = new ArrayList<ProductDetailBean>();
		if (response != null) {
			for (int i = 0; i < response.length(); i++) {
				ProductDetailBean productBean = new ProductDetailBean();
				JSONObject jsonObject = response.optJSONObject(i);
				productBean.setId(jsonObject.optString(idKey));
				productBean.setEndecaId(jsonObject.optString(endecaIdKey));
				productBean.setUsapSku(jsonObject.optString(usapSkuKey));
				productBean.setUsapSkuId(jsonObject.optString(usapSkuIdKey));
				productBean.setUsapBrand(jsonObject.optString(usapBrandKey));
				productBean.setLabel(jsonObject.optString(nameKey));
				productBean.setProductFamilyId(jsonObject.optString(productFamilyIdKey));
				productBean.setLegacyProductFamilyId(jsonObject.optString(legacyProductFamilyIdKey));
				productBean.setPfName(jsonObject.optString(pfName));
				productBean.setBrand(jsonObject.optString(brandKey));
				productBean.setCategory(jsonObject.optString(categoryKey));
				productBean.setPartName(jsonObject.optString(partNameKey));
				productBean.setUniversal(jsonObject.optString(universalKey));
				productBean.setBrandCode(jsonObject.optString(brandCode));
				productBean.setDisplayNumber(jsonObject.optString(displayNumberKey));
				productBean.setLink(jsonObject.optString(linkKey));
				productBean.setPId(jsonObject.optString(productIdKey));
				productBean.setSpecialPrice(jsonObject.optString(specialPriceKey));
				productBean.setIsSale(jsonObject.optString(isSaleKey));
				productBean.setIsClearance(jsonObject.optString(isClearanceKey));
				productBean.setUnit(jsonObject.optString(unitKey));
				productBean.setAnticipatedShipOutTime(jsonObject.optString(anticipatedShipOutTime));
				productBean.setQuantitySold(jsonObject.optString(quantitySold));
				productBean.setMediaCode(jsonObject.optString(mediaCode));

				// Only an isS7 value of "1", compared without regard to case, calls
				// markScene7Available; "0" or a missing key leaves the bean unmarked.
				if (jsonObject.optString(isS7Key).equalsIgnoreCase("1")) {
					productBean.markScene7Available();
				}
				// thumb_image feeds three places, the image bean's thumbnail and URL and the
				// product's image URL, so all three start out equal.
				Products7ImageBean imageBean = new Products7ImageBean();
				imageBean.setThumbImage(jsonObject.optString("thumb_image"));
				imageBean.setUrl(jsonObject.optString("thumb_image"));
				productBean.setProducts7ImageBean(imageBean);
				productBean.setImageUrl(jsonObject.optString("thumb_image"));

				// setPricing receives a bean even when pricing is absent; in that case the bean is
				// empty, with none of its setters called.
				JSONObject priceObject = jsonObject.optJSONObject(pricingKey);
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
					productPriceBean
							.setShippingFactor(priceObject.optString(shippingFactorKey));
					productPriceBean.setShippingRev10(priceObject.optString(shippingRev10Key));
					productPriceBean.setShippingRev11(priceObject.optString(shippingRev11Key));
				}
				productBean.setPricing(productPriceBean);
				productBean.setProductAttributeList(parseProductAttributes(jsonObject
						.optJSONArray(productAttributeKey)));
				// The site SKU is read only when site_specific_data is an object; otherwise
				// setSiteSku is not called at all.
				if (jsonObject.optJSONObject("site_specific_data") != null) {
					productBean.setSiteSku(jsonObject.getJSONObject(
							"site_specific_data").optString("sku"));
				}
				productList.add(productBean);
			}
		}
		return productList;
	}

	/**
	 * Same copy as parseStringList: elements in order as strings, and an empty list for a null
	 * array.
	 */
	private static ArrayList<String> parseProductAttributes(JSONArray jsonArray)
			throws JSONException {
		ArrayList<String> productAttributeList = new ArrayList<String>();
		if (jsonArray != null) {
			for (int each = 0; each < jsonArray.length(); each++) {
				productAttributeList.add(jsonArray.getString(each));
			}
		}

		return productAttributeList;
	}

	/**
	 * Reads one getProductFamilyDetails value object into a family detail bean. Also used by
	 * ProductFamilyDetailRequest for the family detail page.
	 */
	static ProductFamilyDetailBean parseFamilyDetails(JSONObject jsonObject2)
			throws JSONException {
		ProductFamilyDetailBean familyDetailBean = new ProductFamilyDetailBean();
		familyDetailBean
				.setProductInfo(jsonObject2.optString(productInfoKey));
		familyDetailBean.setId(jsonObject2.optString(idKey));
		familyDetailBean
				.setEndecaId(jsonObject2.optString(endecaIdKey));
		familyDetailBean.setName(jsonObject2.optString(nameKey));
		familyDetailBean.setNameOld(jsonObject2
				.optString(nameOldKey));
		familyDetailBean
				.setBrand(jsonObject2.optString(brandKey));
		familyDetailBean
				.setBrandId(jsonObject2.optString(brandIdKey));
		familyDetailBean.setUniversal(jsonObject2
				.optString(universalKey));
		familyDetailBean.setSeries(jsonObject2
				.optString(seriesKey));
		// A missing pricing object is swapped for an empty one, so the opt reads below need no
		// null checks and simply leave the range setters uncalled.
		JSONObject priceObject = jsonObject2.optJSONObject(pricingKey);
		if (priceObject == null) {
			priceObject = new JSONObject();
		}
		PricingBean pricingBean = new PricingBean();
		// Each range array is low then high: regular [19.99, 49.99] sets min 19.99 and max 49.99.
		// optDouble returns NaN for a missing index, so a one-element array leaves the max as NaN.
		JSONArray jsonArray = priceObject.optJSONArray(regularKey);
		if (jsonArray != null) {
			pricingBean.setMinPrice(jsonArray.optDouble(0));
			pricingBean.setMaxPrice(jsonArray.optDouble(1));
		}
		jsonArray = priceObject.optJSONArray(saleKey);
		if (jsonArray != null) {
			pricingBean.setMinSalePrice(jsonArray.optDouble(0));
			pricingBean.setMaxSalePrice(jsonArray.optDouble(1));
		}
		jsonArray = priceObject.optJSONArray(saleKey);
		if (jsonArray != null) {
			pricingBean.setUsapPrice(jsonArray.optDouble(0));
			pricingBean.setUsapHigh(jsonArray.optDouble(1));
		}
		jsonArray = priceObject.optJSONArray(saleKey);
		if (jsonArray != null) {
			pricingBean.setWholesaleLow(jsonArray.optDouble(0));
			pricingBean.setWholesaleHigh(jsonArray.optDouble(1));
		}
		// optDouble yields NaN when surcharge is absent, including when pricing was missing, so a
		// missing surcharge becomes NaN rather than zero.
		pricingBean.setSurcharge(priceObject.optDouble(surchargeKey));
		familyDetailBean.setPricing(pricingBean);
		familyDetailBean.setIsTruckFreight(jsonObject2
				.optString(isTruckFreightKey));
		familyDetailBean.setUnit(jsonObject2.optString(unitKey));
		familyDetailBean.setCategory(jsonObject2
				.optString(categoryKey));
		familyDetailBean.setCategoryId(jsonObject2
				.optString(categoryIdKey));
		familyDetailBean.setUsapPfId(jsonObject2
				.optString(usapPfIdKey));
		familyDetailBean.setUsapBrand(jsonObject2
				.optString(usapBrandKey));
		familyDetailBean.setPrimaryCategory(jsonObject2
				.optString(primaryCategoryKey));
		familyDetailBean.setPrimaryCategoryId(jsonObject2
				.optString(primaryCategoryIdKey));
		familyDetailBean.setChannelizedPfCode(jsonObject2
				.optString(channelizedPfCodeKey));
		// Only the text "true", in any case, sets vehicle fits. A JSON true or "TRUE" counts,
		// while "1" or a missing key gives false.
		if (jsonObject2.optString(vehicleFitsKey).equalsIgnoreCase(
				"true")) {
			familyDetailBean.setVehicleFits(true);
		} else {
			familyDetailBean.setVehicleFits(false);
		}
		familyDetailBean.setIsSale(jsonObject2
				.optString(isSaleKey));
		familyDetailBean.setPromotionCreative(jsonObject2
				.optString(promotionCreativeKey));
		familyDetailBean.setIsClearance(jsonObject2
				.optString(isClearanceKey));
		familyDetailBean.setSpecialPrice(jsonObject2
				.optString(specialPriceKey));
		familyDetailBean.setReviewRating(jsonObject2
				.optString(reviewRatingKey));
		familyDetailBean.setReviewCount(jsonObject2
				.optString(reviewCountKey));

		// common_attributes becomes the attribute list, empty rather than null when the array is
		// absent.
		familyDetailBean.setAttributeList(parseStringList(jsonObject2
				.optJSONArray(commonAttributesKey)));
		return familyDetailBean;
	}

	/**
	 * Both sections may appear in one reply. Family details are parsed first, but they reach the
	 * listener only if the getProducts step that follows does not throw.
	 */
	@Override
	protected final void onResult(String _result) {
		try {
			GetProductsModel getproductsModel = new GetProductsModel();
			JSONObject jsonObject = new JSONObject(_result);
			// _payload and result are required; getJSONObject throws if either is missing or not
			// an object, ending in onError(2).
			jsonObject = jsonObject.getJSONObject(payloadKey);
			jsonObject = jsonObject.getJSONObject(resultKey);
			if (jsonObject.optJSONObject(getProductFamilyDetailsKey) != null) {
				JSONObject familyDetailsObject = jsonObject
						.getJSONObject(getProductFamilyDetailsKey);
				// Only the value object inside getProductFamilyDetails is read, and it must be an
				// object or the reply fails.
				JSONObject jsonObject2 = familyDetailsObject.getJSONObject("value");
				bundle.putSerializable("VALUE", parseFamilyDetails(jsonObject2));
			}
			if (jsonObject.optJSONObject(getProductsKey) != null) {
				jsonObject = jsonObject.getJSONObject(getProductsKey);
				// family_attributes is optional and may yield null, while value must be an array
				// or the whole reply fails.
				ArrayList<FamilyAttributeModel> familyAttrList = parseAttributes(jsonObject
						.optJSONArray("family_attributes"));
				ArrayList<ProductDetailBean> productlist = parseProducts(jsonObject
						.getJSONArray(valueKey));
				getproductsModel.familyAttrList = familyAttrList;
				getproductsModel.productList = productlist;
				// RESULTCODEBEAN is put only in this branch; the message branch leaves it unset by
				// this call.
				bundle.putSerializable("RESULTCODEBEAN", getproductsModel);
			
			} else {
				// Here getProducts is present but not an object. getString still requires the key,
				// so a reply without getProducts throws and reaches onError(2) instead of
				// onMessage.
				String strAttr = jsonObject.getString(getProductsKey);
				listener.onMessage(parseMessage(strAttr));
			}
			// Reached from both branches, so after onMessage the listener still gets onResponse
			// with whatever the bundle holds.
			listener.onResponse(bundle);
		} catch (JSONException e) {
			// Any parse failure reports error code 2, and the partly filled bundle is not passed
			// on.
			e.printStackTrace();
			listener.onError(2);
		}
	}
}
