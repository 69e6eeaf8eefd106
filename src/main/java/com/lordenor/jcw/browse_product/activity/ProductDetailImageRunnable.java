package com.lordenor.jcw.browse_product.activity;

import com.lordenor.jcw.R;

/**
 * Shows the product bitmap once it has loaded; with no bitmap yet the view is left unchanged.
 * getProducts7ImageBean must not return null. Touches a view, so it must run on the UI thread.
 */
final class ProductDetailImageRunnable implements Runnable
{
    final ProductDetailActivity productDetailActivity;

    ProductDetailImageRunnable(final ProductDetailActivity productDetailActivity)
    {
        this.productDetailActivity = productDetailActivity;
    }

    public void run()
    {
        if(productDetailActivity.product.getProducts7ImageBean().getBitmap() != null)
        {
            if(productDetailActivity.product.getProducts7ImageBean().getBitmap() != null)
            {
                productDetailActivity.productImage.setImageBitmap(productDetailActivity.product.getProducts7ImageBean().getBitmap());
            }
            else
            {
                productDetailActivity.productImage
                                .setImageResource(R.drawable.icn_image_loading_small);
            }
        }
    }
}
