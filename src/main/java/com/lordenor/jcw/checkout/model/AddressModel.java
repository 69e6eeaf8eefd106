/*
 * Serializable holder for one address: an id, a name, street, city, state, zip and country
 * strings, plus flags that mark it as the default address and as a billing address. Every field is
 * written through a setter, and state is the only field with a getter.
 */
package com.lordenor.jcw.checkout.model;

import java.io.Serializable;

public final class AddressModel implements Serializable{
	/**
	 * Both flags stay false until their setters are called.
	 */
	private boolean defaultAddress;
	private boolean billingAddress;
	private String addressId;
	private String name;
	private String street;
	private String city;
	private String state;
	private String zip;
	private String country;
	
	public AddressModel() {
	}

	public final String getState() {
		return state;
	}
	public final void setAddressId(final String _id){
		this.addressId = _id;
	}
	public final void setDefaultAddress(final boolean _defaultaddress) {
		this.defaultAddress = _defaultaddress;
	}
	public final void setName(final String _name) {
		this.name = _name;
	}
	public final void setBillingAddress(final boolean _billingAddress) {
		this.billingAddress = _billingAddress;
	}
	public final void setStreet(final String _street) {
		this.street = _street;
	}
	public final void setCity(final String _city) {
		this.city = _city;
	}
	public final void setState(final String _state) {
		this.state = _state;
	}
	public final void setZip(final String _zip) {
		this.zip = _zip;
	}
	public final void setCountry(final String _country) {
		this.country = _country;
	}
	
	
}
