/*
 * Caches a sort-option row's label, tick icon and divider so CategoryAdapter can skip repeated
 * view lookups.
 */
package com.lordenor.jcw.refine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The Holder for CategoryAdapter
 * 
 * 
 */
public final class CategoryHolder {

	public TextView title;

	public ImageView tickIcon;

	public View lineView;

}
