/*
 * Caches a family-attribute row's title, arrow, divider and bordered container for
 * FilterRefinementAdapter's recycling.
 */
package com.lordenor.jcw.refine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Holder for FilterRefinementAdapter
 * 
 * 
 */
public final class FilterRefinementHolder {
	public TextView title;
	public ImageView arrowIcon;
	public View lineView;
	public View topView;

}
