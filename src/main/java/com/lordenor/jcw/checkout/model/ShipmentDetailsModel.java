/*
 * Serializable description of one shipment: its id, a method id string, the chosen
 * ShippingMethodModel, the destination address book entry and a list of shipping method models. It
 * only holds values that other code sets and reads.
 */
package com.lordenor.jcw.checkout.model;

import com.lordenor.jcw.account.model.AddressbookModel;

import java.io.Serializable;
import java.util.ArrayList;

public final class ShipmentDetailsModel implements Serializable{
	private ShippingMethodModel shippingMethodModel;
	private AddressbookModel addressBookInfoModel;
	private ArrayList<ShippingMethodModel> shipmentPackagesList; 
	private String shipmentId;
	private String methodId;
	
	public ShipmentDetailsModel() {
		
	}

	public final ShippingMethodModel getShippingMethodModel() {
		return shippingMethodModel;
	}

	public final void setAddressBookInfoModel(final AddressbookModel _addressbook) {
		this.addressBookInfoModel = _addressbook;
	}

	public final void setShippingMethodModel(final ShippingMethodModel _shippingA) {
		this.shippingMethodModel = _shippingA;
	}

	/**
	 * methodId is a separate string from shippingMethodModel. Setting one does not change the
	 * other, so the two can disagree unless the caller keeps them in step.
	 */
	public final void setMethodId(final String _methodId) {
		this.methodId = _methodId;
	}

	public final AddressbookModel getAddressBookInfoModel() {
		return addressBookInfoModel;
	}

	public final void setShipmentId(final String _shipmentId) {
		this.shipmentId = _shipmentId;
	}

	public final String getShipmentId() {
		return shipmentId;
	}

	/**
	 * Labels use their own spellings, such as ShippmentDetailsModel and shipmentid, so a search of
	 * the logs by field name may not find them.
	 */
	@Override
	public final String toString() {
		return "ShippmentDetailsModel [shippingMethodModel=" + shippingMethodModel
				+ ", addressBookInfoModel=" + addressBookInfoModel
				+ ", shippmentPackeagesArray=" + shipmentPackagesList
				+ ", shipmentid=" + shipmentId + ", method_id=" + methodId
				+ "]";
	}
	
	

}
