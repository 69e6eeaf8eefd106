/*
 * Ties one dialog to the product family detail screen. Whichever view it is attached to is
 * clicked, the action buttons are re-enabled first and then the dialog given to the constructor is
 * dismissed.
 */
package com.lordenor.jcw.browse_product.activity;

import android.app.Dialog;
import android.view.View;

final class ProductFamilyDetailDialogDismissListener implements View.OnClickListener
{
    final ProductFamilyDetailActivity productFamilyDetailActivity;
    final Dialog dialog;

    ProductFamilyDetailDialogDismissListener(final ProductFamilyDetailActivity productFamilyDetailActivity,
        final Dialog dialog)
    {
        this.productFamilyDetailActivity = productFamilyDetailActivity;
        this.dialog = dialog;
    }

    /**
     * Re-enables the action buttons and dismisses the dialog
     */
    public void onClick(final View arg0)
    {
        productFamilyDetailActivity.enableActionButtons();
        dialog.dismiss();
    }
}
