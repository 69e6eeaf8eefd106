/*
 * Holds a last name and an order number as two mutable strings, filled by the two-argument
 * constructor or by the setters; the no-argument constructor leaves both null, and toString prints
 * both as they are.
 */
package com.lordenor.jcw.account.model;

import java.io.Serializable;

public final class TrackOrderModel implements Serializable {
	private String lastName;
	private String orderNo;

	public TrackOrderModel() {
	}

	public TrackOrderModel(String lastName, String orderNo) {
		this.lastName = lastName;
		this.orderNo = orderNo;
	}

	public final String getLastName() {
		return lastName;
	}

	public final void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public final String getOrderNo() {
		return orderNo;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	@Override
    public final String toString() {
		return "TrackOrderModel [lastName=" + lastName + ", orderNo=" + orderNo + "]";
	}

}
