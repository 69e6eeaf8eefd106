/*
 * Holds the date, order number and status views of one order row.
 */
package com.lordenor.jcw.account.adapter;

import android.widget.TextView;

public final class OrderRowHolder {
    public TextView dateText;
    public TextView orderNumberText;
    public TextView statusText;
}
