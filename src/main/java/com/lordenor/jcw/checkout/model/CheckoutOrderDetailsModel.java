/*
 * Serializable container for one whole checkout order: identifiers, status and dates, many
 * monetary totals kept as strings, the ordered cart items, shipment details, the customer, the
 * payment method, a discount model and two key-sorted string maps. It holds no logic. Other code
 * fills it through setters and reads selected parts back through getters, and toString gives a
 * one-line dump for logging.
 */
package com.lordenor.jcw.checkout.model;

import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.DiscountModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

public final class CheckoutOrderDetailsModel implements Serializable{
	private String orderId;
	private String merchantOrderId;
	private String mgrId;
	private String ombId;
	private String orderStatus;
	private String orderDate;
	private String lastModified;
	/**
	 * Totals from here down are kept as strings exactly as set, so this class does no arithmetic
	 * or rounding. Callers must parse them before adding or comparing; for example, "10.00" and
	 * "10" are different strings.
	 */
	private String totalCore;
	private String totalTax;
	private String totalShipping;
	private String totalHandling;
	private String totalWarranty;
	private String totalDiscount;
	private String totalItemShipping;
	private String totalWeight;
	private String subTotal;
	private String cartTotal;
	private String domainName;
	private String serverName;
	private String comments;
	private String customerId;
	private String couponCode;
	private String tid;
	private String orderCookies;
	private String totalSurcharge;
	private String totalFreightCharge;
	private String totalFreightDiscount;
	/**
	 * Stays false until setEmailSent is called.
	 */
	private boolean emailSent;
	
	private boolean isCouponApplied;
	private String discountMessage;
	private String discountCoupon;
	private String md5EmailKey;
	/**
	 * Lists and nested models start as null. Getters return the stored reference itself, so a
	 * caller that changes a returned list also changes this model.
	 */
	private ArrayList<CartItem> orderItems;
	private ArrayList<ShippingMethodModel> shipmentList;
	private CustomerModel customerModel;
	private CouponOptionsModel couponOptions;
	private DiscountModel cartModel;
	private PaymentMethodModel paymentMethodModel;
	private ArrayList<ShipmentDetailsModel> shippingDetails;
	/**
	 * TreeMap keeps its entries ordered by key. Iterating getSortedParams therefore visits the
	 * parameters in ascending string order; for example, "amount" comes before "id", and any
	 * uppercase key comes before all lowercase keys.
	 */
	private TreeMap<String,String> sortedParams;
	private TreeMap<String,String> sortedExtras;
	
	
	/**
	 * The no-argument constructor leaves every field at its Java default: strings and collections
	 * null, flags false.
	 */
	public CheckoutOrderDetailsModel() {
	}


	public final void setTotalFreightDiscount(final String _message){
		this.totalFreightDiscount = _message;
	}
	public final void setMd5EmailKey(final String _key){
		this.md5EmailKey = _key;
	}
	public final TreeMap<String,String> getSortedParams() {
		return sortedParams;
	}
	public final void setCartModel(final DiscountModel _model){
		this.cartModel = _model;
	}
	public final void setCustomerModel(final CustomerModel _model) {
		this.customerModel = _model;
	}
	public final void setPaymentMethodModel(final PaymentMethodModel _model){
		this.paymentMethodModel = _model;
	}
	public final void setOrderId(final String _orderId) {
		this.orderId = _orderId;
	}
	public final void setEmailSent(final boolean _emailsent) {
		this.emailSent = _emailsent;
	}
	/**
	 * Stores the caller's list without copying it, so later changes to that list show through
	 * getShippingDetails.
	 */
	public final void setShippingDetails(final ArrayList<ShipmentDetailsModel> _arrayList){
		this.shippingDetails = _arrayList;
	}
	/**
	 * Stores the caller's map itself, not a copy, so changes the caller makes afterward appear in
	 * getSortedParams.
	 */
	public final void setSortedParams(final TreeMap<String, String> _treeMap) {
		this.sortedParams = _treeMap;
	}
	public final ArrayList<ShipmentDetailsModel> getShippingDetails() {
		return shippingDetails;
	}
	public final void setMerchantOrderId(final String _orderId) {
		this.merchantOrderId = _orderId;
	}
	/**
	 * Keeps the caller's list reference; adding to it later also adds to this order's items.
	 */
	public final void setOrderItems(final ArrayList<CartItem> _arrayList) {
		this.orderItems = _arrayList;
	}
	public final void setSortedExtras(final TreeMap<String, String> _treeMap) {
		this.sortedExtras =  _treeMap;
	}
	public final DiscountModel getCartModel() {
		return cartModel;
	}
	public final void setMgrId(final String _mgrId) {
		this.mgrId = _mgrId;
	}
	public final String getTotalCore() {
		return totalCore;
	}
	public final void setOmbId(final String _ombId) {
		this.ombId = _ombId;
	}
	public final String getTotalTax() {
		return totalTax;
	}
	public final void setOrderStatus(final String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public final String getTotalShipping() {
		return totalShipping;
	}
	public final void setOrderDate(final String orderDate) {
		this.orderDate = orderDate;
	}
	public final String getTotalHandling() {
		return totalHandling;
	}
	public final void setLastModified(final String lastModified) {
		this.lastModified = lastModified;
	}
	public final String getTotalWarranty() {
		return totalWarranty;
	}
	public final void setTotalCore(final String totalCore) {
		this.totalCore = totalCore;
	}
	public final String getTotalDiscount() {
		return totalDiscount;
	}
	public final void setTotalTax(final String totaltax) {
		this.totalTax = totaltax;
	}
	public final String getSubTotal() {
		return subTotal;
	}
	public final void setTotalShipping(final String totalShipping) {
		this.totalShipping = totalShipping;
	}
	public final String getCartTotal() {
		return cartTotal;
	}
	public final void setTotalHandling(final String totalHandling) {
		this.totalHandling = totalHandling;
	}
	public final String getTotalSurcharge() {
		return totalSurcharge;
	}
	public final void setTotalWarranty(final String totalWarranty) {
		this.totalWarranty = totalWarranty;
	}
	public final ArrayList<CartItem> getOrderItems() {
		return orderItems;
	}
	public final void setTotalDiscount(final String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}
	public final ArrayList<ShippingMethodModel> getShipmentList() {
		return shipmentList;
	}
	public final void setTotalItemShipping(final String totalItemShipping) {
		this.totalItemShipping = totalItemShipping;
	}
	public final CustomerModel getCustomerModel() {
		return customerModel;
	}
	public final void setTotalWeight(final String totalWeight) {
		this.totalWeight = totalWeight;
	}
	public final PaymentMethodModel getPaymentMethodModel() {
		return paymentMethodModel;
	}
	public final void setSubTotal(final String subTotal) {
		this.subTotal = subTotal;
	}
	public final void setCartTotal(final String cartTotal) {
		this.cartTotal = cartTotal;
	}
	public final void setDomainName(final String domainName) {
		this.domainName = domainName;
	}
	public final void setServerName(final String serverName) {
		this.serverName = serverName;
	}
	public final void setComments(final String comments) {
		this.comments = comments;
	}
	public final void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}
	public final void setCouponCode(final String couponCode) {
		this.couponCode = couponCode;
	}
	public final void setTid(final String tid) {
		this.tid = tid;
	}
	public final void setOrderCookies(final String orderCookies) {
		this.orderCookies = orderCookies;
	}

	public final void setTotalSurcharge(final String totalSurcharge) {
		this.totalSurcharge = totalSurcharge;
	}

	public final void setTotalFreightCharge(final String totalFreightCharge) {
		this.totalFreightCharge = totalFreightCharge;
	}

	/**
	 * Builds a debug string from most fields. Some labels differ from the field names, for example
	 * totalTax prints as totaltax. sortedParams, sortedExtras, cartModel and shippingDetails are
	 * left out. Nested models and lists print through their own toString, a list appearing as [a,
	 * b], and any null field prints as the word null.
	 */
	@Override
	public final String toString() {
		return "CheckoutOrderDetailsModel [orderID=" + orderId
				+ ", merchantOrderId=" + merchantOrderId + ", mgrId=" + mgrId
				+ ", ombId=" + ombId + ", orderStatus=" + orderStatus
				+ ", orderDate=" + orderDate + ", lastModified=" + lastModified
				+ ", totalCore=" + totalCore + ", totaltax=" + totalTax
				+ ", totalShipping=" + totalShipping + ", totalHandling="
				+ totalHandling + ", totalWarranty=" + totalWarranty
				+ ", totalDiscount=" + totalDiscount + ", totalItemShipping="
				+ totalItemShipping + ", totalWeight=" + totalWeight
				+ ", subTotal=" + subTotal + ", cartTotal=" + cartTotal
				+ ", domainName=" + domainName + ", serverName=" + serverName
				+ ", comments=" + comments + ", customerId=" + customerId
				+ ", couponCode=" + couponCode + ", tid=" + tid
				+ ", orderCookies=" + orderCookies + ", totalSurcharge="
				+ totalSurcharge + ", isEmailSent=" + emailSent
				+ ", isCouponApplied=" + isCouponApplied + ", discountMsg="
				+ discountMessage + ", discCoupon=" + discountCoupon
				+ ", totalFreightCharge=" + totalFreightCharge
				+ ", totalFreightDiscnt=" + totalFreightDiscount
				+ ", md5EmailKey=" + md5EmailKey + ", orderItemsArray="
				+ orderItems + ", shippmentArray=" + shipmentList
				+ ", customerModel=" + customerModel + ", couponOptnObj="
				+ couponOptions + ", paymentMethodModel=" + paymentMethodModel
				+ "]";
	}
	
	


}
