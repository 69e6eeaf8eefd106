/*
 * Routes clicks on EditCartActivity's controls by view id. Taps on the shipping icon are ignored,
 * the left header button saves the entered quantities, the delete button removes the selected
 * rows, and the promo banner reapplies the session's promo code.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;

final class EditCartClickListener implements android.view.View.OnClickListener {
	final EditCartActivity activity;
	EditCartClickListener(EditCartActivity editcartactivity)
	{
		activity = editcartactivity;
	}

	public final void onClick(View v) {
		int id = v.getId();
		if(id== R.id.shippingIV)
			return;
		else if(id== R.id.leftImageButton)
		{
			//Hide the keyboard before firing the service.
			InputMethodManager in = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			View focused = activity.getCurrentFocus();
			// getCurrentFocus returns null when no view has focus; the keyboard step is then
			// skipped, but updateQuantities still runs.
			if(focused != null)
				in.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			activity.updateQuantities();
		}
		else if(id==R.id.deleteBtn)
			activity.deleteSelectedItems();
		else if(id== R.id.promo_display_tv)
			activity.cartHelper.applyPromoCode(AppSession.getInstance().homeState.getPromoCode());
	}
}
