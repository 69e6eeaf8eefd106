/*
 * Sets one view's visibility from message codes. A message with what 100 hides the view with GONE,
 * 200 shows it, and any other code is ignored.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProductDetailVisibilityHandler extends Handler
{
    final ProductDetailActivity productDetailActivity;

    private View view = null;

    /**
     * The implicit Handler() constructor binds to the Looper of the constructing thread.
     * setVisibility runs there, so this must be built on the UI thread, and newView must be
     * non-null.
     */
    public ProductDetailVisibilityHandler(final ProductDetailActivity productDetailActivity,
        View newView)
    {
        this.productDetailActivity = productDetailActivity;
        view = newView;
    }

    public void handleMessage(final Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            case 100:
                view.setVisibility(View.GONE);
                break;
            case 200:
                view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
