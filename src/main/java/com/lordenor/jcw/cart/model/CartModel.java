/*
 * Holds a cart's identity, totals and charges as strings, plus references to a payment detail, one
 * CartItemModel, lists of OrderItemModel and CartItem, coupon options and a DiscountModel. Setters
 * store what they are given and getters return it, with no arithmetic, so the totals agree with
 * each other only if the code filling the model keeps them so. Most amount fields start at "0" and
 * the freight pair at "0.00", so their getters return those strings, not null, until a setter
 * replaces them. Several getters drop the total prefix, such as getWarranty and getFreight, while
 * their setters keep it.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.lordenor.jcw.checkout.model.CouponOptionsModel;

public final class CartModel implements Serializable {
    
    /**
     * cartId, cartStatus and cartMessage are written by setters only; no getter returns them.
     */
    private String              cartId;
    private String              cartVersion;
    private String              cartStatus;
    private String              cartMessage;
    /**
     * A new model reports "0" here, the text "0" and not "0.00", so an equality test against a
     * formatted amount such as "0.00" will not match an untouched field.
     */
    private String              totalQuantity     = "0";
    private String              totalPrice        = "0";
    private String              shippingFee       = "0";
    private String              taxAmount         = "0";
    /**
     * grandTotal is not summed from totalPrice, shippingFee, taxAmount or the discounts; whoever
     * fills the model supplies the final figure through setGrandTotal.
     */
    private String              grandTotal        = "0";
    private String              discountTotal     = "0";
    /**
     * cartType also defaults to "0"; setCartType can replace it, but no getter reads it.
     */
    private String              cartType          = "0";
    private String              itemCount         = "0";
    private String              cartTotal         = "0";
    private String              shippingMethod;
    private String              currency;
    private String              discountAmount    = "0";
    /**
     * Defaults to "0", so getCouponCode on a fresh model returns "0" rather than null;
     * DiscountModel keeps its own separate couponCode.
     */
    private String              couponCode        = "0";
    /**
     * totalDiscount, discountAmount and discountTotal are three independent fields; only the first
     * two have getters, and none is computed from another.
     */
    private String              totalDiscount     = "0";
    private String              shippingDiscount  = "0";  
    /**
     * The warranty, core, handling and surcharge totals are read through getWarranty,
     * getCoreDeposit, getHandling and getSurcharge, whose names differ from the fields.
     */
    private String              totalWarranty     = "0";
    private String              totalCore         = "0";
    private String              totalHandling     = "0";
    private String              totalSurcharge    = "0";
    /**
     * Truck freight amounts are "0.00" when there is none; the cart compares them with "0.00".
     */
    private String              totalFreightCharge   = "0.00";
    private String              totalFreightDiscount = "0.00";
    /**
     * Set-only, like cartVersion.
     */
    private String              totalItemShipping;
    /**
     * totalWeight, customerId, orderDate and lastModified are set-only strings; no date or number
     * parsing happens here.
     */
    private String              totalWeight;
    private String              customerId;
    private String              orderDate;
    private String              lastModified;
    
    /**
     * The nested models and lists are null until their setters run, so getters called first return
     * null.
     */
    private OrderPaymentDetail  paymentDetail;
    private CartItemModel       cartItemModel;
    private ArrayList<OrderItemModel> orderItems;
    private ArrayList<CartItem> cartItems;
    private CouponOptionsModel  couponOptions;
    private DiscountModel       discountModel;

    public final String getCouponCode() {
        return couponCode;
    }
    
    public final void setDiscountModel(final DiscountModel discountModel) {
        this.discountModel = discountModel;
    }

    public final void setCartItemModel(final CartItemModel cartItemModel) {
        this.cartItemModel = cartItemModel;
    }

    public final void setPaymentDetail(final OrderPaymentDetail paymentDetail) {
        this.paymentDetail = paymentDetail;
    }

    /**
     * Keeps the caller's list itself, not a copy; later additions or removals on that list show up
     * through getCartItems, and the same holds for setOrderItems.
     */
    public final void setCartItems(final ArrayList<CartItem> cartItems) {
        this.cartItems = cartItems;
    }

    public final void setOrderItems(final ArrayList<OrderItemModel> orderItems) {
        this.orderItems = orderItems;
    }

    public final void setCouponOptions(final CouponOptionsModel couponOptions) {
        this.couponOptions = couponOptions;
    }

    /**
     * @return the totalDiscount
     */
    public final String getTotalDiscount() {
        return totalDiscount;
    }

    /**
     * @return the shippingDiscount
     */
    public final String getShippingDiscount() {
        return shippingDiscount;
    }

    /**
     * @return the discountAmount
     */
    public final String getDiscountAmount() {
        return discountAmount;
    }

    public final void setCartId(final String id) {
        this.cartId = id;
    }

    public final void setCartVersion(final String version) {
        this.cartVersion = version;
    }

    public final void setCartStatus(final String status) {
        this.cartStatus = status;
    }

    public final void setCartMessage(final String message) {
        this.cartMessage = message;
    }

    public final String getTotalQuantity() {
        return totalQuantity;
    }

    public final void setTotalQuantity(final String quantity) {
        this.totalQuantity = quantity;
    }

    public final String getTotalPrice() {
        return totalPrice;
    }

    public final void setTotalPrice(final String price) {
        this.totalPrice = price;
    }

    public final String getShippingFee() {
        return shippingFee;
    }

    public final void setShippingFee(final String fee) {
        this.shippingFee = fee;
    }

    public final String getTaxAmount() {
        return taxAmount;
    }

    public final void setTaxAmount(final String amount) {
        this.taxAmount = amount;
    }

    public final String getGrandTotal() {
        return grandTotal;
    }

    public final void setGrandTotal(final String total) {
        this.grandTotal = total;
    }

    public final void setDiscountTotal(final String discountTotal) {
        this.discountTotal = discountTotal;
    }

    public final void setCartType(final String type) {
        this.cartType = type;
    }

    /**
     * @return the itemCount
     */
    public final String getItemCount() {
        return itemCount;
    }

    /**
     * @param itemCount the itemCount to set
     */
    public final void setItemCount(final String itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * @return the cartTotal
     */
    public final String getCartTotal() {
        return cartTotal;
    }

    /**
     * @param cartTotal the cartTotal to set
     */
    public final void setCartTotal(final String cartTotal) {
        this.cartTotal = cartTotal;
    }

    /**
     * @param shippingMethod the shippingMethod to set
     */
    public final void setShippingMethod(final String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    /**
     * @param currency the currency to set
     */
    public final void setCurrency(final String currency) {
        this.currency = currency;
    }

    /**
     * @param discountAmount the discountAmount to set
     */
    public final void setDiscountAmount(final String discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * @param couponCode the couponCode to set
     */
    public final void setCouponCode(final String couponCode) {
        this.couponCode = couponCode;
    }

    /**
     * @param totalDiscount the totalDiscount to set
     */
    public final void setTotalDiscount(final String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    /**
     * @param shippingDiscount the shippingDiscount to set
     */
    public final void setShippingDiscount(final String shippingDiscount) {
        this.shippingDiscount = shippingDiscount;
    }

    public final ArrayList<CartItem> getCartItems() {
        return cartItems;
    }

    public final ArrayList<OrderItemModel> getOrderItems() {
        return orderItems;
    }
    
    public final CartItemModel getCartItemModel() {
        return cartItemModel;
    }

    public final OrderPaymentDetail getPaymentDetail() {
        return paymentDetail;
    }

    public final CouponOptionsModel getCouponOptions() {
        return couponOptions;
    }

	public final DiscountModel getDiscountModel() {
		return discountModel;
	}

    /**
     * Returns totalWarranty; because getter and setter names differ, a rename has to touch both.
     */
    public final String getWarranty() {
        return totalWarranty;
    }

    public final void setTotalWarranty(final String totalWarranty) {
        this.totalWarranty = totalWarranty;
    }

    public final String getCoreDeposit() {
        return totalCore;
    }

    public final void setTotalCore(final String totalCore) {
        this.totalCore = totalCore;
    }

    public final String getHandling() {
        return totalHandling;
    }

    public final void setTotalHandling(final String totalHandling) {
        this.totalHandling = totalHandling;
    }

    public final String getSurcharge() {
        return totalSurcharge;
    }

    public final void setTotalSurcharge(final String totalSurcharge) {
        this.totalSurcharge = totalSurcharge;
    }

    /**
     * getFreight returns totalFreightCharge and getFreightDiscount returns totalFreightDiscount,
     * each "0.00" until set.
     */
    public final String getFreight() {
        return totalFreightCharge;
    }

    public final void setTotalFreightCharge(final String totalFreightCharge) {
        this.totalFreightCharge = totalFreightCharge;
    }

    public final String getFreightDiscount() {
        return totalFreightDiscount;
    }

    public final void setTotalFreightDiscount(final String totalFreightDiscount) {
        this.totalFreightDiscount = totalFreightDiscount;
    }

    public final void setTotalItemShipping(final String totalItemShipping) {
        this.totalItemShipping = totalItemShipping;
    }

    public final void setTotalWeight(final String totalWeight) {
        this.totalWeight = totalWeight;
    }

    public final void setCustomerId(final String customerId) {
        this.customerId = customerId;
    }

    public final void setOrderDate(final String orderDate) {
        this.orderDate = orderDate;
    }

    public final void setLastModified(final String lastModified) {
        this.lastModified = lastModified;
    }
}
