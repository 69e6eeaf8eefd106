/*
 * Holds one item's discount outcome, its sku, lacking amount, error code and message, as strings
 * that setters write and toString reads back.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;

public final class DiscountItemModel implements Serializable {
	private String sku;
	private String lackingAmt;
	private String errorCode;
	private String errorMsg;
	
	public final void setSku(final String sku) {
		this.sku = sku;
	}
	public final void setLackingAmt(final String lacking_amt) {
		this.lackingAmt = lacking_amt;
	}
	public final void setErrorCode(final String error_code) {
		this.errorCode = error_code;
	}
	public final void setErrorMsg(final String error_msg) {
		this.errorMsg = error_msg;
	}
	@Override
	public final String toString() {
		// Labels use snake_case, so logged text differs from the field names.
		return "DiscountItemModel [sku=" + sku + ", lacking_amt=" + lackingAmt + ", error_code=" + errorCode + ", error_msg=" + errorMsg + "]";
	}

}
