/*
 * Single click handler shared by the cart header's promo add button, promo remove button and
 * truck-freight info icon, dispatching on the view id. It works through CartHeaderView's
 * package-private state: the promo EditText, the last summary model and the activity used for
 * system services, resources and alerts.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordenor.jcw.R;
import com.lordenor.jcw.logging.AppLog;

import java.text.DecimalFormat;

final class HeaderClickListener implements android.view.View.OnClickListener {
	final CartHeaderView owner;
	HeaderClickListener(CartHeaderView cartheaderview)
	{
		owner = cartheaderview;
	}

	public final void onClick(View view) {
		switch (view.getId()) 
		{
			case R.id.addPromoCodeIV:
				
			// Blank or whitespace-only input sends nothing and just empties the field. Otherwise
			// the untrimmed text goes to applyPromoCode, which upper-cases it.
			if(owner.promoCodeEditText.getText().toString().trim().length() != 0)
			{
				//Hide the keyboard before firing the service.
				InputMethodManager in = (InputMethodManager)owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				in.hideSoftInputFromWindow(owner.promoCodeEditText.getWindowToken(), 0);
				owner.applyPromoCode(owner.promoCodeEditText.getText().toString());
			}
			else
			{
				owner.promoCodeEditText.setText("");
			}
			break;
			case R.id.remove_promo_code_btn:
				owner.removePromoCode();
				break;
				
			// The core-deposit icon shares this id but has its own listener, so only freight icons
			// arrive here. The alert appears only after a summary has been shown and its freight
			// is not "0.00". For example, freight "150" is shown as "150.00" between the two
			// message strings.
			case R.id.trickFrieghtIV:
				if(owner.summary != null && !owner.summary.getFreight().equalsIgnoreCase("0.00"))
				{
					AppLog.debug(CartHeaderView.TAG, "inside trickFrieghtIV");

					DecimalFormat df = new DecimalFormat("#.##");
					df.setMaximumFractionDigits(2);
					df.setMinimumFractionDigits(2);
					Float float1 = Float.valueOf(owner.summary.getFreight().trim()).floatValue();
					String message = owner.activity.getResources().getString(R.string.truck_freight_message) + " " + owner.activity.getResources().getString(R.string.doller)+""+df.format(float1) + " " + owner.activity.getResources().getString(R.string.truck_freight_remaining_message);
					owner.activity.showAlert(owner.activity.getResources().getString(R.string.truck_freight), message, false);

				}

				break;
		}
	}

}
