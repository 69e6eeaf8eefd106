/*
 * Serializable holder for one brand entry: a letter, a link, a brand id and a total count. All
 * four are strings kept exactly as set, with no parsing or checking, and each has a getter and a
 * setter.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class BrandBean implements Serializable{

	private String letter;
	private String link;
	private String brandId;
	private String totalCount;

	public final String getLetter() {
		return letter;
	}

	public final void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	public final String getTotalCount() {
		return totalCount;
	}

	public final void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public final String getBrandId() {
		return brandId;
	}

	public final void setLetter(String letter) {
		this.letter = letter;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	@Override
	public final String toString() {
		// Joins the four fields for logging; a field that was never set prints as "null".
		return "BrandBean [letter=" + letter + ", link=" + link + ", brandId="
				+ brandId + ", totalCount=" + totalCount + "]";
	}

}
