/*
 * Handles the three buttons on the order confirmation screen. Any tap first makes all three
 * unclickable; OrderSubmittedActivity.onResume makes them clickable again. It also clears the
 * stored order id and cart count, then leaves for home, an order screen or the store page.
 */
package com.lordenor.jcw.checkout.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.OrderHistoryActivity;
import com.lordenor.jcw.account.activity.TrackOrderActivity;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.home.activity.HomeActivity;

import java.util.LinkedHashMap;

final class OrderClickListener implements View.OnClickListener {
	final OrderSubmittedActivity activity;
	
	OrderClickListener(OrderSubmittedActivity orderSubmittedActivity) {
		activity = orderSubmittedActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// All three buttons are disabled together, so a second tap can't start another navigation
		// before this one leaves the screen.
		activity.trackOrderButton.setClickable(false);
		activity.continueButton.setClickable(false);
		activity.rateButton.setClickable(false);
		UserPreferences.setOrderId(activity, "");
		UserPreferences.setCartItemCount(activity, 0);
		switch (v.getId()) {
			case R.id.continueShoppingButton:
				activity.navigateTo(HomeActivity.class);
				break;
			case R.id.trackOrderButton:
				// A session that isn't dirty opens TrackOrderActivity, and a dirty one opens
				// OrderHistoryActivity. Both call navigateTo with HomeActivity before starting the
				// chosen screen.
				if (!AppSession.getInstance().dirty){
					 Intent intent = new Intent(activity,TrackOrderActivity.class);
					 activity.navigateTo(HomeActivity.class);	 
					 activity.startActivity(intent);
				}else {
					Intent intent = new Intent(activity,OrderHistoryActivity.class);
					activity.navigateTo(HomeActivity.class);	 
					activity.startActivity(intent);
				}
				break;
			case R.id.rateMyAppButton:
                                //Measurement -AppRating:E-commerce Branded App Rating
                                activity.getApplication();
	                        OmnitureTracker.getInstance().disableVehicleTracking();
                                activity.getApplication();
      OmnitureTracker.getInstance().trackPage("", "", "", new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), activity.getString(R.string.event51), "");
				 final String appPackageName = activity.getResources().getString(R.string.APP_PNAME);
				 activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				
				break;
			default:
				break;				
		}
	}
	

}
