/*
 * Serializable description of how an order is paid: the chosen method name and payment id, an
 * optional credit card model and PayPal model, a pre-authorization flag, the order id and an
 * amount kept as a string. It is a plain value holder with no checks, so both nested models can be
 * set at the same time.
 */
package com.lordenor.jcw.checkout.model;

import com.lordenor.jcw.account.model.CreditCardModel;

import java.io.Serializable;

public final class PaymentMethodModel implements Serializable{
	private CreditCardModel creditCardModel;
	private PayPalModel payPalModel;
	private String paymentId;
	private String paymentMethod;
	/**
	 * Stays false until setEnableCCPreAuth(true) is called.
	 */
	private boolean enableCCPreAuth;
	private String orderId;
	private String amount;
	
	public PaymentMethodModel() {
	}

	public final PayPalModel getPayPalModel() {
		return payPalModel;
	}

	public final void setCreditCardModel(final CreditCardModel _creditCardModel) {
		this.creditCardModel = _creditCardModel;
	}

	/**
	 * Keeps the given reference. Later changes the caller makes to that PayPalModel show here, and
	 * in toString, without another set.
	 */
	public final void setPayPalModel(final PayPalModel _payPalModel) {
		this.payPalModel = _payPalModel;
	}

	public final void setPaymentId(final String _paymentId) {
		this.paymentId = _paymentId;
	}

	public final void setEnableCCPreAuth(final boolean _enableCCpreauth) {
		this.enableCCPreAuth = _enableCCpreauth;
	}

	public final CreditCardModel getCreditCardModel() {
		return creditCardModel;
	}

	public final void setPaymentMethod(final String _paymentMethod) {
		this.paymentMethod = _paymentMethod;
	}

	public final String getPaymentId() {
		return paymentId;
	}


	public final void setOrderId(final String _orderId) {
		this.orderId = _orderId;
	}

	public final String getPaymentMethod() {
		return paymentMethod;
	}

	public final void setAmount(final String _amount) {
		this.amount = _amount;
	}

	/**
	 * The nested card and PayPal models print through their own toString, and a model that is not
	 * set prints as null.
	 */
	@Override
	public final String toString() {
		return "PaymentMethodModel [creditCardModel=" + creditCardModel
				+ ", payPalModel=" + payPalModel + ", paymentID=" + paymentId
				+ ", paymentMethod=" + paymentMethod + ", enableCCpreauth="
				+ enableCCPreAuth + ", orderID=" + orderId + ", amount="
				+ amount + "]";
	}
	
	

}
