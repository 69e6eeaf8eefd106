/*
 * Carries one cart line's product attributes together with a customer's name, address and contact
 * fields, every value a String that a setter stores and, where one exists, a getter returns
 * unchanged. Nothing is parsed, validated or computed, so a getter yields exactly the last string
 * set, or null if its setter was never called. Only some fields have getters. The six customer
 * getters use short names such as getFirstName, getAddress1 and getZip that read the
 * customer-prefixed fields. Because every field is a String, the object can go through standard
 * Java serialization as it stands.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;

public final class CartItemModel implements Serializable {
    /**
     * Written only through setItemId; no getter in this class reads it back.
     */
    private String       itemId;
    private String       sku;
    private String       productName;
    /**
     * imageUrl and salePrice, like color, weight, brand, category, note and variant below, have
     * setters but no getters here.
     */
    private String       imageUrl;
    /**
     * Prices are kept as text, so "12.5" and "12.50" stay distinct strings and any arithmetic
     * needs the caller to parse them first.
     */
    private String       price;
    private String       salePrice;
    /**
     * getQuantity returns this unparsed, so a value such as "2" must be converted before it is
     * compared or summed.
     */
    private String       quantity;
    private String       status;
    private String       color;
    private String       size;
    private String       stock;
    private String       weight;
    /**
     * getSubtotal returns this as set; it is not derived from price and quantity, so code that
     * changes either must also set the subtotal again.
     */
    private String       subtotal;
    private String       brand;
    private String       category;
    private String       note;
    private String       variant;
    /**
     * The express checkout details (PaypalDetailsTask) use this class for the customer, whose
     * address is the billing address.
     */
    private String       customerId;
    /**
     * Read back through getFirstName, and customerLastName likewise through getLastName.
     */
    private String       customerFirstName;
    private String       customerLastName;
    private String       customerCompany;
    /**
     * getAddress1 returns this street field; customerSuburbAddress beside it has no getter.
     */
    private String       customerStreetAddress;
    private String       customerSuburbAddress;
    private String       customerCity;
    private String       customerState;
    private String       customerProvince;
    /**
     * getZip returns this postcode; customerProvince and customerCountry next to it are set-only.
     */
    private String       customerPostcode;
    private String       customerCountry;
    private String       customerTelephone;
    private String       customerEmailAddress;
    private String       customerBirthday;
    /**
     * These last three fields are set-only and appear in no getter.
     */
    private String       customerMgrUsername;
    private String       mgrCustomerId;
    private String       tokenNumber;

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

    public final String getSubtotal() {
        return subtotal;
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

    public final void setNote(final String note) {
        this.note = note;
    }

    public final void setVariant(final String variant) {
        this.variant = variant;
    }

    /**
     * These getters drop the customer prefix, for example getCity returns customerCity and getZip
     * returns customerPostcode, so searching for a field name will not find its reader.
     */
    public final String getFirstName() { return customerFirstName; }
    public final String getLastName() { return customerLastName; }
    public final String getAddress1() { return customerStreetAddress; }
    public final String getCity() { return customerCity; }
    public final String getState() { return customerState; }
    public final String getZip() { return customerPostcode; }

    /**
     * Each setter stores its argument as given, null included, with no trimming or format check on
     * telephone, email or birthday.
     */
    public final void setCustomerId(final String customerId) { this.customerId = customerId; }
    public final void setCustomerFirstName(final String customerFirstName) { this.customerFirstName = customerFirstName; }
    public final void setCustomerLastName(final String customerLastName) { this.customerLastName = customerLastName; }
    public final void setCustomerCompany(final String customerCompany) { this.customerCompany = customerCompany; }
    public final void setCustomerStreetAddress(final String customerStreetAddress) { this.customerStreetAddress = customerStreetAddress; }
    public final void setCustomerSuburbAddress(final String customerSuburbAddress) { this.customerSuburbAddress = customerSuburbAddress; }
    public final void setCustomerCity(final String customerCity) { this.customerCity = customerCity; }
    public final void setCustomerState(final String customerState) { this.customerState = customerState; }
    public final void setCustomerProvince(final String customerProvince) { this.customerProvince = customerProvince; }
    public final void setCustomerPostcode(final String customerPostcode) { this.customerPostcode = customerPostcode; }
    public final void setCustomerCountry(final String customerCountry) { this.customerCountry = customerCountry; }
    public final void setCustomerTelephone(final String customerTelephone) { this.customerTelephone = customerTelephone; }
    public final void setCustomerEmailAddress(final String customerEmailAddress) { this.customerEmailAddress = customerEmailAddress; }
    public final void setCustomerBirthday(final String customerBirthday) { this.customerBirthday = customerBirthday; }
    public final void setCustomerMgrUsername(final String customerMgrUsername) { this.customerMgrUsername = customerMgrUsername; }
    public final void setMgrCustomerId(final String mgrCustomerId) { this.mgrCustomerId = mgrCustomerId; }
    public final void setTokenNumber(final String tokenNumber) { this.tokenNumber = tokenNumber; }

}
