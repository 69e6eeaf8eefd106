package com.lordenor.jcw.account.model;

import java.io.Serializable;

/**
 * Address book entry, used on its own and as the nested address of a CreditCardModel.
 */
public class AddressbookModel implements Serializable {

	/**
	 * Log tag in the same "JCWApp:" plus simple class name form as the other classes.
	 */
	public static final String TAG = "JCWApp:" + AddressbookModel.class.getSimpleName();
	/**
	 * All values, ids and zipcode included, are strings. A zipcode with a leading zero such as
	 * "02134" is therefore kept exactly as set.
	 */
	private String customerId, addressId, label, firstName, lastName, company,
			addressLine1, addressLine2, city, state, zipcode, phoneNumberCell,
			shippingAddress, country, emailId;

	/**
	 * Setting every field to "" here means getters return "" rather than null on a new instance.
	 * Setters store their argument as given, so passing null brings null back from the getter.
	 */
	public AddressbookModel() {
        super();
        this.customerId = "";  
        this.addressId = "";  
        this.label = "";  
        this.firstName = "";  
        this.lastName = "";  
        this.company = "";  
        this.addressLine1 = "";  
        this.addressLine2 = "";  
        this.city = "";  
        this.state = "";  
        this.zipcode = "";  
        this.phoneNumberCell = "" ;  
        this.shippingAddress = "" ;  
        this.country = "" ;  
        this.emailId = "" ;  
    }

	/**
	 * @return the emailId
	 */
	public final String getEmailId() {
		return emailId;
	}

	/**
	 * @param emailId
	 *            the emailId to set
	 */
	public final void setEmailId(final String emailId) {
		this.emailId = emailId;
	}

	/**
	 * 
	 * @return the country
	 */
	public final String getCountry() {
		return country;
	}

	/**
	 * @param country
	 *            the country to set
	 */
	public final void setCountry(final String country) {
		this.country = country;
	}

	/**
	 * @return the customerId
	 */
	public final String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public final void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the addressId
	 */
	public final String getAddressId() {
		return addressId;
	}

	/**
	 * @param addressId
	 *            the addressId to set
	 */
	public final void setAddressId(final String addressId) {
		this.addressId = addressId;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public final void setLabel(final String label) {
		this.label = label;
	}

	/**
	 * @return the firstName
	 */
	public final String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName
	 *            the firstName to set
	 */
	public final void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public final String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName
	 *            the lastName to set
	 */
	public final void setLastName(final String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the company
	 */
	public final String getCompany() {
		return company;
	}

	/**
	 * @param company
	 *            the company to set
	 */
	public final void setCompany(final String company) {
		this.company = company;
	}

	/**
	 * @return the addressLine1
	 */
	public final String getAddressLine1() {
		return addressLine1;
	}

	/**
	 * @param addressLine1
	 *            the addressLine1 to set
	 */
	public final void setAddressLine1(final String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	/**
	 * @return the addressLine2
	 */
	public final String getAddressLine2() {
		return addressLine2;
	}

	/**
	 * @param addressLine2
	 *            the addressLine2 to set
	 */
	public final void setAddressLine2(final String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	/**
	 * @return the city
	 */
	public final String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public final void setCity(final String city) {
		this.city = city;
	}

	/**
	 * @return the state
	 */
	public final String getState() {
		return state;
	}

	/**
	 * @param state
	 *            the state to set
	 */
	public final void setState(final String state) {
		this.state = state;
	}

	/**
	 * @return the zipcode
	 */
	public final String getZipcode() {
		return zipcode;
	}

	/**
	 * @param zipcode
	 *            the zipcode to set
	 */
	public final void setZipcode(final String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * @return the phoneNumberCell
	 */
	public final String getPhoneNumberCell() {
		return phoneNumberCell;
	}

	/**
	 * @param phoneNumberCell
	 *            the phoneNumberCell to set
	 */
	public final void setPhoneNumberCell(final String phoneNumberCell) {
		this.phoneNumberCell = phoneNumberCell;
	}

	/**
	 * @return the shippingAddress
	 */
	public final String getShippingAddress() {
		return shippingAddress;
	}

	/**
	 * @param shippingAddress
	 *            the shippingAddress to set
	 */
	public final void setShippingAddress(final String shippingAddress) {
		this.shippingAddress = shippingAddress;
	}

	@Override
	public String toString() {
        return "AddressbookModel [customer_id=" + customerId
                + ", address_id=" + addressId + ", label=" + label
                + ", first_name=" + firstName + ", last_name=" + lastName
                + ", company=" + company + ", address_line_1=" + addressLine1
                + ", address_line_2=" + addressLine2 + ", city=" + city
                + ", state=" + state + ", zipcode=" + zipcode
                + ", phone_number_cell=" + phoneNumberCell
                + ", shipping_address=" + shippingAddress + ", country="
                + country + ", emailId=" + emailId + "]";
    }
	
}
