package com.lordenor.jcw.account.model;

import java.io.Serializable;

/**
 * Stored card data with an optional nested address. Every field is null until set, except ccCvv.
 */
public class CreditCardModel implements Serializable {

	public static final String TAG = "JCWApp:" + CreditCardModel.class.getSimpleName();
	
	/**
	 * The = "" initialiser binds only to ccCvv; every other name in this declaration starts null.
	 * customerId, ccName and braintreeId have setters but no getters.
	 */
	private String customersCpgId, customerId, cpgId, ccLabel, ccName,
			isDefault, ccNumber, ccType, ccExpmonth, ccExpyear, ccCvv = "",
			billingAddressId, creditCardId, braintreeId;
	private String ccToken;
	/**
	 * Set and returned by reference, so later changes made through that AddressbookModel show
	 * here.
	 */
	private AddressbookModel addressbookBean;
	
	public CreditCardModel() {
        super();
    }

	/**
	 * @return the ccCvv
	 */
	public final String getCcCvv() {
		// Returns the initial empty string until ccCvv is assigned; no setter in this class
		// assigns it.
		return ccCvv;
	}

	/**
	 * @param mAddressbookBean
	 *            the mAddressbookBean to set
	 */
	public final void setAddressbookBean(final AddressbookModel mAddressbookBean) {
		this.addressbookBean = mAddressbookBean;
	}

	/**
	 * @return the mAddressbookBean
	 */
	public final AddressbookModel getAddressbookBean() {
		return addressbookBean;
	}

	/**
	 * @return the customersCpgId
	 */
	public final String getCustomersCpgId() {
		return customersCpgId;
	}

	/**
	 * @param cpgId
	 *            the cpgId to set
	 */
	public final void setCpgId(final String cpgId) {
		this.cpgId = cpgId;
	}

	/**
	 * @param customersCpgId
	 *            the customersCpgId to set
	 */
	public final void setCustomersCpgId(final String customersCpgId) {
		this.customersCpgId = customersCpgId;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	public final void setCustomerId(final String customerId) {
		this.customerId = customerId;
	}

	/**
	 * @return the cpgId
	 */
	public final String getCpgId() {
		return cpgId;
	}

	/**
	 * @param ccLabel
	 *            the ccLabel to set
	 */
	public final void setCcLabel(final String ccLabel) {
		this.ccLabel = ccLabel;
	}

	/**
	 * @return the ccLabel
	 */
	public final String getCcLabel() {
		return ccLabel;
	}

	/**
	 * @param ccName
	 *            the ccName to set
	 */
	public final void setCcName(final String ccName) {
		this.ccName = ccName;
	}

	/**
	 * @return the isDefault
	 */
	public final String getIsDefault() {
		// isDefault is kept as text; no conversion to boolean happens here.
		return isDefault;
	}

	/**
	 * @param isDefault
	 *            the isDefault to set
	 */
	public final void setIsDefault(final String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * @return the ccNumber
	 */
	public final String getCcNumber() {
		return ccNumber;
	}

	/**
	 * @param ccNumber
	 *            the ccNumber to set
	 */
	public final void setCcNumber(final String ccNumber) {
		this.ccNumber = ccNumber;
	}

	/**
	 * @return the ccType
	 */
	public final String getCcType() {
		return ccType;
	}

	/**
	 * @param ccType
	 *            the ccType to set
	 */
	public final void setCcType(final String ccType) {
		this.ccType = ccType;
	}

	/**
	 * @return the ccExpmonth
	 */
	public final String getCcExpmonth() {
		return ccExpmonth;
	}

	/**
	 * @param ccExpmonth
	 *            the ccExpmonth to set
	 */
	public final void setCcExpmonth(final String ccExpmonth) {
		// Expiry month and year are separate strings stored as set, with no range check.
		this.ccExpmonth = ccExpmonth;
	}

	/**
	 * @return the ccExpyear
	 */
	public final String getCcExpyear() {
		return ccExpyear;
	}

	/**
	 * @param ccExpyear
	 *            the ccExpyear to set
	 */
	public final void setCcExpyear(final String ccExpyear) {
		this.ccExpyear = ccExpyear;
	}

	/**
	 * @return the billingAddressId
	 */
	public final String getBillingAddressId() {
		return billingAddressId;
	}

	/**
	 * @param billingAddressId
	 *            the billingAddressId to set
	 */
	public final void setBillingAddressId(final String billingAddressId) {
		this.billingAddressId = billingAddressId;
	}

	/**
	 * @return the ccToken
	 */
	public final String getCcToken() {
		return ccToken;
	}

	/**
	 * @param braintreeId
	 *            the braintreeId to set
	 */
	public final void setBraintreeId(final String braintreeId) {
		this.braintreeId = braintreeId;
	}

	/**
	 * @param ccToken
	 *            the ccToken to set
	 */
	public final void setCcToken(final String ccToken) {
		this.ccToken = ccToken;
	}

	@Override
	public String toString() {
		// Nests the address entry's own toString. A null entry, and creditCardId, which no method
		// here assigns, print as "null".
		return "CreditCardModel{"
				+ "mAddressbookBean=" + addressbookBean
				+ ", customers_cpg_id='" + customersCpgId + '\''
				+ ", customer_id='" + customerId + '\''
				+ ", cpg_id='" + cpgId + '\''
				+ ", cc_label='" + ccLabel + '\''
				+ ", cc_name='" + ccName + '\''
				+ ", is_default='" + isDefault + '\''
				+ ", cc_number='" + ccNumber + '\''
				+ ", cc_token='" + ccToken + '\''
				+ ", cc_type='" + ccType + '\''
				+ ", cc_expmonth='" + ccExpmonth + '\''
				+ ", cc_expyear='" + ccExpyear + '\''
				+ ", cc_cvv='" + ccCvv + '\''
				+ ", billing_address_id='" + billingAddressId + '\''
				+ ", creditCardID='" + creditCardId + '\''
				+ ", braintreeID='" + braintreeId + '\''
				+ '}';
	}
}
