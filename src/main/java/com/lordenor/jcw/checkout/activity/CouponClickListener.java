/*
 * Handles the add-code button on the coupon screen and ignores taps while the field is empty or
 * holds only whitespace.
 */
package com.lordenor.jcw.checkout.activity;

import android.view.View;

import com.lordenor.jcw.R;

final class CouponClickListener implements View.OnClickListener {
	
	final CouponCodeActivity activity;
	
	CouponClickListener(CouponCodeActivity a) {
		activity = a;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.addCodeButton:
				if (activity.codeEditText.getText().toString().trim().length() > 0) {
					// When a code is already applied, this sends a remove request, whose result
					// then triggers the apply. Otherwise the apply is sent directly and the
					// keyboard is hidden.
					if(activity.appliedCode != null && activity.appliedCode.trim().length() > 0) {
						activity.removeCoupon();
					} else {
                                               activity.applyCoupon();
                                               activity.hideKeyboard(activity.codeEditText);
					}
				}
				break;
		}
	}
}
