/*
 * Detail record for one product family: identity and naming strings, a nested PricingBean, an
 * image bean, the family's products and attribute items, and many response sections kept as raw
 * strings. Several booleans hold display state: vehicleFits, available, fitNotRequired, and
 * loaded, which starts false and can only become true through markLoaded. hasVendorLink is derived
 * from regionalCode. Most fields are stored as given with no parsing, and the object is
 * Serializable and built through setters.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductFamilyDetailBean implements Serializable{

	/**
	 * productInfo is a raw string with its own getter, and imageInfo holds a Products7ImageBean
	 * that is read through getImageInfo.
	 */
	private String productInfo; 
	private Products7ImageBean imageInfo;
	
	private String id;
	private String endecaId;
	private String name;
	private String nameOld;
	private String brand;
	private String brandId;
	private String universal;
	private String series;
	/**
	 * Structured pricing kept as a PricingBean next to the minPrice and maxPrice strings;
	 * setPricing and setMinPrice or setMaxPrice write different fields, so the two forms are not
	 * kept in step.
	 */
	private PricingBean pricing;
	/**
	 * isTruckFreight, isSale and isClearance are strings, not booleans, so callers compare their
	 * text.
	 */
	private String isTruckFreight;
	private String unit;
	private String category;
	private String categoryId;
	private String usapPfId;
	private String goback;	
	private String usapBrand;
	private String familyAttributes;
	private String primaryCategory;
	private String primaryCategoryId;
	private String state;
	private String isSale;
	private String promotionCreative;
	private String isClearance;
	private String specialPrice;
	/**
	 * Review rating and count are text as received; only getReviewCount reads one of them back,
	 * and any numeric use needs parsing by the caller.
	 */
	private String reviewRating;
	private String reviewCount;
	private String reviewDetails;
	private String partName;
	private String displayNumber;
	private String shopName;
	private String channelizedPfCode;
	private String relatedItems;
	/**
	 * vehicleFits and fitNotRequired are separate booleans, both false by default, and each is set
	 * only through its own setter; neither is derived from the other.
	 */
	private boolean vehicleFits=false;
	private String assets;
	private String parentCategories;
	private String breadcrumbs;
	private String metaDescription;
	private String pagination;
	private String pfFilters;
	private String products;
	private String value;
	private String records;
	private String metainfo;
	private String submodelRequired;
	private boolean available;
	private String commonAttributes;
	private String orderText;
	private String priceNote;
	/**
	 * Only markLoaded writes this field, so isLoaded can move from false to true but never back on
	 * the same object.
	 */
	private boolean loaded = false;
	private boolean fitNotRequired = false;
	/**
	 * Read back as strings through getMinPrice and getMaxPrice; no numeric check is made, so any
	 * text, or null, comes back unchanged.
	 */
	private String minPrice;
	private String maxPrice;
	private String regionalCode;
	/**
	 * The three lists are held by reference as passed to their setters and stay null until they
	 * are set.
	 */
	private ArrayList<String> attributeList;
	private ArrayList<ProductDetailBean> productList;
	private ArrayList<ProductAttributeBean> items;
	public final void setChannelizedPfCode(String channelizedPfCode) {
		this.channelizedPfCode = channelizedPfCode;
	}

	public final void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public final void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public final Products7ImageBean getImageInfo() {
		return imageInfo;
	}

	public final void setPricing(PricingBean pricing) {
		this.pricing = pricing;
	}

	public final void setImageInfo(Products7ImageBean imageInfo) {
		this.imageInfo = imageInfo;
	}

	public final void setRegionalCode(String regionalCode) {
		this.regionalCode = regionalCode;
	}

	/**
	 * getAttributeList returns this stored list itself, not a copy, so changes made through it
	 * affect this bean.
	 */
	public final void setAttributeList(ArrayList<String> attributeList) {
		this.attributeList = attributeList;
	}

	/**
	 * available is a plain boolean, false until setAvailable changes it; isAvailable reads it
	 * back.
	 */
	public final void setAvailable(boolean available) {
		this.available = available;
	}

	public final String getRegionalCode() {
		return regionalCode;
	}

	/**
	 * A family with a regional (vendor) code is sold through the vendor's page.
	 */
	public final boolean hasVendorLink() {
		// Null or "" gives false, and any other value gives true, even a single space " ", since
		// only the length is checked.
		return regionalCode != null && regionalCode.length() > 0;
	}

	public final void setFitNotRequired(boolean fitNotRequired) {
		this.fitNotRequired = fitNotRequired;
	}

	public final boolean isFitNotRequired() {
		return fitNotRequired;
	}

	/**
	 * Keeps the caller's own list of ProductDetailBean, so later changes to that list appear here.
	 */
	public final void setProductList(ArrayList<ProductDetailBean> productList) {
		this.productList = productList;
	}

	public final void setOrderText(String orderText) {
		this.orderText = orderText;
	}

	public final void setVehicleFits(boolean vehicleFits) {
		this.vehicleFits = vehicleFits;
	}

	public final void setPriceNote(String priceNote) {
		this.priceNote = priceNote;
	}

	public final boolean isLoaded() {
		return loaded;
	}

	/**
	 * items holds ProductAttributeBean entries and is a different list from attributeList, which
	 * holds plain strings; each has its own setter.
	 */
	public final void setItems(ArrayList<ProductAttributeBean> items) {
		this.items = items;
	}

	public final void markLoaded() {
		this.loaded = true;
	}

	public final void setProductInfo(String productInfo) {
		this.productInfo = productInfo;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final boolean isAvailable() {
		return available;
	}

	public final PricingBean getPricing() {
		return pricing;
	}

	public final void setEndecaId(String endecaId) {
		this.endecaId = endecaId;
	}

	public final String getProductInfo() {
		return productInfo;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getId() {
		return id;
	}

	public final void setNameOld(String nameOld) {
		this.nameOld = nameOld;
	}

	public final String getEndecaId() {
		return endecaId;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getName() {
		return name;
	}

	public final void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public final String getBrand() {
		return brand;
	}

	public final void setUniversal(String universal) {
		this.universal = universal;
	}

	public final String getUniversal() {
		return universal;
	}

	public final void setSeries(String series) {
		this.series = series;
	}

	public final String getSeries() {
		return series;
	}

	public final void setIsTruckFreight(String isTruckFreight) {
		this.isTruckFreight = isTruckFreight;
	}

	public final String getIsTruckFreight() {
		return isTruckFreight;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final String getCategory() {
		return category;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public final String getIsSale() {
		return isSale;
	}

	public final void setUsapPfId(String usapPfId) {
		this.usapPfId = usapPfId;
	}

	public final String getIsClearance() {
		return isClearance;
	}

	public final void setUsapBrand(String usapBrand) {
		this.usapBrand = usapBrand;
	}

	public final String getSpecialPrice() {
		return specialPrice;
	}

	public final void setPrimaryCategory(String primaryCategory) {
		this.primaryCategory = primaryCategory;
	}

	public final String getReviewCount() {
		return reviewCount;
	}

	public final void setPrimaryCategoryId(String primaryCategoryId) {
		this.primaryCategoryId = primaryCategoryId;
	}

	public final String getChannelizedPfCode() {
		return channelizedPfCode;
	}

	public final void setIsSale(String isSale) {
		this.isSale = isSale;
	}

	public final boolean isVehicleFits() {
		return vehicleFits;
	}

	public final void setPromotionCreative(String promotionCreative) {
		this.promotionCreative = promotionCreative;
	}

	public final ArrayList<String> getAttributeList() {
		return attributeList;
	}

	public final void setIsClearance(String isClearance) {
		this.isClearance = isClearance;
	}

	public final String getMinPrice() {
		return minPrice;
	}

	public final void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public final String getMaxPrice() {
		return maxPrice;
	}

	public final void setReviewRating(String reviewRating) {
		this.reviewRating = reviewRating;
	}

	public final void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}

	@Override
	public final String toString() {
		// Prints the string fields, the nested pricing and vehicle_fits. It does not print
		// imageInfo, regionalCode, the string price range, the three lists or the available,
		// loaded and fitNotRequired flags.
		return "ProductFamilyDetailBean [productinfo=" + productInfo + ", id="
				+ id + ", endeca_id=" + endecaId + ", name=" + name
				+ ", name_old=" + nameOld + ", brand=" + brand + ", brandId="
				+ brandId + ", universal=" + universal + ", series=" + series
				+ ", pricing=" + pricing + ", isTruckFreight=" + isTruckFreight
				+ ", unit=" + unit + ", category=" + category + ", categoryId="
				+ categoryId + ", usap_pf_id=" + usapPfId + ", goback="
				+ goback + ", usap_brand=" + usapBrand + ", family_attributes="
				+ familyAttributes + ", primary_category=" + primaryCategory
				+ ", primary_category_id=" + primaryCategoryId + ", state="
				+ state + ", isSale=" + isSale + ", promotion_creative="
				+ promotionCreative + ", isClearance=" + isClearance
				+ ", special_price=" + specialPrice + ", review_rating="
				+ reviewRating + ", review_count=" + reviewCount
				+ ", review_details=" + reviewDetails + ", partName="
				+ partName + ", display_number=" + displayNumber
				+ ", shopName=" + shopName + ", channelized_pf_code="
				+ channelizedPfCode + ", relatedItems=" + relatedItems
				+ ", vehicle_fits=" + vehicleFits + ", assets=" + assets
				+ ", parentCategories=" + parentCategories
				+ ", getBreadcrumbs=" + breadcrumbs + ", Meta_Description="
				+ metaDescription + ", pagination=" + pagination
				+ ", pf_filters=" + pfFilters + ", Products=" + products
				+ ", value=" + value + ", records=" + records + ", metainfo="
				+ metainfo + ", submodel_required=" + submodelRequired
				+ ", common_attributes=" + commonAttributes + "]";
	}

}
