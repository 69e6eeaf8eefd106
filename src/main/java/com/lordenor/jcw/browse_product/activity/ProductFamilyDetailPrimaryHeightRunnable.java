package com.lordenor.jcw.browse_product.activity;

import android.view.View;

/**
 * Stores the select-vehicle panel's height in selectVehiclePanelHeight, then hides it. Must run
 * after layout, or getHeight returns 0.
 */
final class ProductFamilyDetailPrimaryHeightRunnable implements Runnable
{
    final ProductFamilyDetailActivity productFamilyDetailActivity;

    ProductFamilyDetailPrimaryHeightRunnable(final ProductFamilyDetailActivity productFamilyDetailActivity)
    {
        this.productFamilyDetailActivity = productFamilyDetailActivity;
    }

    public void run()
    {
        productFamilyDetailActivity.selectVehiclePanelHeight = productFamilyDetailActivity.selectVehicleOptionLayout
                        .getHeight();
        productFamilyDetailActivity.selectVehicleOptionLayout.setVisibility(View.GONE);
    }
}
