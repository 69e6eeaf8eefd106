/*
 * Routes taps on the cart screen's buttons to CartActivity by view id: it shows the checkout
 * dialog, goes back to the home screen, opens EditCartActivity with the current cart, or reapplies
 * the session's promo code through the activity's cartHelper.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.home.activity.HomeActivity;

final class CartButtonClickListener implements android.view.View.OnClickListener {
	final CartActivity activity;
	CartButtonClickListener(CartActivity cartactivity)
	{
		activity = cartactivity;
	}

	public final void onClick(View v) {
		// Buttons are disabled before the id is checked, so this happens even when the id matches
		// no branch; CartRefreshClickListener is the shown code that calls enableButtons.
		CartActivity.disableButtons(activity);
		int id = v.getId();
		if(id == R.id.checkoutBtn)
		{
			CartActivity.dismissCheckoutDialog(activity);
			if(activity.dialog!=null && !activity.dialog.isShowing())
				activity.dialog.show();
		}
		else if(id == R.id.ctnueShoppingBtn)
			activity.navigateTo(HomeActivity.class);
		else if(id == R.id.leftImageButton)
		{
			// The editor opens only when the cart holds at least one item. With a null cart, null
			// item list or empty list, the tap does nothing beyond disabling the buttons.
			if(activity.cartResult!=null && activity.cartResult.getCartItems()!=null && activity.cartResult.getCartItems().size() > 0)
			{
				Intent updateintent = new Intent(activity, EditCartActivity.class);
				updateintent.putExtra("ORDERLIST", activity.cartResult);
				activity.startActivityForResult(updateintent, 1001);
			}
		}
		else if(id == R.id.promo_display_tv)
			activity.cartHelper.applyPromoCode(AppSession.getInstance().homeState.getPromoCode());
	
	}
}
