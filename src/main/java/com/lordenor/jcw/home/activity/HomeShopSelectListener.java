/*
 * Handles a tap on one of the saved-vehicle tiles on the home screen. The tapped view's tag is its
 * index into activity.savedVehicles. The previous tile, kept in activity.placeholderView, gets its
 * image reset and is deselected. The new tile is then marked selected and stored as the session's
 * selected vehicle, and the top brands section is cleared and reloaded for it.
 */
package com.lordenor.jcw.home.activity;

import android.view.View;
import android.widget.ImageView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.model.GarageShopModel;

final class HomeShopSelectListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeShopSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = ((Integer) view.getTag()).intValue();
        // Any negative tag, -1 included, is ignored and the current selection stays as it is.
        if (i != -1 && i >= 0) {
            // On the first selection there is no previous tile to reset.
            if (activity.placeholderView != null) {
                ((ImageView) activity.placeholderView.findViewById(R.id.home_shop_iv)).setImageResource(AppSession.getInstance().years.get(((GarageShopModel) activity.savedVehicles.get((Integer) activity.placeholderView.getTag())).getTitle()).intValue());
                ((GarageShopModel) activity.savedVehicles.get((Integer) activity.placeholderView.getTag())).setSelected(false);
            }
            activity.placeholderView = view;
            ((ImageView) view.findViewById(R.id.home_shop_iv)).setImageResource(AppSession.getInstance().makes.get(((GarageShopModel) activity.savedVehicles.get(i)).getTitle()).intValue());
            ((GarageShopModel) activity.savedVehicles.get((Integer) view.getTag())).setSelected(true);
            AppSession.getInstance().selectedVehicle = (GarageShopModel) activity.savedVehicles.get((Integer) view.getTag());
            if (activity.topBrandsLayout != null)
                activity.topBrandsLayout.removeAllViews();
            activity.showTopBrandsTitle();
            activity.loadHomeData();
        }
    }
}
