/*
 * Serializable review summary for one product: site and channel details, the average rating, the
 * total review count and the list of ReviewBean entries. Callers read back the average, the total
 * and the list; the other values are only stored.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Bean holding customers reviews detail
 *
 */
public final class CustomerReviewBean implements Serializable {
	private String channelId;
	private String siteId;
	private String site;
	private String dtmLastUpdate;
	private String pfCode;
	private String avgRating;
	/**
	 * Starts as an empty string rather than null, so getTotalReview returns "" until it is set;
	 * passing null to the setter later still stores null.
	 */
	private String totalReview = "";
	/**
	 * Null until setReviewBeans runs, and then it is the caller's own list, not a copy.
	 */
	private ArrayList<ReviewBean> reviewBeans;

	public final String getAvgRating() {
		return avgRating;
	}

	public final void setReviewBeans(ArrayList<ReviewBean> reviewBeans) {
		this.reviewBeans = reviewBeans;
	}

	public final void setChannelId(String channel_id) {
		this.channelId = channel_id;
	}

	public final String getTotalReview() {
		return totalReview;
	}

	public final void setSiteId(String site_id) {
		this.siteId = site_id;
	}

	public final ArrayList<ReviewBean> getReviewBeans() {
		return reviewBeans;
	}

	public final void setSite(String site) {
		this.site = site;
	}

	public final void setDtmLastUpdate(String dtm_last_update) {
		this.dtmLastUpdate = dtm_last_update;
	}

	public final void setPfCode(String pf_code) {
		this.pfCode = pf_code;
	}

	public final void setAvgRating(String average_rating) {
		this.avgRating = average_rating;
	}

	public final void setTotalReview(String total_review) {
		this.totalReview = total_review;
	}

	@Override
	public final String toString() {
		// The review beans are printed through the list's own toString.
		return "CustomerReviewBean [channel_id=" + channelId + ", site_id="
				+ siteId + ", site=" + site + ", dtm_last_update="
				+ dtmLastUpdate + ", pf_code=" + pfCode + ", avg_rating="
				+ avgRating + ", total_review=" + totalReview
				+ ", mReviewBeansArrayList=" + reviewBeans + "]";
	}

}
