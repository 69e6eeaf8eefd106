/*
 * Handles a tap on one of the home screen's top brands. It looks up the brand at the stored
 * position, writes its id and name into the shared session checkout, then opens the product family
 * listing.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.model.HomeBrandsModel;

final class HomeProductFamilyClickListener implements View.OnClickListener {
    final HomeActivity activity;
    /**
     * Index into activity.topBrands, fixed when the listener is created for a row.
     */
    final int position;

    HomeProductFamilyClickListener(HomeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        HomeBrandsModel model = (HomeBrandsModel) activity.topBrands.get(position);
        Intent intent = new Intent(activity, ProductFamilyListingActivity.class);
        // The intent carries no extras. The brand id and name go into the session checkout before
        // the activity starts, and the name is also used as the listing title.
        AppSession.getInstance().checkout.setBrandId(model.getBrandId());
        AppSession.getInstance().checkout.setBrandName(model.getBrandName());
        AppSession.getInstance().checkout.setListingTitle(model.getBrandName());
        activity.startActivity(intent);
    }
}
