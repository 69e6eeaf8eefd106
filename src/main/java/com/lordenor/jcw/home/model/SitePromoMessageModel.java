package com.lordenor.jcw.home.model;

import java.io.Serializable;

/**
 * Bean class to hold Site Promo Message data.
 *
 */

public final class SitePromoMessageModel implements Serializable{

	/**
	 * variable to store promotional Amount received from response.
	 */
	private String promoAmount;
	/**
	 * variable to store promotional Banner received from response.
	 */
	private String promoBanner;
	/**
	 * variable to store promotional Code received from response.
	 */
	private String promoCode;
	/**
	 * variable to store promotional Discount received from response.
	 */
	private String promoDiscount;
	/**
	 * variable to store promotional End Date received from response.
	 */
	private String promoEndDate;
	/**
	 * variable to store promotional Fs Badge received from response.
	 */
	private String promoFsBadge;
	/**
	 * variable to store promotional Message received from response.
	 */
	private String promoMessage;
	/**
	 * variable to store promotional Qualifier received from response.
	 */
	private String promoQualifier;

	/**
	 * Only promoCode and promoMessage have getters. Amount, banner, discount, end date, badge and
	 * qualifier are write-only apart from toString. All fields are null until set. None is parsed,
	 * so the amount, discount and end date remain raw response text.
	 */
	public final String getPromoCode() {
		return promoCode;
	}

	/**
	 * @param promoAmount
	 *            the promoAmount to set
	 */
	public final void setPromoAmount(final String promoAmount) {
		this.promoAmount = promoAmount;
	}

	/**
	 * @return the promoMessage
	 */
	public final String getPromoMessage() {
		return promoMessage;
	}

	/**
	 * @param promoBanner
	 *            the promoBanner to set
	 */
	public final void setPromoBanner(final String promoBanner) {
		this.promoBanner = promoBanner;
	}

	/**
	 * @param promoCode
	 *            the promoCode to set
	 */
	public final void setPromoCode(final String promoCode) {
		this.promoCode = promoCode;
	}

	/**
	 * @param promoDiscount
	 *            the promoDiscount to set
	 */
	public final void setPromoDiscount(final String promoDiscount) {
		this.promoDiscount = promoDiscount;
	}

	/**
	 * @param promoEndDate
	 *            the promoEndDate to set
	 */
	public final void setPromoEndDate(final String promoEndDate) {
		this.promoEndDate = promoEndDate;
	}

	/**
	 * @param promoFsBadge
	 *            the promoFsBadge to set
	 */
	public final void setPromoFsBadge(final String promoFsBadge) {
		this.promoFsBadge = promoFsBadge;
	}

	/**
	 * @param promoMessage
	 *            the promoMessage to set
	 */
	public final void setPromoMessage(final String promoMessage) {
		this.promoMessage = promoMessage;
	}

	/**
	 * @param promoQualifier
	 *            the promoQualifier to set
	 */
	public final void setPromoQualifier(final String promoQualifier) {
		this.promoQualifier = promoQualifier;
	}

	@Override
	public final String toString() {
		// Prints every field, promoCode included, in declaration order. Unset fields show as
		// "null", so the output has the same shape whether or not the response filled them.
		final StringBuilder sitePromoMessageModel = new StringBuilder();
		sitePromoMessageModel.append("SitePromoMessageModel [promoAmount=");
		sitePromoMessageModel.append(promoAmount);
		sitePromoMessageModel.append(", promoBanner=");
		sitePromoMessageModel.append(promoBanner);
		sitePromoMessageModel.append(", promoCode=");
		sitePromoMessageModel.append(promoCode);
		sitePromoMessageModel.append(", promoDiscount=");
		sitePromoMessageModel.append(promoDiscount);
		sitePromoMessageModel.append(", promoEndDate=");
		sitePromoMessageModel.append(promoEndDate);
		sitePromoMessageModel.append(", promoFsBadge=");
		sitePromoMessageModel.append(promoFsBadge);
		sitePromoMessageModel.append(", promoMessage=");
		sitePromoMessageModel.append(promoMessage);
		sitePromoMessageModel.append(", promoQualifier=");
		sitePromoMessageModel.append(promoQualifier);
		sitePromoMessageModel.append("]");
		return sitePromoMessageModel.toString();
	}
}
