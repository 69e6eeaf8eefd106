/*
 * Scroll listener for the related products list that passes every scroll event to ListLazyLoader.
 * RelatedProductRefreshTask calls its loadVisibleImages method directly.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.List;

/**
 * Scroll listener used for lazy loading of images
 * 
 */
final class RelatedProductScrollListener extends ListLazyLoader {
	
	final RelatedProductActivity relatedProductActivity;
	
	public RelatedProductScrollListener(RelatedProductActivity relatedProductActivity, Context context, ListView productListingActivity, List items) {
		// The list view, the item list and the R.id.productImage row image id go to
		// ListLazyLoader. The activity is kept in a field for the task that refreshes images.
		super(context, productListingActivity, items, R.id.productImage);
		this.relatedProductActivity = relatedProductActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}
}
