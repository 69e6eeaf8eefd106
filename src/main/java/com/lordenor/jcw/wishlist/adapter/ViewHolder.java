/*
 * Caches a wishlist row's child views and is stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.lordenor.jcw.wishlist.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ViewHolder {

    public TextView name;

    public ImageView image;

    public ImageView checkIcon;

    public TextView price;

    public TextView details;
    
    public RelativeLayout row;

}
