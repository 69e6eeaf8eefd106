package com.lordenor.jcw.refine.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Holder for CategoryPartAdapter
 * 
 * 
 */
public final class CategoryPartHolder {

	/**
	 * Shows the HTML-parsed category name or order.
	 */
	public TextView title;

	public ImageView arrowIcon;

	public ImageView checkIcon;

	/**
	 * Receives the left margin that indents the row.
	 */
	public LinearLayout layoutContainer;

}
