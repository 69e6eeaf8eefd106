/*
 * Holds one customer review: who wrote it, its title, text, pros and cons, feedback counts and
 * four sub-ratings. Text fields are plain strings, and each sub-rating is a RatingValuesBean
 * reference that stays null until its setter runs. Setters and getters pass values through
 * unchanged. toString nests the sub-ratings' own toString output for logging.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class ReviewBean implements Serializable
{ 
	private String reviewerId;
	private String anonymous;
	private String title;
	private String reviewText;
	private String pros;
	private String cons;
	/**
	 * Feedback counts are strings, so they must be parsed before any arithmetic, such as adding
	 * the positive and negative counts to get a total.
	 */
	private String numNegativeFeedbacks;
	private String numPositiveFeedbacks;
	/**
	 * Kept as the text received; no date parsing or time zone handling happens here.
	 */
	private String submissionTime;
	private String featured;
	private String displayName;
	private String reviewerLocation;
    /**
     * Each sub-rating is stored by reference, so one RatingValuesBean can be shared between
     * reviews, and a change to it shows through every holder.
     */
    private RatingValuesBean features;
    private RatingValuesBean appearance;
    private RatingValuesBean qualityConstruction;
    private RatingValuesBean easeOfUseInstallation;
	public String getDisplayName() {
		return displayName;
	}
	public void setFeatures(RatingValuesBean features) {
		this.features = features;
	}
	public void setReviewerLocation(String reviewerLocation) {
		this.reviewerLocation = reviewerLocation;
	}
	public String getTitle() {
		return title;
	}
	public void setAppearance(RatingValuesBean appearance) {
		this.appearance = appearance;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getReviewText() {
		return reviewText;
	}
	public void setQualityConstruction(RatingValuesBean qualityConstruction) {
		this.qualityConstruction = qualityConstruction;
	}
	public void setReviewerId(String reviewerId) {
		this.reviewerId = reviewerId;
	}
	public String getPros() {
		return pros;
	}
	public void setEaseOfUseInstallation(RatingValuesBean easeOfUseInstallation) {
		this.easeOfUseInstallation = easeOfUseInstallation;
	}
	/**
	 * Anonymous is a text flag, not a boolean, and nothing here hides displayName or
	 * reviewerLocation when it is set.
	 */
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}
	public String getCons() {
		return cons;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubmissionTime() {
		return submissionTime;
	}
	public void setReviewText(String reviewText) {
		this.reviewText = reviewText;
	}
	public void setPros(String pros) {
		this.pros = pros;
	}
	public RatingValuesBean getFeatures() {
		return features;
	}
	public RatingValuesBean getAppearance() {
		return appearance;
	}
	public void setCons(String cons) {
		this.cons = cons;
	}
	public RatingValuesBean getQualityConstruction() {
		return qualityConstruction;
	}
	public void setNumPositiveFeedbacks(String numPositiveFeedbacks) {
		this.numPositiveFeedbacks = numPositiveFeedbacks;
	}
	public void setNumNegativeFeedbacks(String numNegativeFeedbacks) {
		this.numNegativeFeedbacks = numNegativeFeedbacks;
	}
	public RatingValuesBean getEaseOfUseInstallation() {
		return easeOfUseInstallation;
	}
	public void setSubmissionTime(String submissionTime) {
		this.submissionTime = submissionTime;
	}
	public void setFeatured(String featured) {
		this.featured = featured;
	}
	@Override
	public String toString() {
		// Uses capitalised keys such as ReviewerID and prints the sub-ratings under m-prefixed
		// keys; a missing sub-rating prints as null instead of throwing.
		return "ReviewBean [ReviewerID=" + reviewerId + ", Anonymous="
				+ anonymous + ", Title=" + title + ", ReviewText=" + reviewText
				+ ", Pros=" + pros + ", Cons=" + cons + ", NumNegativeFeedbacks="
				+ numNegativeFeedbacks + ", NumPositiveFeedbacks="
				+ numPositiveFeedbacks + ", SubmissionTime=" + submissionTime
				+ ", Featured=" + featured + ", DisplayName=" + displayName
				+ ", ReviewerLocation=" + reviewerLocation + ", mFeatures="
				+ features + ", mApperence=" + appearance
				+ ", mQualityConstuction=" + qualityConstruction
				+ ", mEaseOfUseInstallation=" + easeOfUseInstallation + "]";
	}
}
