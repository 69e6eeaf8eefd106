/*
 * Holds one order line's product attributes and, in the same object, a shipment's method and
 * delivery address, all as strings stored and returned unchanged. No value is parsed or derived,
 * so a getter gives back the last string set, or null. The delivery getters use short names such
 * as getName, getZip and getPhone that read delivery-prefixed fields, and several fields have
 * setters only.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;

public final class OrderItemModel implements Serializable {
    /**
     * itemId, imageUrl, salePrice and color are written by setters only.
     */
    private String       itemId;
    private String       sku;
    private String       productName;
    private String       imageUrl;
    /**
     * Price and quantity stay text; getPrice and getQuantity return them unparsed, so any
     * arithmetic needs the caller to convert them first.
     */
    private String       price;
    private String       salePrice;
    private String       quantity;
    private String       status;
    private String       color;
    private String       size;
    private String       stock;
    /**
     * Unlike CartItemModel, this class exposes weight through getWeight.
     */
    private String       weight;
    /**
     * subtotal, brand and category have setters but no getters, and subtotal is not recomputed
     * when price or quantity change.
     */
    private String       subtotal;
    private String       brand;
    private String       category;
    /**
     * The express checkout details (PaypalDetailsTask) use this class for a shipment: its method
     * and delivery address.
     */
    private String       shipmentId;
    /**
     * shippingMethod, shippingMethodId and methodId are three separate fields; only shippingMethod
     * is readable, through getShippingMethod.
     */
    private String       shippingMethod;
    private String       shippingMethodId;
    private String       methodId;
    /**
     * getName returns this single name field; there is no first and last name split as in
     * CartItemModel.
     */
    private String       deliveryName;
    private String       deliveryCompany;
    /**
     * getAddress1 returns the street field; the company, suburb, province and email fields have no
     * getters.
     */
    private String       deliveryStreetAddress;
    private String       deliverySuburbAddress;
    private String       deliveryCity;
    private String       deliveryState;
    private String       deliveryProvince;
    /**
     * getZip returns this postcode, and getPhone returns deliveryTelephone below.
     */
    private String       deliveryPostcode;
    private String       deliveryCountry;
    private String       deliveryEmailAddress;
    private String       deliveryTelephone;

    public final String getSku() {
        return sku;
    }

    public final void setItemId(final String itemId) {
        this.itemId = itemId;
    }

    public final String getProductName() {
        return productName;
    }

    public final void setSku(final String sku) {
        this.sku = sku;
    }

    public final String getPrice() {
        return price;
    }

    public final void setProductName(final String productName) {
        this.productName = productName;
    }

    public final String getQuantity() {
        return quantity;
    }

    public final void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getStatus() {
        return status;
    }

    public final void setPrice(final String price) {
        this.price = price;
    }

    public final String getSize() {
        return size;
    }

    public final void setSalePrice(final String salePrice) {
        this.salePrice = salePrice;
    }

    public final String getStock() {
        return stock;
    }

    public final void setQuantity(final String quantity) {
        this.quantity = quantity;
    }

    public final String getWeight() {
        return weight;
    }

    public final void setStatus(final String status) {
        this.status = status;
    }

    public final void setColor(final String color) {
        this.color = color;
    }

    public final void setSize(final String size) {
        this.size = size;
    }

    public final void setStock(final String stock) {
        this.stock = stock;
    }

    public final void setWeight(final String weight) {
        this.weight = weight;
    }

    public final void setSubtotal(final String subtotal) {
        this.subtotal = subtotal;
    }

    public final void setBrand(final String brand) {
        this.brand = brand;
    }

    public final void setCategory(final String category) {
        this.category = category;
    }

    public final String getShippingMethod() { return shippingMethod; }
    /**
     * Each delivery getter returns its field directly, so renaming a field means changing these
     * one-line methods too.
     */
    public final String getName() { return deliveryName; }
    public final String getAddress1() { return deliveryStreetAddress; }
    public final String getCity() { return deliveryCity; }
    public final String getState() { return deliveryState; }
    public final String getZip() { return deliveryPostcode; }
    public final String getCountry() { return deliveryCountry; }
    public final String getPhone() { return deliveryTelephone; }

    /**
     * Setters store their argument as given, null included, with no trimming or format checks.
     */
    public final void setShipmentId(final String shipmentId) { this.shipmentId = shipmentId; }
    public final void setShippingMethod(final String shippingMethod) { this.shippingMethod = shippingMethod; }
    public final void setShippingMethodId(final String shippingMethodId) { this.shippingMethodId = shippingMethodId; }
    public final void setMethodId(final String methodId) { this.methodId = methodId; }
    public final void setDeliveryName(final String deliveryName) { this.deliveryName = deliveryName; }
    public final void setDeliveryCompany(final String deliveryCompany) { this.deliveryCompany = deliveryCompany; }
    public final void setDeliveryStreetAddress(final String deliveryStreetAddress) { this.deliveryStreetAddress = deliveryStreetAddress; }
    public final void setDeliverySuburbAddress(final String deliverySuburbAddress) { this.deliverySuburbAddress = deliverySuburbAddress; }
    public final void setDeliveryCity(final String deliveryCity) { this.deliveryCity = deliveryCity; }
    public final void setDeliveryState(final String deliveryState) { this.deliveryState = deliveryState; }
    public final void setDeliveryProvince(final String deliveryProvince) { this.deliveryProvince = deliveryProvince; }
    public final void setDeliveryPostcode(final String deliveryPostcode) { this.deliveryPostcode = deliveryPostcode; }
    public final void setDeliveryCountry(final String deliveryCountry) { this.deliveryCountry = deliveryCountry; }
    public final void setDeliveryEmailAddress(final String deliveryEmailAddress) { this.deliveryEmailAddress = deliveryEmailAddress; }
    public final void setDeliveryTelephone(final String deliveryTelephone) { this.deliveryTelephone = deliveryTelephone; }

}
