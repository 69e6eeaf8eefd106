/*
 * Serializable holder for the details of a PayPal payment: PayPal id, checkout choice, payer id,
 * payer, payer status, transaction id, total and payment type. Unlike the other checkout models,
 * the class is not final, so toString can be overridden.
 */
package com.lordenor.jcw.checkout.model;

import java.io.Serializable;

public class PayPalModel implements Serializable{
	/**
	 * The log tag is the text JCWApp: followed by the simple class name, which gives
	 * "JCWApp:PayPalModel".
	 */
	public static final String TAG = "JCWApp:" + PayPalModel.class.getSimpleName();
	/**
	 * Every string starts as "" rather than null. Getters therefore return an empty string before
	 * any setter runs, and toString prints blanks instead of null. A setter called with null still
	 * stores null.
	 */
	private String paypalId = "";
	private String checkoutChoice = "";
	private String payerId = "";
	private String payer = "";
	private String payerStatus = "";
	private String transactionId = "";
	private String total = "";
	private String paymentType = "";
	
	public final String getPayerId() {
		return payerId;
	}

	public final void setPaypalId(final String _id){
		this.paypalId = _id;
	}
	
	public final String getPayer() {
		return payer;
	}

	public final void setCheckoutChoice(final String _pp_checkout_choice) {
		this.checkoutChoice = _pp_checkout_choice;
	}

	public final String getPayerStatus() {
		return payerStatus;
	}

	public final void setPayerId(final String _pp_payer_id) {
		this.payerId = _pp_payer_id;
	}

	public final void setPayer(final String _pp_payer) {
		this.payer = _pp_payer;
	}

	public final void setPayerStatus(final String _pp_payerstatus) {
		this.payerStatus = _pp_payerstatus;
	}

	public final void setTransactionId(final String _pp_transactionid) {
		this.transactionId = _pp_transactionid;
	}

	public final void setTotal(final String _pp_total) {
		this.total = _pp_total;
	}

	public final void setPaymentType(final String _pp_paymenttype) {
		this.paymentType = _pp_paymenttype;
	}

	public PayPalModel() {
		
	}

	/**
	 * The labels reuse the pp_ parameter spellings, not the field names.
	 */
	@Override
	public String toString() {
		return "PayPalModel [paypalID=" + paypalId + ", pp_checkout_choice="
				+ checkoutChoice + ", pp_payer_id=" + payerId + ", pp_payer="
				+ payer + ", pp_payer_status=" + payerStatus
				+ ", pp_transaction_id=" + transactionId + ", pp_total=" + total
				+ ", pp_payment_type=" + paymentType + "]";
	}

	
}
