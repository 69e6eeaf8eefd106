package com.lordenor.jcw.account.adapter;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

/**
 * Cached views of one address row, stored as the row's tag so recycled rows skip the lookups.
 */
public final class AddressViewHolder {
    public TextView label;
    public TextView name;
    public TextView company;
    public TextView firstAddress;
    public TextView secondAddress;
    public TextView state;
    public TextView country;
    public TextView telephone;
    public ImageView defaultIcon;
    public ImageView editIcon;
    public TableLayout tableLayout;
}
