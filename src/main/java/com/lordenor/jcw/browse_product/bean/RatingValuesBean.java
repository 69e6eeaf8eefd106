/*
 * Pairs a rating with its range as two text values; ReviewBean uses one for each of its four
 * sub-ratings, and toString prints both for logging.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class RatingValuesBean implements Serializable
{ 
	private String rating;
	private String ratingRange;
    
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public void setRatingRange(String ratingRange) {
		this.ratingRange = ratingRange;
	}
	@Override
	public String toString() {
		return "RatingValuesBean [Rating=" + rating + ", RatingRange="
				+ ratingRange + "]";
	}
}
