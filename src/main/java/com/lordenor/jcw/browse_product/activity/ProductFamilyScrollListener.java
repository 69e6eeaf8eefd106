/*
 * Adds paging to the base lazy image loader for a product-family list. Each scroll event first
 * runs the base handling. While the activity holds fewer products than its total, and the visible
 * rows reach the end of the loaded ones, it requests the next page once, guarded by the activity's
 * shared appending flag. When all products are loaded it shows the activity's status view instead.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Context;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.listloader.ListLazyLoader;
import com.lordenor.jcw.logging.AppLog;

import java.util.List;

final class ProductFamilyScrollListener extends ListLazyLoader
{
	final ProductFamilyListingActivity activity;
	
	public ProductFamilyScrollListener(ProductFamilyListingActivity activity,Context con, ListView list, List values) {
		super(con, list, values, R.id.productImage);
		this.activity = activity;
	}
	
	@Override
	 public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	 {
     super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
     AppLog.info(ProductFamilyListingActivity.TAG,"Scroll In");
     if(activity.products.size() < activity.totalProducts)
		{
			Log.e(ProductFamilyListingActivity.TAG,"onScroll TOTAL_PRODUCT_NUMBER="+activity.totalProducts);
			AppLog.info(ProductFamilyListingActivity.TAG,"Scroll In 1");
			// With 20 products loaded and 5 rows visible, the request fires once firstVisibleItem
			// reaches 15.
			if(firstVisibleItem>= activity.products.size() - visibleItemCount)
			{
				AppLog.info(ProductFamilyListingActivity.TAG,"Scroll In 2");
				if(activity.appending != true)
				{
					AppLog.info(ProductFamilyListingActivity.TAG,"Scroll In 3");
					// Set before requesting so that the scroll events which keep arriving while
					// the page loads skip this branch.
					activity.appending = true;	
					activity.selectedPosition  = activity.productListView.getFirstVisiblePosition();
					if(activity.searchFlow)
					{
						activity.requestProducts("search");
					}
					else
					{
						activity.requestProducts("getProductFamilies");
					}
				}
			}
		}
		else if(activity.products.size() >= activity.totalProducts )
		{
			activity.statusVisible();
		}
	 }
	 
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		super.onScrollStateChanged(view, scrollState);
	}
}
