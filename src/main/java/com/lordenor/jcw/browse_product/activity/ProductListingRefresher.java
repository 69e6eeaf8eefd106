/*
 * Lets the listing activity schedule its scroll listener's loading of images for the visible rows
 * as a Runnable.
 */
package com.lordenor.jcw.browse_product.activity;

final class ProductListingRefresher implements java.lang.Runnable
{
	final ProductListingActivity activity;
	
	ProductListingRefresher(ProductListingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		activity.scrollListener.loadVisibleImages();
	}
}
