/*
 * Serializable record of one coupon's rules and outcome: the code, discount type, mode and value,
 * qualifier and ceiling amounts, restriction data, promotion type and a map of per-item entries.
 * All amounts are strings, and nothing is computed here.
 */
package com.lordenor.jcw.checkout.model;

import java.io.Serializable;
import java.util.HashMap;

public final class CouponOptionsModel implements Serializable{
	private String couponCode;
	private String discType;
	private String discMode;
	private String discValue;
	private String qualifierAmount;
	private String discountedAmount;
	/**
	 * totalDiscount and lackingAmount start as the string "0" rather than null. Their getters
	 * therefore return a parseable number even if the setter never ran, unless a caller later sets
	 * null.
	 */
	private String totalDiscount = "0";
	private boolean hasRestriction;
	private String restrictionType;
	/**
	 * qualified and hasRestriction are both false until they are set.
	 */
	private boolean qualified;
	private String lackingAmount = "0";
	private String ceilingAmount;
	private String promoType;
	private String cartQualifierDiscAmount;
	/**
	 * Stored and returned by reference, not copied. Iteration order of a HashMap is not defined,
	 * so code that walks it must not depend on the order of insertion.
	 */
	private HashMap<String, AddressModel> itemDiscounts;
	
	public CouponOptionsModel() {
	}
	
	public final String getTotalDiscount() {
		return totalDiscount;
	}

	/**
	 * Replaces the whole map at once; the previous map is no longer held by this model.
	 */
	public final void setItemDiscounts(HashMap<String, AddressModel> _itemDiscounts) {
		this.itemDiscounts = _itemDiscounts;
	}

	public final void setCouponCode(final String _couponCode) {
		this.couponCode = _couponCode;
	}

	public final void setHasRestriction(final boolean _hasRestriction) {
		this.hasRestriction = _hasRestriction;
	}

	public final String getLackingAmount() {
		return lackingAmount;
	}


	public final void setDiscType(final String _discType) {
		this.discType = _discType;
	}

	public final void setQualified(final boolean _qualified) {
		this.qualified = _qualified;
	}

	public final HashMap<String, AddressModel> getItemDiscounts() {
		return itemDiscounts;
	}
	public final void setDiscMode(final String _discMode) {
		this.discMode = _discMode;
	}
	public final void setDiscValue(final String _discValue) {
		this.discValue = _discValue;
	}
	public final void setQualifierAmount(final String _qualifierAmount) {
		this.qualifierAmount = _qualifierAmount;
	}
	public final void setDiscountedAmount(final String _discountedAmount) {
		this.discountedAmount = _discountedAmount;
	}
	public final void setTotalDiscount(final String _totalDiscount) {
		this.totalDiscount = _totalDiscount;
	}
	public final void setRestrictionType(final String _restrictionType) {
		this.restrictionType = _restrictionType;
	}
	public final void setLackingAmount(final String _lackingAmount) {
		this.lackingAmount = _lackingAmount;
	}
	public final void setCeilingAmount(final String _ceilingAmount) {
		this.ceilingAmount = _ceilingAmount;
	}
	public final void setPromoType(final String _promoType) {
		this.promoType = _promoType;
	}
	public final void setCartQualifierDiscAmount(
			final String _cartQualifierDiscAmount) {
		this.cartQualifierDiscAmount = _cartQualifierDiscAmount;
	}

	/**
	 * itemDiscounts is not part of this string, so logs show only the scalar coupon fields.
	 */
	@Override
	public final String toString() {
		return "CouponOptionsModel [couponCode=" + couponCode + ", discType="
				+ discType + ", discMode=" + discMode + ", discValue="
				+ discValue + ", qualifierAmnt=" + qualifierAmount
				+ ", discountedAmnt=" + discountedAmount + ", totalDiscount="
				+ totalDiscount + ", hasRestriction=" + hasRestriction
				+ ", restrictionType=" + restrictionType + ", isQualified="
				+ qualified + ", lackngAmnt=" + lackingAmount + ", ceillingAmnt="
				+ ceilingAmount + ", promoType=" + promoType
				+ ", cartQualifierDiscAmnt=" + cartQualifierDiscAmount + "]";
	}
	
}
