/*
 * Serializable set of price figures for a product family. Each figure is a nullable Double stored
 * as passed, with no check on sign or order, so nothing makes minPrice at most maxPrice or keeps a
 * sale price below the list price.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

/**
 * Prices are boxed Doubles and are null until set. Unboxing an unset getter result into a double
 * throws NullPointerException. Only min, max, list and sale prices and the sale range can be read
 * back.
 */
public final class PricingBean implements Serializable{
	private Double minPrice;
	private Double maxPrice;
	private Double listPrice;
	private Double salePrice;
	private Double usapPrice;
	private Double savings;
	private Double discount;
	private Double unitPrice;
	private Double totalPrice;
	/**
	 * The sale range is kept apart from minPrice and maxPrice, so a family can carry both a
	 * regular range and a sale range; each pair is set on its own.
	 */
	private Double minSalePrice;
	private Double maxSalePrice;
	private Double usapHigh;
	private Double wholesaleLow;
	private Double wholesaleHigh;
	private Double surcharge;
	/**
	 * Each getter returns the stored Double itself, so null means the value was never set or was
	 * set to null.
	 */
	public final Double getMinPrice() {
		return minPrice;
	}

	public final void setMinPrice(Double minPrice) {
		this.minPrice = minPrice;
	}

	public final Double getMaxPrice() {
		return maxPrice;
	}

	public final void setMaxPrice(Double maxPrice) {
		this.maxPrice = maxPrice;
	}

	public final Double getListPrice() {
		return listPrice;
	}

	public final void setListPrice(Double listPrice) {
		this.listPrice = listPrice;
	}

	public final Double getSalePrice() {
		return salePrice;
	}

	/**
	 * Nothing ties salePrice to minSalePrice or maxSalePrice; setting one leaves the others as
	 * they were.
	 */
	public final void setSalePrice(Double salePrice) {
		this.salePrice = salePrice;
	}

	public final void setUsapPrice(Double usapPrice) {
		this.usapPrice = usapPrice;
	}

	public final void setSavings(Double savings) {
		this.savings = savings;
	}

	public final void setDiscount(Double discount) {
		this.discount = discount;
	}

	public final void setUnitPrice(Double unit_price) {
		this.unitPrice = unit_price;
	}

	public final void setTotalPrice(Double total_price) {
		this.totalPrice = total_price;
	}

	public final Double getMinSalePrice() {
		return minSalePrice;
	}

	public final void setMinSalePrice(Double minSalePrice) {
		this.minSalePrice = minSalePrice;
	}

	public final Double getMaxSalePrice() {
		return maxSalePrice;
	}

	public final void setMaxSalePrice(Double maxSalePrice) {
		this.maxSalePrice = maxSalePrice;
	}

	public final void setUsapHigh(Double usapHigh) {
		this.usapHigh = usapHigh;
	}

	public final void setWholesaleLow(Double wholesaleLow) {
		this.wholesaleLow = wholesaleLow;
	}

	public final void setWholesaleHigh(Double wholesaleHigh) {
		this.wholesaleHigh = wholesaleHigh;
	}

	public final void setSurcharge(Double surcharge) {
		this.surcharge = surcharge;
	}
	
}
