/*
 * Carries one product family for list display, with its labels, prices, flags and category data
 * all held as text. It extends DetailsModel so the list loader can use it. The label the loader
 * sees is this object's name field, and the image URL comes from the inherited note rather than
 * from the image field. Setters store values unchanged, and toString prints every declared field
 * for logging.
 */
package com.lordenor.jcw.browse_product.bean;

import com.lordenor.jcw.listloader.DetailsModel;
import java.io.Serializable;
import java.util.ArrayList;

public final class ProductFamily extends DetailsModel implements Serializable 
{
	/**
	 * Every field, including ranks, counts and prices, is a String, so no parsing or range checks
	 * happen here; a price keeps whatever formatting the caller passed in.
	 */
	private String  pfRank;
	private String  id;
	private String  usapPfId;
	private String  endecaId;
	private String  name;
	private String  partName;
	private String  rating;
	private String  tlcName;
	private String  tlcId;
	private String  productCount;
	private String  lowPriceRange;
	private String  highPriceRange;
	private String  lowSalePriceRange;
	private String  highSalePriceRange;
	private String  image;
	private String  brand;
	/**
	 * Flags such as isNew, isSale and isTruckFreight are also text, so callers compare their
	 * string form rather than test a boolean.
	 */
	private String  isNew;
	private String  isClearance;
	private String  isSale;
	private String  salePrice;
	private String  retailPrice;
	private String  specialPrice;
	private String  isTruckFreight;
	private String  fits;
	private String  combos;
	private String altPfImageText;
	private String altPfVehicleText;
	private String promotionCreative;
	private String reviewCount;
	private String unitOfMeasurement;
	private String productFamilyDescription;
	private String isCustom;
	private String isUniversal;
	private String categoryName; 
	private String catgryPn;
	/**
	 * Set by reference in setParentCategories, so later changes to the caller's list are visible
	 * through this object.
	 */
	private ArrayList<String> parentCategories;
	private String isS7;
	public String getId() {
		return id;
	}
	public void setPfRank(String pfRank) {
		this.pfRank = pfRank;
	}
	public void setParentCategories(ArrayList<String> parentCategories) {
		this.parentCategories = parentCategories;
	}
	public String getEndecaId() {
		return endecaId;
	}
	/**
	 * getId returns this value, while getEndecaId returns a separate id set by setEndecaId, so the
	 * two are not interchangeable.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getRating() {
		return rating;
	}
	public void setUsapPfId(String usapPfId) {
		this.usapPfId = usapPfId;
	}
	public String getBrand() {
		return brand;
	}
	public void setEndecaId(String endecaId) {
		this.endecaId = endecaId;
	}
	public String getIsClearance() {
		return isClearance;
	}
	/**
	 * toString labels this value part_name, so log output uses that key rather than the field
	 * name.
	 */
	public void setPartName(String part_name) {
		this.partName = part_name;
	}
	public String getIsSale() {
		return isSale;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getRetailPrice() {
		return retailPrice;
	}	
	public void setTlcName(String tlcName) {
		this.tlcName = tlcName;
	}
	public String getSpecialPrice() {
		return specialPrice;
	}
	public void setTlcId(String tlcId) {
		this.tlcId = tlcId;
	}
	public String getIsTruckFreight() {
		return isTruckFreight;
	}
	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}
	public String getPromotionCreative() {
		return promotionCreative;
	}
	/**
	 * Stores only the image field. getImageUrl reads the inherited note instead, so a value set
	 * here appears in toString but is not what getImageUrl returns.
	 */
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * The image URL is the list note, which the lazy list loader reads.
	 */
	public String getImageUrl() {
		return getNote();
	}
	public String getReviewCount() {
		return reviewCount;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getIsCustom() {
		return isCustom;
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}	
	public String getLowPriceRange() {
		return lowPriceRange;
	}
	public void setIsClearance(String isClearance) {
		this.isClearance = isClearance;
	}
	public String getLowSalePriceRange() {
		return lowSalePriceRange;
	}
	public void setIsSale(String isSale) {
		this.isSale = isSale;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}
	public void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}
	public void setIsTruckFreight(String isTruckFreight) {
		this.isTruckFreight = isTruckFreight;
	}
	public void setAltPfImageText(String altPfImageText) {
		this.altPfImageText = altPfImageText;
	}
	public void setAltPfVehicleText(String altPfVehicleText) {
		this.altPfVehicleText = altPfVehicleText;
	}
	@Override
	public String toString() {
		// Prints all declared fields, mostly with snake-case keys; for example, name appears as
		// name= and catgryPn as catgry_PN=. The inherited note, which holds the image URL, is not
		// included.
		return "ProductFamily [pf_rank=" + pfRank + ", id=" + id
				+ ", usap_pf_id=" + usapPfId + ", endeca_id=" + endecaId
				+ ", name=" + name + ", part_name=" + partName
				+ ", rating=" + rating + ", tlc_name=" + tlcName + ", tlc_id="
				+ tlcId + ", productCount=" + productCount
				+ ", low_price_range=" + lowPriceRange + ", high_price_range="
				+ highPriceRange + ", low_sale_price_range="
				+ lowSalePriceRange + ", high_sale_price_range="
				+ highSalePriceRange + ", image=" + image + ", brand=" + brand
				+ ", isNew=" + isNew + ", isClearance=" + isClearance
				+ ", isSale=" + isSale + ", sale_price=" + salePrice
				+ ", retail_price=" + retailPrice + ", special_price="
				+ specialPrice + ", isTruckFreight=" + isTruckFreight
				+ ", fits=" + fits + ", combos=" + combos
				+ ", alt_pf_image_text=" + altPfImageText
				+ ", alt_pf_vehicle_text=" + altPfVehicleText
				+ ", promotion_creative=" + promotionCreative
				+ ", review_count=" + reviewCount + ", unit_of_measurement="
				+ unitOfMeasurement + ", product_family_description="
				+ productFamilyDescription + ", isCustom=" + isCustom
				+ ", isUniversal=" + isUniversal + ", categoryName="
				+ categoryName + ", catgry_PN=" + catgryPn
				+ ", parentCategories=" + parentCategories + ", isS7=" + isS7
				+ "]";
	}
	public void setPromotionCreative(String promotionCreative) {
		this.promotionCreative = promotionCreative;
	}
	public void setReviewCount(String reviewCount) {
		this.reviewCount = reviewCount;
	}
	public void setUnitOfMeasurement(String unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}
	@Override
	public String getLabel() {
		// Overrides the DetailsModel label so the list shows the family name; getLabel and
		// setLabel share the name field.
		return name;
	}
	public void setProductFamilyDescription(String productFamilyDescription) {
		this.productFamilyDescription = productFamilyDescription;
	}
	@Override
	public void setLabel(String name) {
		// The name field has no other setter, so this override is the only way the name gets set.
		this.name = name;
	}
	public void setIsCustom(String isCustom) {
		this.isCustom = isCustom;
	}
	public void setIsUniversal(String isUniversal) {
		this.isUniversal = isUniversal;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCatgryPn(String catgryPn) {
		this.catgryPn = catgryPn;
	}
	/**
	 * Low and high ranges are set independently; nothing here checks that the low value is below
	 * the high one.
	 */
	public void setHighPriceRange(String highPriceRange) {
		this.highPriceRange = highPriceRange;
	}
	public void setLowPriceRange(String lowPriceRange) {
		this.lowPriceRange = lowPriceRange;
	}
	public void setHighSalePriceRange(String highSalePriceRange) {
		this.highSalePriceRange = highSalePriceRange;
	}
	public void setLowSalePriceRange(String lowSalePriceRange) {
		this.lowSalePriceRange = lowSalePriceRange;
	}
}
