/*
 * Groups a payment's id, method, preauth setting, order id and amount as strings with an optional
 * nested PaymentPaypamModel. Only the nested model has a getter, so the other values can be seen
 * only through toString.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;

public final class OrderPaymentDetail implements Serializable {
    private String              paymentId;
    private String              paymentMethod;
    /**
     * Kept as a String, not a boolean; the setter accepts any value.
     */
    private String              enableCCpreauth;
    private String              orderId;
    private String              amount;
    /**
     * Null until setPaymentPaypamModel runs.
     */
    private PaymentPaypamModel  paymentPaypamModel;

    public final PaymentPaypamModel getPaymentPaypamModel() {
        return paymentPaypamModel;
    }

    public final void setPaymentPaypamModel(final PaymentPaypamModel paymentPaypamModel) {
        this.paymentPaypamModel = paymentPaypamModel;
    }

    public final void setPaymentId(final String paymentId) {
        this.paymentId = paymentId;
    }

    public final void setPaymentMethod(final String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public final void setEnableCCpreauth(final String enableCCpreauth) {
        this.enableCCpreauth = enableCCpreauth;
    }

    public final void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public final void setAmount(final String amount) {
        this.amount = amount;
    }

    @Override
    public final String toString() {
        // Concatenation prints an unset nested model as null and a set one through its own
        // toString.
        return "OrderPaymentDetail [payment_id=" + paymentId + ", payment_method=" + paymentMethod + ", enableCCpreauth="
                + enableCCpreauth + ", order_id=" + orderId + ", amount=" + amount
                + ", mPaymentPaypamModel=" + paymentPaypamModel + "]";
    }
}
