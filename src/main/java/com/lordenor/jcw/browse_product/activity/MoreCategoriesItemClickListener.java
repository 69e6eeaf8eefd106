package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.bean.CategoryBean;

/**
 * Listens for a click on the list view that contains the categories
 * 
 */
 final class MoreCategoriesItemClickListener implements AdapterView.OnItemClickListener
{
    final MoreCategoriesActivity moreCategoriesActivity;

    MoreCategoriesItemClickListener(final MoreCategoriesActivity moreCategoriesActivity)
    {
        this.moreCategoriesActivity = moreCategoriesActivity;
    }

    /**
     * Handles on item click scenario for categories list, stores the selected category in the
     * session and opens the product family listing
     * 
     * @param parent
     *            the Adapter View instance that is to be parsed
     * @param view
     *            the View instance called
     * @param arg2
     *            the position of the specific View in the View list
     * @param arg3
     *            the id of specific View in the View list
     */
    public final void onItemClick(final AdapterView<?> parent, View view, final int arg2, long arg3)
    {
        Intent intent;
        // The intent carries no extras; the chosen category reaches the listing screen only
        // through the session checkout values set below.
        intent = new Intent(moreCategoriesActivity, ProductFamilyListingActivity.class);
        // The position indexes the category list directly, so the adapter must list categories in
        // the same order. The same item is looked up three times, so the list must not change
        // while this runs.
        AppSession.getInstance().checkout.setCategoryId(((CategoryBean) moreCategoriesActivity.categories.getCategoryRecords().get(arg2)).getId());
        AppSession.getInstance().checkout.setCategoryName(((CategoryBean) moreCategoriesActivity.categories.getCategoryRecords().get(arg2)).getName());
        // The category name is also stored as the listing title.
        AppSession.getInstance().checkout.setListingTitle(((CategoryBean) moreCategoriesActivity.categories.getCategoryRecords().get(arg2))
                        .getName());

        moreCategoriesActivity.startActivity(intent);
    }
}
