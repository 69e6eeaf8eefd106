package com.lordenor.jcw.refine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * BreadCrumbHolder.
 */
public final class BreadCrumbHolder {

	/** The bread crumb text. */
	public TextView breadCrumbText;

	/** The check icon. */
	public ImageView checkIcon;

}
