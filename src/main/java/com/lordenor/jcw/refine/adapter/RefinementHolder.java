/*
 * Caches a refinement row's title, arrow, divider and bordered container for RefinementAdapter's
 * recycling.
 */
package com.lordenor.jcw.refine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Holder for RefinementAdapter
 * 
 * 
 */
public final class RefinementHolder {

	public TextView title;

	public ImageView arrowIcon;

	public View lineView;
	
	public View topView;

}
