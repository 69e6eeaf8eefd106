package com.lordenor.jcw.refine.adapter;

import android.widget.TextView;

/**
 * The Holder for CategoryRowAdapter
 * 
 */
public final class CategoryRowHolder {

	/**
	 * Caches the row's title view so recycled rows skip findViewById.
	 */
	public TextView title;

}
