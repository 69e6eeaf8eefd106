package com.lordenor.jcw.browse_product.activity;

import android.view.View;

/**
 * Stores the does-not-fit panel's height in notFitPanelHeight, then hides it. Must run
 * after layout, or getHeight returns 0.
 */
final class ProductFamilyDetailSecondaryHeightRunnable implements Runnable
{
    final ProductFamilyDetailActivity productFamilyDetailActivity;

    ProductFamilyDetailSecondaryHeightRunnable(final ProductFamilyDetailActivity productFamilyDetailActivity)
    {
        this.productFamilyDetailActivity = productFamilyDetailActivity;
    }

    public void run()
    {
        productFamilyDetailActivity.notFitPanelHeight = productFamilyDetailActivity.productNotFitLayout
                        .getHeight();
        productFamilyDetailActivity.productNotFitLayout.setVisibility(View.GONE);
    }
}
