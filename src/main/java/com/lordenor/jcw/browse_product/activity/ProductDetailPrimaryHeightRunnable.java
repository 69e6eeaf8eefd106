package com.lordenor.jcw.browse_product.activity;

import android.view.View;

/**
 * Stores the select-vehicle panel's height in selectVehiclePanelHeight, then hides it. Must run
 * after layout, or getHeight returns 0.
 */
final class ProductDetailPrimaryHeightRunnable implements Runnable
{
    final ProductDetailActivity productDetailActivity;

    ProductDetailPrimaryHeightRunnable(final ProductDetailActivity productDetailActivity)
    {
        this.productDetailActivity = productDetailActivity;
    }

    public void run()
    {
        productDetailActivity.selectVehiclePanelHeight = productDetailActivity.selectVehicleOptionLayout.getHeight();
        productDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
    }
}
