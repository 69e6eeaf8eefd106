package com.lordenor.jcw.browse_product.activity;

import com.lordenor.jcw.logging.AppLog;

/**
 * Runs after the list has changed and always has the scroll listener load the visible rows' images.
 * The last visible position is only logged and does not affect that.
 */
final class ProductFamilyListingScrollRunnable implements Runnable
{
    final ProductFamilyListingActivity productFamilyListingActivity;

    ProductFamilyListingScrollRunnable(
        final ProductFamilyListingActivity productFamilyListingActivity)
    {
        this.productFamilyListingActivity = productFamilyListingActivity;
    }

    /**
     * logs the last visible item of the list view and notifies the scroll listener.
     */
    public final void run()
    {
        final int lastItemPos = productFamilyListingActivity.productListView
                        .getLastVisiblePosition();
        AppLog.debug(ProductFamilyListingActivity.TAG, "lastvisible item:" + lastItemPos);
        productFamilyListingActivity.scrollListener.loadVisibleImages();
    }
}
