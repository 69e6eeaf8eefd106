/*
 * Handles the OK button of the dialog built by ProductDetailAlertRunnable. It re-enables the
 * product detail screen's clicks, and it finishes the screen only when that runnable was built
 * with finishOnOk true.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.DialogInterface;

final class ProductDetailAlertOkClickListener implements DialogInterface.OnClickListener
{
    final ProductDetailAlertRunnable parent;

    ProductDetailAlertOkClickListener(final ProductDetailAlertRunnable parent)
    {
        this.parent = parent;
    }

    public void onClick(final DialogInterface dialog, final int id)
    {
        parent.productDetailActivity.enableClicks();
        if(parent.finishOnOk)
        {
            parent.productDetailActivity.finish();
        }
    }
}
