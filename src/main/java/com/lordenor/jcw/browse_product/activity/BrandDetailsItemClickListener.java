package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.bean.BrandDetailsBean;

/**
 * Listens for a click on the list view that contains a list of all the brands of all the categories.
 */
 final class BrandDetailsItemClickListener implements AdapterView.OnItemClickListener
{
    final BrandDetailsActivity brandDetailsActivity;

    BrandDetailsItemClickListener(final BrandDetailsActivity brandDetailsActivity)
    {
        this.brandDetailsActivity = brandDetailsActivity;
    }

    /**
     * handles onItemClick events and stores the selected brand in the session
     */
    public final void onItemClick(final AdapterView<?> parent, View view, final int arg2, long id)
    {

        Intent intent;
        intent = new Intent(brandDetailsActivity, ProductFamilyListingActivity.class);
        // The click position indexes brands directly, so the list adapter must show the brands in
        // the same order as that list, or a different brand is stored.
        BrandDetailsBean brand = (BrandDetailsBean) brandDetailsActivity.brands.get(arg2);
        // The intent carries no extras; the chosen brand id, name and listing title reach the
        // listing screen only through the session checkout values set here.
        AppSession.getInstance().checkout.setBrandId(brand.getId());
        AppSession.getInstance().checkout.setBrandName(brand.getBrandTitle());
        AppSession.getInstance().checkout.setListingTitle(brand.getBrandTitle());
        brandDetailsActivity.startActivity(intent);
    }
}
