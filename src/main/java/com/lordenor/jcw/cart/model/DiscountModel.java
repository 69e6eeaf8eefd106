/*
 * Stores one discount's values as strings, an active flag and an optional nested
 * DiscountItemModel, with setters that assign their arguments unchanged. toString joins every
 * field into one line and prints the nested model through its own toString, or as null when none
 * is set.
 */
package com.lordenor.jcw.cart.model;

import java.io.Serializable;

/**
 * Discount state for a cart. Only discountItemModel, discountDetails, couponCode, code, the
 * discount amount and promoType have getters; other fields are readable only through toString.
 */
public final class DiscountModel implements Serializable {

  private String discountId;
  private String orderId;
  private String discountType;
  private String discountDetails;
  /**
   * Both amounts start as "0", so getDiscount on a fresh model returns "0" rather than null.
   */
  private String discountAmount = "0";
  private String shippingDiscountAmount = "0";
  private String itemDiscountSku;
  /**
   * couponCode and code are independent: setCouponCode and setCode each write only their own
   * field, and getCouponCode and getCode read them separately.
   */
  private String couponCode;
  private String code;
  private String removePromocode;
  private String discountMode;
  private String ceilingAmount;
  private String lackingAmount;
  private String promoType;
  /**
   * Starts false and changes only through setActive; toString shows it under the label isActive.
   */
  private boolean active = false;

  /**
   * Null until setDiscountItemModel stores one; the getter returns that same object.
   */
  private DiscountItemModel discountItemModel;
  
  public final DiscountItemModel getDiscountItemModel() {
	return discountItemModel;
}

public final void setDiscountItemModel(final DiscountItemModel discountItemModel) {
	this.discountItemModel = discountItemModel;
}

public final void setLackingAmount(final String lacking_amount) {
	this.lackingAmount = lacking_amount;
}

public final void setActive(final boolean isActive) {
	this.active = isActive;
}

public final String getDiscountDetails() {
	return discountDetails;
}

public final void setDiscountId(final String discount_id) {
	this.discountId = discount_id;
}

public final String getCouponCode() {
	return couponCode;
}

public final void setOrderId(final String order_id) {
	this.orderId = order_id;
}

public final String getCode() {
	return code;
}

/**
 * Named getDiscount but returns discountAmount, not shippingDiscountAmount.
 */
public final String getDiscount() {
	return discountAmount;
}

public final String getPromoType() {
	return promoType;
}

  

  public final void setDiscountType(final String discount_type) {
    this.discountType = discount_type;
  }

  public final void setDiscountDetails(final String discount_details) {
    this.discountDetails = discount_details;
  }

  public final void setDiscountAmount(final String discount_amount) {
    this.discountAmount = discount_amount;
  }

  public final void setShippingDiscountAmount(final String shipping_discount_amount) {
    this.shippingDiscountAmount = shipping_discount_amount;
  }

  public final void setItemDiscountSku(final String item_discount_sku) {
    this.itemDiscountSku = item_discount_sku;
  }

  public final void setCouponCode(final String coupon_code) {
    this.couponCode = coupon_code;
  }

  public final void setCode(final String code) {
    this.code = code;
  }

  public final void setRemovePromocode(final String remove_promocode) {
    this.removePromocode = remove_promocode;
  }

  public final void setDiscountMode(final String discount_mode) {
    this.discountMode = discount_mode;
  }

  public final void setCeilingAmount(final String ceiling_amount) {
    this.ceilingAmount = ceiling_amount;
  }

  public final void setPromoType(final String promo_type) {
    this.promoType = promo_type;
  }

  @Override
  public final String toString() {
    // String concatenation turns a null field into the text null, so an unset discountItemModel
    // prints as discountItemModel=null instead of throwing.
    return "DiscountModel [discount_id=" + discountId + ", order_id=" + orderId + ", discount_type=" + discountType + ", discount_details=" + discountDetails + ", discount_amount=" + discountAmount + ", shipping_discount_amount=" + shippingDiscountAmount + ", item_discount_sku=" + itemDiscountSku + ", coupon_code=" + couponCode + ", code=" + code + ", remove_promocode=" + removePromocode + ", discount_mode=" + discountMode + ", ceiling_amount=" + ceilingAmount + ", lacking_amount=" + lackingAmount + ", promo_type=" + promoType + ", isActive=" + active + ", discountItemModel=" + discountItemModel + "]";
  }

}
