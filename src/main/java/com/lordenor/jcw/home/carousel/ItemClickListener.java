/*
 * Opens the product listing for a carousel page's category when its image is tapped. Before
 * starting ProductFamilyListingActivity, it stores the category id and name on the shared session
 * checkout object, with the name also used as the listing title. The intent carries no extras, so
 * the category reaches the next screen only through the session.
 */
package com.lordenor.jcw.home.carousel;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;

final class ItemClickListener implements android.view.View.OnClickListener {

    final HomeFeaturedCategoryModel item;
    final CarouselFragment fragment;

    ItemClickListener(CarouselFragment fragment, HomeFeaturedCategoryModel item) {
        this.fragment = fragment;
        this.item = item;
    }

    public void onClick(View view) {
        AppLog.log(CarouselFragment.TAG, "onclick" + fragment.position);
        // A page whose view never got a model keeps position -1, and a tap on it does nothing.
        if (fragment.position != -1) {
            // The cast assumes the fragment is hosted by HomeActivity.
            HomeActivity homeactivity = (HomeActivity) fragment.getActivity();
            AppLog.log(HomeActivity.TAG, "pageChaged:pos:" + item.getCategoryId());
            Intent intent;
            intent = new Intent(homeactivity, ProductFamilyListingActivity.class);
            AppSession.getInstance().checkout.setCategoryId(item.getCategoryId());
            AppSession.getInstance().checkout.setCategoryName(item.getCategoryName());
            AppSession.getInstance().checkout.setListingTitle(item.getCategoryName());
            homeactivity.startActivity(intent);

        }
    }


}
