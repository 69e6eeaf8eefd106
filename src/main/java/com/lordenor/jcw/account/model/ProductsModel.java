/*
 * Holds one product's title and SKU as write-only strings, set through two setters and read only
 * by toString, which prints them under product_title and sku labels, with null shown as "null".
 */
package com.lordenor.jcw.account.model;

import java.io.Serializable;

public final class ProductsModel implements Serializable {

	private String productTitle, sku;

	/**
	 * @param productTitle
	 *            the productTitle to set
	 */
	public final void setProductTitle(final String productTitle) {
		this.productTitle = productTitle;
	}

	/**
	 * @param sku
	 *            the sku to set
	 */
	public final void setSku(final String sku) {
		this.sku = sku;
	}

	@Override
	public final String toString() {
		return new StringBuilder()
		.append( "ProductsModel [product_title=").append(productTitle)
		.append( ", sku=" )
		.append( sku ).append( "]" ).toString();
		
		
	}

}
