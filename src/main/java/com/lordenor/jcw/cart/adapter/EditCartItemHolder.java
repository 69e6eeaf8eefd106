/*
 * Holds the views of one editable cart row so the listeners and updateButtonState can reach them;
 * getView stores it as the row's tag.
 */
package com.lordenor.jcw.cart.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.cart.activity.QuantityEditText;

public final class EditCartItemHolder {
	ImageView productImage;
	TextView productName;
	TextView price;
	TextView sku;
	TextView shipOutTime;
	TextView quantity;
	ImageButton clearButton;
	ImageButton plusButton;
	ImageButton minusButton;
	QuantityEditText quantityEditText;
	RelativeLayout updateQuantityLayout;
	/**
	 * Takes focus in rows that are not selected, so their quantity field does not hold it.
	 */
	LinearLayout dummyLayout;
	RelativeLayout discountLayout;
}
