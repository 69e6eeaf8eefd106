/*
 * Stores one shipping record as eleven string fields, each filled through its own setter and read
 * back here only through toString. Cost, pallet count, quantity and weight stay text, so nothing
 * is parsed or checked when they are set.
 */
package com.lordenor.jcw.account.model;

import java.io.Serializable;

public final class ShippingModel implements Serializable {
    private String shippingMethod;
    private String shippingCompany;
    private String estimateCost;
    private String noOfPallets;
    private String qty;
    private String weight;
    private String modeOfPayment;
    private String carrier;
    private String trackingNumber;
    private String shippingTrackingUrl;
    private String dateCreated;

	public final void setShippingMethod(String shippingMethod) {
		this.shippingMethod = shippingMethod;
	}

	public final void setShippingCompany(String shippingCompany) {
		this.shippingCompany = shippingCompany;
	}

	public final void setEstimateCost(String estimateCost) {
		this.estimateCost = estimateCost;
	}

	public final void setNoOfPallets(String noOfPallets) {
		this.noOfPallets = noOfPallets;
	}

	public final void setQty(String qty) {
		this.qty = qty;
	}

	public final void setWeight(String weight) {
		this.weight = weight;
	}

	public final void setModeOfPayment(String modeOfPayment) {
		this.modeOfPayment = modeOfPayment;
	}

	public final void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public final void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public final void setShippingTrackingUrl(String shippingTrackingUrl) {
		this.shippingTrackingUrl = shippingTrackingUrl;
	}

	public final void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}

	@Override
    public final String toString() {
        // Labels use underscore names instead of the field names, and unset fields print as
        // "null"; for example a record with only weight "4" set prints "ShippingModel
        // [shipping_method=null, ..., weight=4, ...]".
        return "ShippingModel [shipping_method=" + shippingMethod + ", shipping_company=" + shippingCompany + ", estimate_cost=" + estimateCost + ", no_of_pallets=" + noOfPallets + ", qty=" + qty + ", weight=" + weight + ", mode_of_payment=" + modeOfPayment + ", carrier=" + carrier + ", tracking_number=" + trackingNumber + ", shipping_tracking_url=" + shippingTrackingUrl + ", date_created=" + dateCreated + "]";
    }

}
