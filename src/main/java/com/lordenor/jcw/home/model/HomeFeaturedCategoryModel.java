package com.lordenor.jcw.home.model;

import com.lordenor.jcw.imagecache.RemoteImage;

import java.io.Serializable;

/**
 * Bean class to hold featured category data.
 *
 */
public final class HomeFeaturedCategoryModel extends RemoteImage implements Serializable
{

	//Response type member vares declaration
	/**
	 * variable to store shopId received from response.
	 */

	private String shopId = null;
	/**
	 * variable to store category id received from response.
	 */
	private String categoryId = null;
	/**
	 * variable to store category name received from response.
	 */
	private String categoryName = null;
	/**
	 * variable to store category image received from response.
	 */
	private String categoryImage = null;

	/**
	 * @return the categoryId
	 */
	public final String getCategoryId() {
		// Only categoryId and categoryName can be read back. shopId and categoryImage are stored
		// here but appear only in toString. Every field is null until its setter runs.
		return categoryId;
	}

	/**
	 * @param shopId
	 *            the shopId to set
	 */
	public final void setShopId(final String shopId) {
		this.shopId = shopId;
	}

	/**
	 * @return the categoryName
	 */
	public final String getCategoryName() {
		return categoryName;
	}

	/**
	 * @param categoryId
	 *            the categoryId to set
	 */
	public final void setCategoryId(final String categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * @param categoryName
	 *            the categoryName to set
	 */
	public final void setCategoryName(final String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * @param categoryImage
	 *            the categoryImage to set
	 */
	public final void setCategoryImage(final String categoryImage) {
		this.categoryImage = categoryImage;
	}

	@Override
	public final String toString() {
		// Labels follow the snake_case response names (shop_id, category_id), and a null field is
		// appended as the text "null".
		final StringBuilder featuredCategoryModel = new StringBuilder();
		featuredCategoryModel.append("HomeFeaturedCategoryModel [shop_id=");
		featuredCategoryModel.append(shopId);
		featuredCategoryModel.append(", category_id=");
		featuredCategoryModel.append(categoryId);
		featuredCategoryModel.append(", category_name=");
		featuredCategoryModel.append(categoryName);
		featuredCategoryModel.append(", category_image=");
		featuredCategoryModel.append(categoryImage);
		featuredCategoryModel.append("]");
		return featuredCategoryModel.toString();
	}
}
