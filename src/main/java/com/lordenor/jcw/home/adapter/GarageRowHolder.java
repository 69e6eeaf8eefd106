/*
 * Caches a garage row's text and check-icon views for reuse.
 */
package com.lordenor.jcw.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GarageRowHolder {
	public TextView rowText;
protected ImageView checkIcon;
}
