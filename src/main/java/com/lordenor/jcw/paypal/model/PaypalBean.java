package com.lordenor.jcw.paypal.model;

import java.io.Serializable;

/**
 * Serializable holder for a PayPal link and token number. Both fields stay null until their
 * setters run.
 */
public final class PaypalBean implements Serializable {

	private String paypalLink;
	private String tokenNumber;

	/**
	 * @return the paypal link
	 */
	public final String getPaypalLink() {
		return paypalLink;
	}

	/**
	 * @param pAYPALLINK
	 *            the paypal link to set
	 */
	public final void setPaypalLink(final String pAYPALLINK) {
		paypalLink = pAYPALLINK;
	}

	/**
	 * @return the token number
	 */
	public final String getTokenNumber() {
		return tokenNumber;
	}

	/**
	 * @param tOKENNUMBER
	 *            the token number to set
	 */
	public final void setTokenNumber(final String tOKENNUMBER) {
		tokenNumber = tOKENNUMBER;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		// Prints both field values, and a field that was never set prints as the text null.
		return "PaypalBean [PAYPAL_LINK=" + paypalLink + ", TOKEN_NUMBER="
				+ tokenNumber + "]";
	}

}
