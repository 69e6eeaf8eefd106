/*
 * Lazy-loading scroll listener for the cart's product list. The constructor hands the context,
 * list view and data list to ListLazyLoader with R.id.productIV as its view id, and keeps the
 * owning EditCartActivity. Both scroll callbacks only forward their arguments to the superclass
 * unchanged.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.List;

final class CartProductScrollListener extends ListLazyLoader
{
	final EditCartActivity activity;
	public CartProductScrollListener(EditCartActivity activity, Context context, ListView listview, List paramList) {
		super(context, listview, paramList, R.id.productIV);
		this.activity = activity;
	}
	@Override
	public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
	}
}
