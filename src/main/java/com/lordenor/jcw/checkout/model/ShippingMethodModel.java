/*
 * Serializable description of one shipping option: the name under which it arrives, its method id,
 * the total shipping cost as a string, and an order item id. ShippingMethodRequest fills the name
 * from the JSON key and the other two values from that key's method and total_shipping entries.
 */
package com.lordenor.jcw.checkout.model;

import java.io.Serializable;

public final class ShippingMethodModel implements Serializable{
	private String shippingMethodType;
	private String shippingMethod;
	private String shippingMethodId;
	private String totalShipping;
	private String orderItemId;
	public ShippingMethodModel() {
	}

	public final String getShippingMethodId() {
		return shippingMethodId;
	}
	public final void setShippingMethodId(final String shippingMethodId) {
		this.shippingMethodId = shippingMethodId;
	}
	public final String getShippingMethod() {
		return shippingMethod;
	}

	public final void setOrderItemId(final String orderItemId) {
		this.orderItemId = orderItemId;
	}
	public final String getTotalShipping() {
		return totalShipping;
	}
	public final void setShippingMethod(final String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}
	/**
	 * Stored as text, for example "7.50"; callers must parse it before doing any arithmetic.
	 */
	public final void setTotalShipping(final String totalShipping) {
		this.totalShipping = totalShipping;
	}

	/**
	 * Null fields print as the word null.
	 */
	@Override
	public final String toString() {
		return "ShippingMethodModel [shippingMehodType=" + shippingMethodType
				+ ", shippingMethod=" + shippingMethod + ", shippingMethodId="
				+ shippingMethodId + ", totalShipping=" + totalShipping
				+ ", order_item_id=" + orderItemId + "]";
	}
	
	

}
