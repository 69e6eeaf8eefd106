/*
 * Holds the title, type icon and check icon views of a VehicleTypeAdapter row for reuse.
 */
package com.lordenor.jcw.garage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * For holding the view
 */
public final class VehicleTypeHolder {
    protected TextView nameText;
    protected ImageView typeIcon;
    protected ImageView checkIcon;
}
