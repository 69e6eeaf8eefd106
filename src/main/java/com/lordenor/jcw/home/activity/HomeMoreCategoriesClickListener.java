/*
 * Opens the more-categories screen when the home screen's more-categories button is clicked, and
 * ignores clicks from any other view.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;

final class HomeMoreCategoriesClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeMoreCategoriesClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every id except the more-categories button returns early; that button's case falls out
        // of the switch and starts the activity.
        switch (view.getId()) {
            default:
                return;
            case R.id.more_categories_button:
        }
        Intent intent = new Intent(activity, MoreCategoriesActivity.class);
        activity.startActivity(intent);
    }
}
