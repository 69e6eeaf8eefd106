/*
 * Enables the coupon screen's add button, with white text and the active background, when the
 * field holds non-blank text. Otherwise it disables and greys the button, so an entry of only
 * spaces keeps it disabled.
 */
package com.lordenor.jcw.checkout.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lordenor.jcw.R;

final class CouponTextWatcher implements TextWatcher {
	
	final CouponCodeActivity activity;
	
	CouponTextWatcher(CouponCodeActivity a) {
		activity = a;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		if (activity.codeEditText.getText().toString().trim().length() == 0) {
			activity.addCodeButton.setClickable(false);
			activity.addCodeButton.setTextColor(Color.GRAY);
			activity.addCodeButton.setBackgroundResource(R.drawable.btn_new_splashscreen_disabled);
		} else {
			activity.addCodeButton.setClickable(true);
			activity.addCodeButton.setTextColor(Color.WHITE);
			activity.addCodeButton.setBackgroundResource(R.drawable.splash_screen_button_selector);
		}
	}

	/**
	 * Only the final text matters, so the other two callbacks are empty.
	 */
	@Override
	public final void beforeTextChanged(CharSequence charSequence,int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence,int start, int before, int count) {
	}
}
