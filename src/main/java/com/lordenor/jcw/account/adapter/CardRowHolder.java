/*
 * Holds the view references of one credit card row, so the adapter looks them up once and reuses
 * them when the row is recycled.
 */
package com.lordenor.jcw.account.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

public final class CardRowHolder {
    public TextView cardLabel;
    public TextView expiryText;
    public TextView cardNumberText;
    public RelativeLayout editLayout;
    public ImageView editIcon;
    public ImageView defaultIcon;
    public TableLayout cardTable;
}
