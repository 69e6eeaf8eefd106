package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.logging.AppLog;

import java.io.Serializable;

final class ProductFamilyListingItemClickListener implements AdapterView.OnItemClickListener
{
    final ProductFamilyListingActivity productFamilyListingActivity;

    ProductFamilyListingItemClickListener(
        final ProductFamilyListingActivity productFamilyListingActivity)
    {
        this.productFamilyListingActivity = productFamilyListingActivity;
    }

    /**
     * set on click listener for the listview component so that when a product from the list gets
     * clicked, open the product details page for the same.
     * 
     * @param parent
     *            the Adapter View instance that is to be parsed
     * @param view
     *            the View instance called
     * @param position
     *            the position of the specific View in the View list
     * @param id
     *            the id of specific View in the View list
     */
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
        final long id)
    {
        // Positions outside products are ignored. With 20 products, positions 0 to 19 open a
        // detail page, while 20 or -1 do nothing.
        if(position != -1 && position < productFamilyListingActivity.products.size())
        {
            final Intent intent = new Intent(productFamilyListingActivity,
                            ProductFamilyDetailActivity.class);
            // Each product must be Serializable, or this cast throws ClassCastException.
            intent.putExtra("Product-Id",
                (Serializable) productFamilyListingActivity.products.get(position));
            // resultBean must be non-null here. The universal model is passed only when present.
            if(productFamilyListingActivity.resultBean.getPageInfo() != null)
            {
                AppLog.debug(ProductFamilyListingActivity.TAG,
                    "Universal Model" + productFamilyListingActivity.resultBean.getPageInfo());
                intent.putExtra("UNIVERSAL_MODEL",
                    productFamilyListingActivity.resultBean.getPageInfo());
            }
            productFamilyListingActivity.startActivity(intent);
        }
    }
}
