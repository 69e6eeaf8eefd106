/*
 * Shows an alert with the given title and message on the product detail screen. Its single OK
 * button is handled by ProductDetailAlertOkClickListener, which reads finishOnOk back from this
 * runnable to decide whether the screen closes.
 */
package com.lordenor.jcw.browse_product.activity;

import android.app.AlertDialog;

import com.lordenor.jcw.R;

final class ProductDetailAlertRunnable implements Runnable
{
    final ProductDetailActivity productDetailActivity;
    final boolean finishOnOk;
    final String message, title;

    ProductDetailAlertRunnable(final ProductDetailActivity productDetailActivity, final boolean finishOnOk, final String message, final String title)
    {
        this.productDetailActivity = productDetailActivity;
        this.finishOnOk = finishOnOk;
        this.message = message;
        this.title = title;
    }

    /**
     * Creates and shows a dialog, so it must run on the UI thread.
     */
    public void run()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(productDetailActivity);
        builder.setCancelable(false)
                        .setPositiveButton(productDetailActivity.getResources()
                                        .getString(R.string.ok),
                            new ProductDetailAlertOkClickListener(this))
                        .setMessage(message).setTitle(title);

        final AlertDialog alert = builder.create();
        // Cancelable is set false on both the builder and the built dialog, so the back key cannot
        // dismiss it. OK is the only way out, and OK is what re-enables clicks.
        alert.setCancelable(false);
        alert.show();
    }
}
