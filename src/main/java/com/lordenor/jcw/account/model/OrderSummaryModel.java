package com.lordenor.jcw.account.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Order summary row. Only orderId, status, subtotal, orderDate, orderTotal and deliveryDate have
 * getters; the other fields and products are set-only here. There is no toString override, so Object.toString
 * applies.
 */
public final class OrderSummaryModel implements Serializable {

	/**
	 * All values, money and dates included, are strings kept exactly as set.
	 */
	private String orderId, orderNumber, customerId, customerName, email,
			phone, street, city, state, postcode, country, status, subtotal,
			tax, shipping, discount, orderDate, orderTotal, deliveryDate,
			carrier, trackingNumber, notes, paymentMethod;
	/**
	 * Fields of the order history reply that have no counterpart above. productsText is the raw
	 * "products" text.
	 */
	private String comments, createdBy, createdDatetime, customersFirstName,
			customersLastName, deliveryName, modifiedBy, modifiedDatetime, source,
			productsText;
	/**
	 * Null until setProducts runs. ProductsModel is Serializable, so the list is written along
	 * with the summary.
	 */
	private ArrayList<ProductsModel> products;
	/**
	 * @return the subtotal
	 */
	public final String getSubtotal() {
		return subtotal;
	}

	
	/**
	 * @return the orderId
	 */
	public final String getOrderId() {
		return orderId;
	}

	/**
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public final void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @param productArmlList
	 *            the productArmlList to set
	 */
	public final void setProducts(final ArrayList<ProductsModel> productArmlList) {
		// Stores the given list itself, not a copy; null is accepted.
		this.products = productArmlList;
	}

	/**
	 * @return the orderDate
	 */
	public final String getOrderDate() {
		return orderDate;
	}

	/**
	 * @param orderNumber
	 *            the orderNumber to set
	 */
	public final void setOrderNumber(final String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/**
	 * @return the orderTotal
	 */
	public final String getOrderTotal() {
		// Returned as set. It is not derived from subtotal, tax, shipping and discount.
		return orderTotal;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public final void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the deliveryDate
	 */
	public final String getDeliveryDate() {
		return deliveryDate;
	}

	/**
	 * @param customerName
	 *            the customerName to set
	 */
	public final void setCustomerName(final String customerName) {
		this.customerName = customerName;
	}

	/**
	 * @param email
	 *            the email to set
	 */
	public final void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * @param phone
	 *            the phone to set
	 */
	public final void setPhone(final String phone) {
		this.phone = phone;
	}

	/**
	 * @param street
	 *            the street to set
	 */
	public final void setStreet(final String street) {
		this.street = street;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public final void setCity(final String city) {
		this.city = city;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public final void setState(final String state) {
		this.state = state;
	}

	/**
	 * @param postcode
	 *            the postcode to set
	 */
	public final void setPostcode(final String postcode) {
		this.postcode = postcode;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public final void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public final void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * @param subtotal
	 *            the subtotal to set
	 */
	public final void setSubtotal(final String subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * @param tax
	 *            the tax to set
	 */
	public final void setTax(final String tax) {
		this.tax = tax;
	}

	/**
	 * @param shipping
	 *            the shipping to set
	 */
	public final void setShipping(final String shipping) {
		this.shipping = shipping;
	}

	/**
	 * @param discount
	 *            the discount to set
	 */
	public final void setDiscount(final String discount) {
		this.discount = discount;
	}

	/**
	 * @param orderDate
	 *            the orderDate to set
	 */
	public final void setOrderDate(final String orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * @param orderTotal
	 *            the orderTotal to set
	 */
	public final void setOrderTotal(final String orderTotal) {
		this.orderTotal = orderTotal;
	}

	/**
	 * @param deliveryDate
	 *            the deliveryDate to set
	 */
	public final void setDeliveryDate(final String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	/**
	 * @param carrier
	 *            the carrier to set
	 */
	public final void setCarrier(final String carrier) {
		this.carrier = carrier;
	}

	/**
	 * @param trackingNumber
	 *            the trackingNumber to set
	 */
	public final void setTrackingNumber(final String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public final void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * @param paymentMethod
	 *            the paymentMethod to set
	 */
	public final void setPaymentMethod(final String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	/**
	 * @param products
	 *            the raw products text to set
	 */
	public final void setProducts(final String products) {
		this.productsText = products;
	}

	public final void setComments(final String comments) {
		this.comments = comments;
	}

	public final void setCreatedBy(final String createdBy) {
		this.createdBy = createdBy;
	}

	public final void setCreatedDatetime(final String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public final void setCustomersFirstName(final String customersFirstName) {
		this.customersFirstName = customersFirstName;
	}

	public final void setCustomersLastName(final String customersLastName) {
		this.customersLastName = customersLastName;
	}

	public final void setDeliveryName(final String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public final void setModifiedBy(final String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public final void setModifiedDatetime(final String modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public final void setSource(final String source) {
		this.source = source;
	}

}
