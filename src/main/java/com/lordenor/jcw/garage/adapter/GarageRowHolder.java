/*
 * Caches the views of one garage row so GarageListAdapter can reuse a recycled row without finding
 * them again.
 */
package com.lordenor.jcw.garage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * For holding the view
 */
public final class GarageRowHolder {
    public TextView nameText;
    public ImageView vehicleTypeIcon;
    public ImageView checkIcon;
    public ImageView tickIcon;
}
