/*
 * Stores a payment's identifiers, payer, payer status, type, total and transaction id as strings,
 * each set unchanged by its own setter. OrderPaymentDetail holds one of these and prints it inside
 * its own toString.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;

/**
 * Payment details as strings. Only paypalId, ppPayer and ppPayerStatus have getters; the rest are
 * readable only through toString.
 */
public final class PaymentPaypamModel implements Serializable {

private String  paymentId;
private String  paypalId;
private String  ppCheckoutChoice;
private String  ppPayer;
private String  ppPayerId;
/**
 * Returned as set through getPpPayerStatus; no value is checked against a fixed list.
 */
private String  ppPayerStatus;
private String  ppPaymentType;
/**
 * The total is text; nothing here parses or checks it, so its format is whatever the caller set.
 */
private String  ppTotal;
private String  ppTransactionId;

public final String getPpPayer() {
    return ppPayer;
}

public final void setPaymentId(final String paymentId) {
    this.paymentId = paymentId;
}

public final String getPpPayerStatus() {
    return ppPayerStatus;
}

public final void setPaypalId(final String paypalId) {
    this.paypalId = paypalId;
}

public final String getPaypalId() {
    return paypalId;
}

public final void setPpPayerId(final String ppPayerId) {
    this.ppPayerId = ppPayerId;
}

public final void setPpCheckoutChoice(final String ppCheckoutChoice) {
    this.ppCheckoutChoice = ppCheckoutChoice;
}

public final void setPpPayer(final String ppPayer) {
    this.ppPayer = ppPayer;
}

public final void setPpPayerStatus(final String ppPayerStatus) {
    this.ppPayerStatus = ppPayerStatus;
}

public final void setPpPaymentType(final String ppPaymentType) {
    this.ppPaymentType = ppPaymentType;
}

public final void setPpTotal(final String ppTotal) {
    this.ppTotal = ppTotal;
}

public final void setPpTransactionId(final String ppTransactionId) {
    this.ppTransactionId = ppTransactionId;
}

@Override
public final String toString() {
    // All nine fields appear here under snake_case labels, and any field never set prints as the
    // word null.
    return "PaymentPaypamModel [payment_id=" + paymentId + ", paypal_id=" + paypalId
            + ", pp_checkout_choice=" + ppCheckoutChoice + ", pp_payer=" + ppPayer + ", pp_payer_id="
            + ppPayerId + ", pp_payer_status=" + ppPayerStatus + ", pp_payment_type=" + ppPaymentType
            + ", pp_total=" + ppTotal + ", pp_transaction_id=" + ppTransactionId + "]";
}

}
