/*
 * Carries one customer's account settings as ten String fields that callers fill through setters.
 * Only the username, password, first name and last name can be read back through getters; the
 * other six fields are read only by toString. No field gets an initial value, so each stays null
 * until its setter runs.
 */
package com.lordenor.jcw.account.model;

import java.io.Serializable;

public final class AccountSettingBean implements Serializable {

	/**
	 * Sets no field, so the four getters return null until the matching setter runs.
	 */
	public AccountSettingBean() {
        super();
    }
	/**
	 * customerId, customerCreated, customersTelephoneNumber, emailPromotional,
	 * customersEmailAddress and catalogEmailEnabled are write-only here: each has a setter and is
	 * read only by toString.
	 */
	private String customerId;
	private String customerCreated;
	private String customerUsername;
	private String customersTelephoneNumber;
	private String customerPassword;
	private String customersFirstName;
	private String customersLastName;
	/**
	 * Kept as text, not a boolean: the setter stores whatever string it receives without parsing
	 * or checking it, and setCatalogEmailEnabled does the same.
	 */
	private String emailPromotional;
	private String customersEmailAddress;
	private String catalogEmailEnabled;

	/**
	 * @return the customerUsername
	 */
	public final String getCustomerUsername() {
		return customerUsername;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public final void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the customerPassword
	 */
	public final String getCustomerPassword() {
		return customerPassword;
	}

	/**
	 * @param customerCreated
	 *            the customerCreated to set
	 */
	public final void setCustomerCreated(final String customerCreated) {
		this.customerCreated = customerCreated;
	}

	/**
	 * @return the customersFirstName
	 */
	public final String getCustomersFirstName() {
		return customersFirstName;
	}

	/**
	 * @param customerUsername
	 *            the customerUsername to set
	 */
	public final void setCustomerUsername(final String customerUsername) {
		this.customerUsername = customerUsername;
	}

	/**
	 * @return the customersLastName
	 */
	public final String getCustomersLastName() {
		return customersLastName;
	}

	/**
	 * @param customersTelephoneNumber
	 *            the customersTelephoneNumber to set
	 */
	public final void setCustomersTelephoneNumber(
			final String customersTelephoneNumber) {
		this.customersTelephoneNumber = customersTelephoneNumber;
	}

	/**
	 * @param customerPassword
	 *            the customerPassword to set
	 */
	public final void setCustomerPassword(final String customerPassword) {
		this.customerPassword = customerPassword;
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

	/**
	 * @param emailPromotional
	 *            the emailPromotional to set
	 */
	public final void setEmailPromotional(final String emailPromotional) {
		this.emailPromotional = emailPromotional;
	}

	/**
	 * @param customersEmailAddress
	 *            the customersEmailAddress to set
	 */
	public final void setCustomersEmailAddress(
			final String customersEmailAddress) {
		this.customersEmailAddress = customersEmailAddress;
	}

	public final void setCatalogEmailEnabled(final String catalogEmailEnabled) {
		this.catalogEmailEnabled = catalogEmailEnabled;
	}

	/**
	 * Labels each value with a snake_case key such as customer_id or customers_first_name rather
	 * than the Java field name. A field never set appears as the text null, since
	 * StringBuilder.append(String) writes "null" for a null argument. Every field is printed, the
	 * password included.
	 */
	@Override
	public final String toString() {
		return new StringBuilder()

		.append("AccountSettingBean [customer_id=" )
		.append( customerId ).append(", customer_created=").append( customerCreated )
		.append( ", customer_username=" ).append( customerUsername )
		.append( ", customers_telephone_number=").append( customersTelephoneNumber )
		.append( ", customer_password=" ).append( customerPassword )
		.append( ", customers_first_name=" ).append( customersFirstName )
		.append( ", customers_last_name=" ).append( customersLastName )
		.append( ", email_promotional=" ).append( emailPromotional )
		.append( ", customers_email_address=" ).append( customersEmailAddress )
		.append( ", catalog_email_enabled=" ).append( catalogEmailEnabled )
		.append( "]" ).toString();
		
		
		
	}

}
