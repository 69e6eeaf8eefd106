/*
 * Handles OK on the dialog from ProductFamilyDetailAlertRunnable. It re-enables the screen's
 * action buttons, and it finishes the screen only when the runnable's finishOnOk is true.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.DialogInterface;

final class ProductFamilyDetailAlertOkClickListener implements DialogInterface.OnClickListener
{
    final ProductFamilyDetailAlertRunnable parent;

    ProductFamilyDetailAlertOkClickListener(final ProductFamilyDetailAlertRunnable parent)
    {
        this.parent = parent;
    }

    public void onClick(final DialogInterface dialog, final int id)
    {
        parent.productFamilyDetailActivity.enableActionButtons();
        if(parent.finishOnOk)
        {
            parent.productFamilyDetailActivity.finish();
        }
    }
}
