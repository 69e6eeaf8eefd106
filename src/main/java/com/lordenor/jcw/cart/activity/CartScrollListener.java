/*
 * Lazy image loader for the cart list, built on ListLazyLoader with the list, its items and the
 * row image id R.id.productIV. Both scroll callbacks pass their arguments straight to the
 * superclass, and the final modifiers keep any subclass from changing them.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.List;

final class CartScrollListener extends ListLazyLoader{
	final CartActivity activity;
	public CartScrollListener(CartActivity cartactivity, Context contxt, ListView list, List listitem)
	{
		// R.id.productIV is the view id passed to ListLazyLoader for each row's product image.
		super(contxt, list, listitem, R.id.productIV);
	    activity = cartactivity;
	}

    public final void onScroll(final AbsListView view, final int firstVisibleItem,  final int visibleItemCount, final int totalItemCount)
    {
    	super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
	
    public final void onScrollStateChanged(final AbsListView arg0, final int scrollState)
    {
    	super.onScrollStateChanged(arg0, scrollState);
    }
}
