/*
 * Holds the text and icon views of an OptionListAdapter row for reuse.
 */
package com.lordenor.jcw.garage.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * For holding the view
 */
public final class OptionRowHolder {
    public TextView valueText;
    protected ImageView iconView;
}
