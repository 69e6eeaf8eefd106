package com.lordenor.jcw.browse_product.activity;

import android.view.View;

/**
 * Stores the does-not-fit panel's height in notFitPanelHeight, then hides it. Must run
 * after layout, or getHeight returns 0.
 */
final class ProductDetailSecondaryHeightRunnable implements Runnable
{
    final ProductDetailActivity productDetailActivity;

    ProductDetailSecondaryHeightRunnable(final ProductDetailActivity productDetailActivity)
    {
        this.productDetailActivity = productDetailActivity;
    }

    public void run()
    {
        productDetailActivity.notFitPanelHeight = productDetailActivity.productNotFitLayout.getHeight();
        productDetailActivity.productNotFitLayout.setVisibility(View.GONE);
    }
}
