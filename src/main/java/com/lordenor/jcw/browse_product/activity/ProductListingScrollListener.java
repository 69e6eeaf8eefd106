/*
 * Scroll listener for the product listing that hands every scroll event to ListLazyLoader.
 * ListLazyLoader is built with the listing's ListView, its items and the row image id.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.List;

/**
 * List scroll listener used for lazy loading of images
 * 
 */
final class ProductListingScrollListener extends ListLazyLoader {
	
	final ProductListingActivity productListingActivity;
	
	/**
	 * Constructor 
	 * 
	 * @param productListingActivity
	 * @param context
	 * @param productListingActivity2
	 * @param items
	 */
	public ProductListingScrollListener(ProductListingActivity productListingActivity, Context context, ListView productListingActivity2,
			List items) {
		// R.id.productImage is the image view id passed to ListLazyLoader for each row. The
		// context, list view and items go through unchanged.
		super(context, productListingActivity2, items, R.id.productImage);
		this.productListingActivity = productListingActivity;
	}

	/**
	 * Both overrides only call the ListLazyLoader versions, so scrolling behaves exactly as the
	 * base class defines.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
	}

	
}
