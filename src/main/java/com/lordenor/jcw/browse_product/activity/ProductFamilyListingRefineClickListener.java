/*
 * Opens PFLRefineActivity from the product family listing when the refine button is clicked, and
 * ignores any other view id. The listing's sort options are attached only when present, so the
 * refine screen may start with no "BUNDLE" extra.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.refine.activity.PFLRefineActivity;

final class ProductFamilyListingRefineClickListener implements View.OnClickListener
{
    final ProductFamilyListingActivity productFamilyListingActivity;

    ProductFamilyListingRefineClickListener(
        final ProductFamilyListingActivity productFamilyListingActivity)
    {
        this.productFamilyListingActivity = productFamilyListingActivity;
    }

    /**
     * listens to clicks on the refine button.
     * 
     * @param view
     *            the View instance that must be parsed
     */
    public final void onClick(final View view)
    {
        switch (view.getId())
        {
            case R.id.refine_button:
                final Intent intent = new Intent(productFamilyListingActivity,
                                PFLRefineActivity.class);
                // A null resultBean, a null sort list or an empty one all skip the bundle, and
                // PFLRefineActivity then starts with nothing attached.
                if(productFamilyListingActivity.resultBean != null
                                && productFamilyListingActivity.resultBean.getProductSortList() != null
                                && productFamilyListingActivity.resultBean.getProductSortList().size() > 0)
                {
                    final Bundle bundle = new Bundle();
                    bundle.putSerializable("BUNDLE_DATA",
                        productFamilyListingActivity.resultBean.getProductSortList());
                    // VALUE is "search" when searchFlow is true and "getProductFamilies"
                    // otherwise. FLOW carries the same flag as a boolean.
                    bundle.putString("VALUE",
                        productFamilyListingActivity.searchFlow ? "search"
                                        : "getProductFamilies");
                    bundle.putBoolean("FLOW", productFamilyListingActivity.searchFlow);
                    intent.putExtra("BUNDLE", bundle);
                }
                productFamilyListingActivity.startActivity(intent);
                break;
        }
    }
}
