/*
 * Serializable customer data for checkout: an address book entry plus identifier strings, manager
 * user name, token, email, birthday and province. addressBookInfo is the only field with a getter,
 * so the other values can be seen from outside only through toString.
 */
package com.lordenor.jcw.checkout.model;

import com.lordenor.jcw.account.model.AddressbookModel;

import java.io.Serializable;

public final class CustomerModel implements Serializable{
	private AddressbookModel addressBookInfo;
	private String managerCustomerId;
	private String customerIdForUpdateOrder;
	private String managerUserName;
	private String tokenNumber;
	private String customerEmail;
	private String birthday;
	private String province;
	
	public CustomerModel() {
	}

	public final AddressbookModel getAddressBookInfo() {
		return addressBookInfo;
	}

	/**
	 * Stores the given AddressbookModel reference as is. A later change to that object is visible
	 * through getAddressBookInfo.
	 */
	public final void setAddressBookInfo(final AddressbookModel _addressbook) {
		this.addressBookInfo = _addressbook;
	}

	public final void setProvince(final String _province) {
		this.province = _province;
	}

	public final void setCustomerIdForUpdateOrder(final String _id) {
		this.customerIdForUpdateOrder = _id;
	}

	public final void setManagerUserName(final String _managerusername) {
		this.managerUserName = _managerusername;
	}

	public final void setTokenNumber(final String _tokenNumber) {
		this.tokenNumber = _tokenNumber;
	}

	public final void setCustomerEmail(final String _customeremail) {
		this.customerEmail = _customeremail;
	}

	public final void setBirthday(final String _birthday) {
		this.birthday = _birthday;
	}

	/**
	 * Prints the address book through its own toString. Some labels differ from the field names;
	 * province, for example, prints under another spelling.
	 */
	@Override
	public final String toString() {
		return "CustomerModel [addressBookInfoModel=" + addressBookInfo
				+ ", managerCustomerID=" + managerCustomerId
				+ ", customerIDForUpdateOrder=" + customerIdForUpdateOrder
				+ ", customerManagerUserName=" + managerUserName
				+ ", tokenNumber=" + tokenNumber + ", customerEmail="
				+ customerEmail + ", birthday=" + birthday + ", provience="
				+ province + "]";
	}
	
}
