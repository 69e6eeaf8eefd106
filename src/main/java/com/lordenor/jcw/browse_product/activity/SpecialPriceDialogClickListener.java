/*
 * Ties one dialog to the product detail screen. Whichever view it is attached to is clicked, it
 * restores the clicks that ProductDetailClickListener disabled and then dismisses the dialog given
 * to its constructor.
 */
package com.lordenor.jcw.browse_product.activity;

import android.app.Dialog;
import android.view.View;

final class SpecialPriceDialogClickListener implements View.OnClickListener
{
    final ProductDetailActivity productDetailActivity;
    final Dialog dialog;

    SpecialPriceDialogClickListener(final ProductDetailActivity productDetailActivity,
        final Dialog dialog)
    {
        this.productDetailActivity = productDetailActivity;
        this.dialog = dialog;
    }

    /**
     * Re-enables clicks and dismisses the dialog
     */
    public void onClick(final View arg0)
    {
        productDetailActivity.enableClicks();
        dialog.dismiss();
    }
}
