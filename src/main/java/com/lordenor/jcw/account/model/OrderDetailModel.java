package com.lordenor.jcw.account.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Full order detail: header, totals, delivery and customer addresses, audit fields and the order's
 * part lines. Every value is kept as the string it was set to; nothing here parses, formats or
 * checks it.
 */
public final class OrderDetailModel implements Serializable {

	/**
	 * Java serialization reads only a static final long named serialVersionUID. This field
	 * therefore does not fix the stream version, which is derived from the class shape and changes
	 * when fields or methods change.
	 */
	private static long SERIAL_VERSION_UID = 1L;
	/**
	 * Many of these have setters but no getters, and their values come out only through toString.
	 * These include quoteId, merchantOrderId, channelId, shippingMethod, comments, the delivery
	 * province, suburb, state and telephone, most customers contact fields and all audit fields.
	 */
	private String orderId, quoteId, merchantOrderId, channelId, orderDate,
			orderStatus, totalTotal, totalSub, totalTax, totalShipping,
			totalDiscount, totalHandling, shippingMethod, comments,
			paymentMethod, deliveryName, deliveryStreetAddress, deliveryCity,
			deliveryPostcode, deliveryProvince, deliverySuburbAddress,
			deliveryState, deliveryCountry, deliveryTelephone,
			customersFirstName, customersLastName, customersStreetAddress,
			customersCity, customersPostcode, customersProvince,
			customersSuburbAddress, customersState, customersCountry,
			customersTelephone, customersEmailAddress, shipEmailAddress,
			wosCustomerId, crossReferencePo, addressCode, shipperAccountNumber,
			userId, notes, createdBy, createdDatetime, modifiedBy,
			modifiedDatetime, truckFreight, truckFreightDiscount;

	/**
	 * @param customersStreetAddress
	 *            the customersStreetAddress to set
	 */

	public final void setCustomersStreetAddress(
			final String customersStreetAddress) {
		this.customersStreetAddress = customersStreetAddress;
	}

	/**
	 * @param customersCity
	 *            the customersCity to set
	 */
	public final void setCustomersCity(final String customersCity) {
		this.customersCity = customersCity;
	}

	/**
	 * @param customersPostcode
	 *            the customersPostcode to set
	 */
	public final void setCustomersPostcode(final String customersPostcode) {
		this.customersPostcode = customersPostcode;
	}

	/**
	 * @param customersProvince
	 *            the customersProvince to set
	 */
	public final void setCustomersProvince(final String customersProvince) {
		this.customersProvince = customersProvince;
	}

	/**
	 * @param customersSuburbAddress
	 *            the customersSuburbAddress to set
	 */
	public final void setCustomersSuburbAddress(
			final String customersSuburbAddress) {
		this.customersSuburbAddress = customersSuburbAddress;
	}

	/**
	 * @param customersState
	 *            the customersState to set
	 */
	public final void setCustomersState(final String customersState) {
		this.customersState = customersState;
	}

	/**
	 * @param customersCountry
	 *            the customersCountry to set
	 */
	public final void setCustomersCountry(final String customersCountry) {
		this.customersCountry = customersCountry;
	}

	/**
	 * @param customersTelephone
	 *            the customersTelephone to set
	 */
	public final void setCustomersTelephone(final String customersTelephone) {
		this.customersTelephone = customersTelephone;
	}

	/**
	 * @param customersEmailAddress
	 *            the customersEmailAddress to set
	 */
	public final void setCustomersEmailAddress(
			final String customersEmailAddress) {
		this.customersEmailAddress = customersEmailAddress;
	}

	/**
	 * @param shipEmailAddress
	 *            the shipEmailAddress to set
	 */
	public final void setShipEmailAddress(final String shipEmailAddress) {
		this.shipEmailAddress = shipEmailAddress;
	}

	/**
	 * @param wosCustomerId
	 *            the wosCustomerId to set
	 */
	public final void setWosCustomerId(final String wosCustomerId) {
		this.wosCustomerId = wosCustomerId;
	}

	/**
	 * @param crossReferencePo
	 *            the crossReferencePo to set
	 */
	public final void setCrossReferencePo(final String crossReferencePo) {
		this.crossReferencePo = crossReferencePo;
	}

	/**
	 * @param addressCode
	 *            the addressCode to set
	 */
	public final void setAddressCode(final String addressCode) {
		this.addressCode = addressCode;
	}

	/**
	 * @param shipperAccountNumber
	 *            the shipperAccountNumber to set
	 */
	public final void setShipperAccountNumber(
			final String shipperAccountNumber) {
		this.shipperAccountNumber = shipperAccountNumber;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public final void setUserId(final String userId) {
		this.userId = userId;
	}

	/**
	 * @param notes
	 *            the notes to set
	 */
	public final void setNotes(final String notes) {
		this.notes = notes;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public final void setCreatedBy(final String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @param createdDatetime
	 *            the createdDatetime to set
	 */
	public final void setCreatedDatetime(final String createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	/**
	 * @param modifiedBy
	 *            the modifiedBy to set
	 */
	public final void setModifiedBy(final String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	/**
	 * @param modifiedDatetime
	 *            the modifiedDatetime to set
	 */
	public final void setModifiedDatetime(final String modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	/**
	 * @param truckFreight
	 *            the truckFreight to set
	 */
	public final void setTruckFreight(final String truckFreight) {
		// These are order-level values. PartsModel declares fields with the same names for each
		// line.
		this.truckFreight = truckFreight;
	}

	/**
	 * @param truckFreightDiscount
	 *            the truckFreightDiscount to set
	 */
	public final void setTruckFreightDiscount(
			final String truckFreightDiscount) {
		this.truckFreightDiscount = truckFreightDiscount;
	}

	/**
	 * @return the orderId
	 */
	public final String getOrderId() {
		return orderId;
	}

	/**
	 * @param partsModellArryList
	 *            the partsModellArryList to set
	 */
	public final void setPartsModelArrList(
			final ArrayList<PartsModel> partsModellArryList) {
		// Stores the caller's list itself, not a copy. Later changes to that list show here, and
		// null is accepted.
		this.partsModelArrList = partsModellArryList;
	}

	/**
	 * @param orderId
	 *            the orderId to set
	 */
	public final void setOrderId(final String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the orderDate
	 */
	public final String getOrderDate() {
		// Dates, like createdDatetime and modifiedDatetime, are plain strings in whatever format
		// the setter received.
		return orderDate;
	}

	/**
	 * @param quoteId
	 *            the quoteId to set
	 */
	public final void setQuoteId(final String quoteId) {
		this.quoteId = quoteId;
	}

	/**
	 * @return the orderStatus
	 */
	public final String getOrderStatus() {
		return orderStatus;
	}

	/**
	 * @param merchantOrderId
	 *            the merchantOrderId to set
	 */
	public final void setMerchantOrderId(final String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	/**
	 * @return the totalTotal
	 */
	public final String getTotalTotal() {
		// The totals are independent strings, and totalTotal is not recomputed from its parts. For
		// example, sub "10.00", tax "0.80" and shipping "5.00" with a total of "15.00" are all
		// kept as given, although the parts add up to "15.80".
		return totalTotal;
	}

	/**
	 * @param channelId
	 *            the channelId to set
	 */
	public final void setChannelId(final String channelId) {
		this.channelId = channelId;
	}

	/**
	 * @return the totalSub
	 */
	public final String getTotalSub() {
		return totalSub;
	}

	/**
	 * @param orderDate
	 *            the orderDate to set
	 */
	public final void setOrderDate(final String orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * @return the totalTax
	 */
	public final String getTotalTax() {
		return totalTax;
	}

	/**
	 * @param orderStatus
	 *            the orderStatus to set
	 */
	public final void setOrderStatus(final String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * @return the totalShipping
	 */
	public final String getTotalShipping() {
		return totalShipping;
	}

	/**
	 * @param totalTotal
	 *            the totalTotal to set
	 */
	public final void setTotalTotal(final String totalTotal) {
		this.totalTotal = totalTotal;
	}

	/**
	 * @return the totalDiscount
	 */
	public final String getTotalDiscount() {
		return totalDiscount;
	}

	/**
	 * @param totalSub
	 *            the totalSub to set
	 */
	public final void setTotalSub(final String totalSub) {
		this.totalSub = totalSub;
	}

	/**
	 * @return the totalHandling
	 */
	public final String getTotalHandling() {
		return totalHandling;
	}

	/**
	 * @param totalTax
	 *            the totalTax to set
	 */
	public final void setTotalTax(final String totalTax) {
		this.totalTax = totalTax;
	}

	/**
	 * @return the paymentMethod
	 */
	public final String getPaymentMethod() {
		return paymentMethod;
	}

	/**
	 * @param totalShipping
	 *            the totalShipping to set
	 */
	public final void setTotalShipping(final String totalShipping) {
		this.totalShipping = totalShipping;
	}

	/**
	 * @return the deliveryName
	 */
	public final String getDeliveryName() {
		return deliveryName;
	}

	/**
	 * @param totalDiscount
	 *            the totalDiscount to set
	 */
	public final void setTotalDiscount(final String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}

	/**
	 * @return the deliveryStreetAddress
	 */
	public final String getDeliveryStreetAddress() {
		return deliveryStreetAddress;
	}

	/**
	 * @param totalHandling
	 *            the totalHandling to set
	 */
	public final void setTotalHandling(final String totalHandling) {
		this.totalHandling = totalHandling;
	}

	/**
	 * @return the deliveryCity
	 */
	public final String getDeliveryCity() {
		return deliveryCity;
	}

	/**
	 * @param shippingMethod
	 *            the shippingMethod to set
	 */
	public final void setShippingMethod(final String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	/**
	 * @return the deliveryPostcode
	 */
	public final String getDeliveryPostcode() {
		return deliveryPostcode;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public final void setComments(final String comments) {
		this.comments = comments;
	}

	/**
	 * @return the deliveryCountry
	 */
	public final String getDeliveryCountry() {
		return deliveryCountry;
	}

	/**
	 * @param paymentMethod
	 *            the paymentMethod to set
	 */
	public final void setPaymentMethod(final String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	/**
	 * @return the customersFirstName
	 */
	public final String getCustomersFirstName() {
		return customersFirstName;
	}

	/**
	 * @param deliveryName
	 *            the deliveryName to set
	 */
	public final void setDeliveryName(final String deliveryName) {
		this.deliveryName = deliveryName;
	}

	/**
	 * @return the customersLastName
	 */
	public final String getCustomersLastName() {
		return customersLastName;
	}

	/**
	 * @param deliveryStreetAddress
	 *            the deliveryStreetAddress to set
	 */
	public final void setDeliveryStreetAddress(
			final String deliveryStreetAddress) {
		this.deliveryStreetAddress = deliveryStreetAddress;
	}

	/**
	 * @return the customersStreetAddress
	 */
	public final String getCustomersStreetAddress() {
		return customersStreetAddress;
	}

	/**
	 * @param deliveryCity
	 *            the deliveryCity to set
	 */
	public final void setDeliveryCity(final String deliveryCity) {
		this.deliveryCity = deliveryCity;
	}

	/**
	 * @return the customersCity
	 */
	public final String getCustomersCity() {
		return customersCity;
	}

	/**
	 * @param deliveryPostcode
	 *            the deliveryPostcode to set
	 */
	public final void setDeliveryPostcode(final String deliveryPostcode) {
		this.deliveryPostcode = deliveryPostcode;
	}

	/**
	 * @return the customersPostcode
	 */
	public final String getCustomersPostcode() {
		return customersPostcode;
	}

	/**
	 * @param deliveryProvince
	 *            the deliveryProvince to set
	 */
	public final void setDeliveryProvince(final String deliveryProvince) {
		this.deliveryProvince = deliveryProvince;
	}

	/**
	 * @return the customersCountry
	 */
	public final String getCustomersCountry() {
		return customersCountry;
	}

	/**
	 * @param deliverySuburbAddress
	 *            the deliverySuburbAddress to set
	 */
	public final void setDeliverySuburbAddress(
			final String deliverySuburbAddress) {
		this.deliverySuburbAddress = deliverySuburbAddress;
	}

	/**
	 * @return the partsModelArrList
	 */
	public final ArrayList<PartsModel> getPartsModelArrList() {
		// Returns the stored list itself, or null if it was never set. Mutating it changes this
		// model.
		return partsModelArrList;
	}

	/**
	 * @param deliveryState
	 *            the deliveryState to set
	 */
	public final void setDeliveryState(final String deliveryState) {
		this.deliveryState = deliveryState;
	}

	/**
	 * @param deliveryCountry
	 *            the deliveryCountry to set
	 */
	public final void setDeliveryCountry(final String deliveryCountry) {
		this.deliveryCountry = deliveryCountry;
	}

	/**
	 * Declared among the methods but behaves like the other fields: null until
	 * setPartsModelArrList runs. ArrayList and PartsModel are Serializable, so the list is written
	 * along with the order.
	 */
	private ArrayList<PartsModel> partsModelArrList;

	/**
	 * @param deliveryTelephone
	 *            the deliveryTelephone to set
	 */
	public final void setDeliveryTelephone(final String deliveryTelephone) {
		this.deliveryTelephone = deliveryTelephone;
	}

	/**
	 * @param customersFirstName
	 *            the customersFirstName to set
	 */
	public final void setCustomersFirstName(final String customersFirstName) {
		this.customersFirstName = customersFirstName;
	}

	/**
	 * @param customersLastName
	 *            the customersLastName to set
	 */
	public final void setCustomersLastName(final String customersLastName) {
		this.customersLastName = customersLastName;
	}

	
	@Override
	public final String toString() {
		return new StringBuilder()
		.append( "OrderDetailModel [order_id=" ).append( orderId )
		.append( ", quote_id=" ).append( quoteId )
		.append( ", merchant_order_id=" ).append( merchantOrderId )
		.append( ", channel_id=" ).append( channelId )
		.append( ", order_date=" ).append( orderDate )
		.append( ", order_status=" ).append( orderStatus )
		.append( ", total_total=" ).append( totalTotal )
		.append( ", total_sub=" ).append( totalSub )
		.append( ", total_tax=" ).append( totalTax )
		.append( ", total_shipping=" ).append( totalShipping )
		.append( ", total_discount=" ).append( totalDiscount )
		.append( ", total_handling=" ).append( totalHandling )
		.append( ", shipping_method=" ).append( shippingMethod )
		.append( ", comments=" ).append( comments )
		.append( ", payment_method=" ).append( paymentMethod )
		.append( ", delivery_name=" ).append( deliveryName )
		.append( ", delivery_street_address=" ).append( deliveryStreetAddress )
		.append( ", delivery_city=" ).append( deliveryCity )
		.append( ", delivery_postcode=" ).append( deliveryPostcode )
		.append( ", delivery_province=" ).append( deliveryProvince )
		.append( ", delivery_suburb_address=" ).append( deliverySuburbAddress )
		.append( ", delivery_state=" ).append( deliveryState )
		.append( ", delivery_country=" ).append( deliveryCountry )
		.append( ", delivery_telephone=" ).append( deliveryTelephone )
		.append( ", customers_first_name=" ).append( customersFirstName )
		.append( ", customers_last_name=" ).append( customersLastName )
		.append( ", customers_street_address=" ).append( customersStreetAddress )
		.append( ", customers_city=" ).append( customersCity )
		.append( ", customers_postcode=" ).append( customersPostcode )
		.append( ", customers_province=" ).append( customersProvince )
		.append( ", customers_suburb_address=" ).append( customersSuburbAddress )
		.append( ", customers_state=" ).append( customersState )
		.append( ", customers_country=" ).append( customersCountry )
		.append( ", customers_telephone=" ).append( customersTelephone )
		.append( ", customers_email_address=" ).append( customersEmailAddress )
		.append( ", ship_email_address=" ).append( shipEmailAddress )
		.append( ", wos_customer_id=" ).append( wosCustomerId )
		.append( ", cross_reference_po=" ).append( crossReferencePo )
		.append( ", address_code=" ).append( addressCode )
		.append( ", shipper_account_number=" ).append( shipperAccountNumber )
		.append( ", user_id=" ).append( userId )
		.append( ", notes=" ).append( notes )
		.append( ", created_by=" ).append( createdBy )
		.append( ", created_datetime=" ).append( createdDatetime )
		.append( ", modified_by=" ).append( modifiedBy )
		.append( ", modified_datetime=" ).append( modifiedDatetime )
		.append( ", truck_freight=" ).append( truckFreight )
		.append( ", truck_freight_discount=" ).append( truckFreightDiscount )
		.append( ", partsModelArrList=" ).append( partsModelArrList )
		.append( "]" ).toString();
		
	}

}
