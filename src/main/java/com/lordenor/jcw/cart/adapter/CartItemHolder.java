/*
 * Holds the views of one read-only cart row, kept as the row's tag so a recycled row skips the
 * view lookups.
 */
package com.lordenor.jcw.cart.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CartItemHolder {
	ImageView productImage;
	TextView productName;
	TextView price;
	TextView sku;
	TextView shipOutTime;
	TextView quantity;
	ImageButton clearButton;
	RelativeLayout updateQuantityLayout;
	RelativeLayout discountLayout;
}
