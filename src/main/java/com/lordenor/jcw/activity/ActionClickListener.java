/*
 * Routes taps from a BaseActivity's title bar and slide-menu header by view id: the phone button
 * opens the dialer, the header goes to the garage, the menu button drives the sliding menu, and
 * the cart button opens the cart. Each activity creates one instance, which reads that activity's
 * package-private slidingMenuEnabled, slidingMenu and TAG. Before any branch runs, the soft
 * keyboard is hidden for the tapped view.
 */
package com.lordenor.jcw.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;

import java.util.LinkedHashMap;

/**
 * Action listener for {@link BaseActivity}
 */
final class ActionClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ActionClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View searchView) {
        if (searchView != null) {
            final InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        }
        switch (searchView.getId()) {
            case R.id.phone_icon_imgbtn:
                Intent dial = new Intent(Intent.ACTION_DIAL);
				// The dialer URI is the tel resource prefix followed by the toll-free number
				// resource; ACTION_DIAL only fills in the dialer and does not place the call.
				dial.setData(Uri.parse(activity.getString(R.string.tel) + activity.getResources().getString(R.string.toll_free_number)));
                activity.startActivity(dial);
                break;
            case R.id.slide_menu_top_rl:
                // When the current activity is already GarageActivity, navigateTo starts nothing
                // and only makes the menu calls.
                activity.navigateTo(GarageActivity.class);
                break;
            case R.id.sliding_menu_imgbtn:
                AppLog.debug(BaseActivity.TAG, "MenuBtn:OnClick");
                // setupLayout leaves slidingMenu null for activities built with the menu disabled,
                // so this flag guards every call on it.
                if (activity.slidingMenuEnabled) {
                    if (activity.slidingMenu.g()) {
                        activity.slidingMenu.f();
                    } else {
                        AppLog.debug(BaseActivity.TAG, "toggleMenuList");
                        activity.getApplication();
						// The page is tracked only on the branch that calls d(), and two empty
						// ordered maps are passed.
						OmnitureTracker.getInstance().trackPage(activity.getString(R.string.side_properties), activity.getString(R.string.home_page), activity.getString(R.string.home_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");
                        activity.slidingMenu.d();
                    }
                }
                break;
            case R.id.shopping_cart_imgbtn:
                AppLog.debug(BaseActivity.TAG, "Cart Btn Tapped" + UserPreferences.getOrderId(activity));
                LinearLayout title = (LinearLayout) activity.findViewById(R.id.title_view);

                if (title != null && title.findViewById(R.id.shopping_cart_imgbtn) != null) {
                    // Disabling the button stops repeated taps from starting CartActivity more
                    // than once; BaseActivity.onResume makes it clickable again when the user
                    // comes back.
                    title.findViewById(R.id.shopping_cart_imgbtn).setClickable(false);
                }
                Intent intent = new Intent(activity, CartActivity.class);
                activity.startActivity(intent);
                break;
			default:
				break;
        }
    }
}
