package com.lordenor.jcw.home.model;

import com.lordenor.jcw.imagecache.RemoteImage;

import java.io.Serializable;

/**
 * Bean class to hold Brands data.
 * 
 */

public final class HomeBrandsModel extends RemoteImage implements Serializable{

	/**
	 * All fields start null. Only brandId and brandName have getters; shopId and brandImage can be
	 * read only through toString.
	 */
	private String shopId = null;
	private String brandId = null;
	private String brandName = null;
	private String brandImage = null;

	/**
	 * @return the brandId
	 */
	public final String getBrandId() {
		return brandId;
	}

	/**
	 * @param shopId
	 *            the shopId to set
	 */
	public final void setShopId(final String shopId) {
		this.shopId = shopId;
	}

	/**
	 * @return the brandName
	 */
	public final String getBrandName() {
		return brandName;
	}

	/**
	 * @param brandId
	 *            the brandId to set
	 */
	public final void setBrandId(final String brandId) {
		this.brandId = brandId;
	}

	/**
	 * @param brandName
	 *            the brandName to set
	 */
	public final void setBrandName(final String brandName) {
		this.brandName = brandName;
	}

	/**
	 * @param brandImage
	 *            the brandImage to set
	 */
	public final void setBrandImage(final String brandImage) {
		this.brandImage = brandImage;
	}

	@Override
	public final String toString() {
		// Labels follow the snake_case response names, and a null field is appended as the text
		// "null".
		final StringBuilder brandsModel = new StringBuilder();
		brandsModel.append("HomeBrandsModel [shop_id=");
		brandsModel.append(shopId);
		brandsModel.append(", brand_id=");
		brandsModel.append(brandId);
		brandsModel.append(", brand_name=");
		brandsModel.append(brandName);
		brandsModel.append(", brand_image=");
		brandsModel.append(brandImage);
		brandsModel.append("]");
		return brandsModel.toString();
	}
}
