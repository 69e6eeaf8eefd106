/*
 * One product row in a list. It extends DetailsModel and reuses its label as the product name and
 * its note as the image URL. Besides that it stores identifiers, brand and category text, sale and
 * clearance flags as strings, a ProductPriceBean and image data. Two booleans hold list state:
 * selected can be set either way, and the image-availability flag can only be raised. The object
 * is Serializable and is built field by field through setters.
 */
package com.lordenor.jcw.browse_product.bean;

import com.lordenor.jcw.listloader.DetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductDetailBean extends DetailsModel implements Serializable{

	private String id;
	private String endecaId;
	private String usapSku;
	private String usapSkuId;
	private String siteSku;
	private String name;
	private String productFamilyId;
	private String legacyProductFamilyId;
	private String pfName;
	private String brand;
	private String usapBrand;
	private String category;
	private String partName;
	private String universal;
	private String brandCode;
	private String displayNumber;
	private String link;
	/**
	 * pid and pId are separate fields despite the similar spelling; getPId and setPId read and
	 * write only pId.
	 */
	private String pid;
	private String pId;
	/**
	 * specialPrice, isSale and isClearance are kept as text as received, not as numbers or
	 * booleans, so callers must compare or parse the text.
	 */
	private String specialPrice;
	/**
	 * Pricing here is a ProductPriceBean, a different type from the PricingBean that product
	 * families use.
	 */
	private ProductPriceBean pricing;
	private String isSale;
	private String isClearance;
	private String unit;
	private String anticipatedShipOutTime;
	private String quantitySold;
	private String siteSpecificData;
	private String mediaCode;
	/**
	 * Starts false, and only markScene7Available changes it, and only to true; no method here
	 * clears it again on the same object.
	 */
	private boolean isScene7Available = false;
	private ArrayList<Products7ImageBean> products7ImageList;
	private Products7ImageBean products7ImageBean;
	/**
	 * Selection flag, false by default; unlike the image flag, setSelected can set it either way.
	 */
	private boolean selected= false;
	/**
	 * Held by reference as passed to setProductAttributeList; null until it is set.
	 */
	private ArrayList<String> productAttributeList;

	/**
	 * Stored by reference, so later changes to the passed ProductPriceBean show through
	 * getPricing.
	 */
	public final void setPricing(ProductPriceBean pricing) {
		this.pricing = pricing;
	}

	public final void setProducts7ImageBean(
			Products7ImageBean products7ImageBean) {
		this.products7ImageBean = products7ImageBean;
	}

	public final void setSiteSku(String siteSku) {
		this.siteSku = siteSku;
	}

	public final void setProductAttributeList(
			ArrayList<String> productAttributeList) {
		this.productAttributeList = productAttributeList;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final String getSiteSku() {
		return siteSku;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setEndecaId(String endecaId) {
		this.endecaId = endecaId;
	}

	public final boolean isScene7Available() {
		return isScene7Available;
	}

	/**
	 * One-way: after this call isScene7Available returns true for the rest of the object's life.
	 */
	public final void markScene7Available() {
		this.isScene7Available = true;
	}

	public final void setUsapSku(String usapSku) {
		this.usapSku = usapSku;
	}

	public final Products7ImageBean getProducts7ImageBean() {
		return products7ImageBean;
	}

	public final void setUsapSkuId(String usapSkuId) {
		this.usapSkuId = usapSkuId;
	}

	public final String getId() {
		return id;
	}

	public final void setProductFamilyId(String productFamilyId) {
		this.productFamilyId = productFamilyId;
	}

	public final String getProductFamilyId() {
		return productFamilyId;
	}

	/**
	 * The image URL is the list note, which the lazy list loader reads.
	 */
	public final void setImageUrl(String imageUrl) {
		setNote(imageUrl);
	}

	public final String getImageUrl() {
		// Returns whatever DetailsModel holds as its note, so a note set through any other path
		// reads back here as the image URL.
		return getNote();
	}

	public final String getEndecaId() {
		return endecaId;
	}

	public final void setLegacyProductFamilyId(String legacyProductFamilyId) {
		this.legacyProductFamilyId = legacyProductFamilyId;
	}

	public final String getUsapSku() {
		return usapSku;
	}

	public final void setPfName(String pfName) {
		this.pfName = pfName;
	}

	public final String getLegacyProductFamilyId() {
		return legacyProductFamilyId;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getBrand() {
		return brand;
	}

	public final void setUsapBrand(String usapBrand) {
		this.usapBrand = usapBrand;
	}

	public final String getUniversal() {
		return universal;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getBrandCode() {
		return brandCode;
	}

	public final void setPartName(String partName) {
		this.partName = partName;
	}

	public final String getDisplayNumber() {
		return displayNumber;
	}

	public final void setUniversal(String universal) {
		this.universal = universal;
	}

	public final String getPId() {
		return pId;
	}

	public final void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public final String getSpecialPrice() {
		return specialPrice;
	}

	public final void setDisplayNumber(String displayNumber) {
		this.displayNumber = displayNumber;
	}

	public final String getIsSale() {
		return isSale;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getIsClearance() {
		return isClearance;
	}

	public final void setPId(String pId) {
		this.pId = pId;
	}

	public final String getUnit() {
		return unit;
	}

	public final void setSpecialPrice(String specialPrice) {
		this.specialPrice = specialPrice;
	}

	public final String getAnticipatedShipOutTime() {
		return anticipatedShipOutTime;
	}

	public final void setIsSale(String isSale) {
		this.isSale = isSale;
	}

	public final String getQuantitySold() {
		return quantitySold;
	}

	public final void setIsClearance(String isClearance) {
		this.isClearance = isClearance;
	}

	public final String getMediaCode() {
		return mediaCode;
	}

	public final void setUnit(String unit) {
		this.unit = unit;
	}

	public final ProductPriceBean getPricing() {
		return pricing;
	}

	public final void setAnticipatedShipOutTime(String anticipatedShipOutTime) {
		this.anticipatedShipOutTime = anticipatedShipOutTime;
	}

	public final ArrayList<String> getProductAttributeList() {
		return productAttributeList;
	}

	public final void setQuantitySold(String quantitySold) {
		this.quantitySold = quantitySold;
	}

	@Override
	public final String getLabel() {
		// The list label is the name field; the class has no separate name getter, so this is how
		// the name is read.
		return name;
	}

	public final void setMediaCode(String mediaCode) {
		this.mediaCode = mediaCode;
	}

	@Override
	public final void setLabel(String label) {
		// Writing the label overwrites name, which is the value toString prints as name=.
		this.name=label;
	}

	@Override
	public final String toString() {
		// Prints every field, and the nested pricing and image beans through their own toString;
		// the image URL is kept in the parent as the note, so it does not appear here.
		return "ProductDetailBean [id=" + id + ", endeca_id=" + endecaId
				+ ", usap_sku=" + usapSku + ", usap_sku_id=" + usapSkuId
				+ ", site_SKu=" + siteSku + ", name=" + name
				+ ", productFamilyId=" + productFamilyId
				+ ", legacy_productFamilyId=" + legacyProductFamilyId
				+ ", pf_name=" + pfName + ", brand=" + brand + ", usap_brand="
				+ usapBrand + ", category=" + category + ", partName="
				+ partName + ", universal=" + universal + ", brand_code="
				+ brandCode + ", display_number=" + displayNumber + ", link="
				+ link + ", pid=" + pid + ", p_id=" + pId + ", special_price="
				+ specialPrice + ", pricing=" + pricing + ", isSale=" + isSale
				+ ", isClearance=" + isClearance + ", unit=" + unit
				+ ", AnticipatedShipOutTime=" + anticipatedShipOutTime
				+ ", QuantitySold=" + quantitySold + ", site_specific_data="
				+ siteSpecificData + ", media_code=" + mediaCode
				+ ", isScene7Available=" + isScene7Available
				+ ", products7ImageBean=" + products7ImageBean
				+ ", products7ImageList=" + products7ImageList
				+ ", productAttributeList=" + productAttributeList + "]";
	}

}
