/*
 * Holds one product's pricing and shipping details as text values for display. Setters and getters
 * store and return values unchanged, and toString lists every declared field for logging.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class ProductPriceBean implements Serializable
{
	/**
	 * Amounts are kept as strings exactly as supplied, and nothing here computes one from another.
	 * For example, savePrice is not derived from listPrice and salePrice and must be set on its
	 * own.
	 */
	private String salePrice;
	private String regularPrice;
	private String core;
	private String shipping;
	private String handling;
	private String listPrice;
	private String savePrice;
	private String shippingFactor;
	private String usap;
	private String shipCode;
	/**
	 * Hazard and shipping-code values are text too, so any check on them happens in the caller.
	 */
	private String isHazmat;
	private String surcharge;
	private String shippingRev10;
	private String shippingRev11;
	public String getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public String getRegularPrice() {
		return regularPrice;
	}
	public void setShipping(String shipping) {
		this.shipping = shipping;
	}
	public String getCore() {
		return core;
	}
	public void setHandling(String handling) {
		this.handling = handling;
	}
	public void setRegularPrice(String regularPrice) {
		this.regularPrice = regularPrice;
	}
	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}
	public void setSavePrice(String savePrice) {
		this.savePrice = savePrice;
	}
	public void setCore(String core) {
		this.core = core;
	}
	public void setShippingFactor(String shippingFactor) {
		this.shippingFactor = shippingFactor;
	}
	public void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}
	public void setIsHazmat(String isHazmat) {
		this.isHazmat = isHazmat;
	}
	public void setShippingRev10(String shippingRev10) {
		this.shippingRev10 = shippingRev10;
	}
	public void setShippingRev11(String shippingRev11) {
		this.shippingRev11 = shippingRev11;
	}
	@Override
	public String toString() {
		// Prints sale_price first, then shipping and handling, so the key order differs from the
		// field order; null fields print as null.
		return "ProductPriceBean [sale_price=" + salePrice
				+ ", shipping=" + shipping + ", handling=" + handling
				+ ", regular_price=" + regularPrice + ", list_price="
				+ listPrice + ", save_price=" + savePrice + ", core=" + core
				+ ", shipping_factor=" + shippingFactor + ", usap=" + usap
				+ ", ship_code=" + shipCode + ", isHazmat=" + isHazmat
				+ ", surcharge=" + surcharge + ", shipping_rev_10="
				+ shippingRev10 + ", shipping_rev_11=" + shippingRev11 + "]";
	}

}
