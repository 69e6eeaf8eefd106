package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.logging.AppLog;

/**
 * Navigates back up the category path from a tapped breadcrumb.
 */
final class BreadCrumbItemClickListener implements AdapterView.OnItemClickListener {

    final BreadCrumbActivity breadCrumbActivity;

    BreadCrumbItemClickListener(BreadCrumbActivity activity) {
        breadCrumbActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        AppLog.i(BreadCrumbActivity.TAG, "ID:"+breadCrumbActivity.crumbs.get(position).getBreadcrumbId());
        // The last crumb is the current location, so tapping it does nothing. Any other crumb
        // stores its id as the category and its name as both the category name and the listing title,
        // then reopens the listing with CLEAR_TOP.
        if (position!=breadCrumbActivity.crumbs.size()-1)
        {
            AppSession.getInstance().checkout.setCategoryId(breadCrumbActivity.crumbs.get(position).getBreadcrumbId());
            AppSession.getInstance().checkout.setCategoryName(breadCrumbActivity.crumbs.get(position).getBreadcrumbName());
            AppSession.getInstance().checkout.setSelectedSortValue(breadCrumbActivity.crumbs.get(position).getBreadcrumbName());
            Intent intent = new Intent(breadCrumbActivity, ProductFamilyListingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            breadCrumbActivity.startActivity(intent);
        }
    }



}
