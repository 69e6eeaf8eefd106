/*
 * Holds a JSON reply about a card as five strings: nonce, device data, label, type and error.
 * Gson's @SerializedName ties each field to its JSON key, so a Java field can be renamed without
 * changing the key it reads or writes.
 */
package com.lordenor.jcw.account.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCardResponse implements Serializable {

    @SerializedName("payment_method_nonce")
    private String paymentMethodNonce;

    @SerializedName("device_data")
    private String deviceData;

    /**
     * This key is hyphenated, unlike the underscored keys around it; a reply that sends card_label
     * would leave this field null.
     */
    @SerializedName("card-label")
    private String cardLabel;

    @SerializedName("card_type")
    private String cardType;

    @SerializedName("error")
    private String error;

    public String getCardLabel() {
        return cardLabel;
    }

    public String getCardType() {
        return cardType;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public String getError() {
        return error;
    }

    public String getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setPaymentMethodNonce(String paymentMethodNonce) {
        this.paymentMethodNonce = paymentMethodNonce;
    }

    /**
     * Prints the Java field names, not the JSON keys, and shows unset fields as null.
     */
    @Override
    public String toString() {
        return "CreditCardResponse{" +
                "paymentMethodNonce='" + paymentMethodNonce + '\'' +
                ", deviceData='" + deviceData + '\'' +
                ", cardLabel='" + cardLabel + '\'' +
                ", cardType='" + cardType + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
