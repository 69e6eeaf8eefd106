/*
 * Updates the product family image on the detail screen. With no image info it does nothing, and
 * with image info but no bitmap yet it shows the small loading icon. Once a bitmap is there, it
 * shows that bitmap. It touches a view, so it must run on the UI thread.
 */
package com.lordenor.jcw.browse_product.activity;

import com.lordenor.jcw.R;

final class ProductFamilyDetailImageRunnable implements Runnable
{
    final ProductFamilyDetailActivity productFamilyDetailActivity;

    ProductFamilyDetailImageRunnable(final ProductFamilyDetailActivity productFamilyDetailActivity)
    {
        this.productFamilyDetailActivity = productFamilyDetailActivity;
    }

    public void run()
    {
        if(productFamilyDetailActivity.productFamilyDetail.getImageInfo() != null)
        {
            if(productFamilyDetailActivity.productFamilyDetail.getImageInfo()
                            .getBitmap() != null)
            {
                productFamilyDetailActivity.productImageView.setImageBitmap(productFamilyDetailActivity.productFamilyDetail
                                .getImageInfo().getBitmap());
            }
            else
            {
                productFamilyDetailActivity.productImageView
                                .setImageResource(R.drawable.icn_image_loading_small);
            }
        }
    }
}
