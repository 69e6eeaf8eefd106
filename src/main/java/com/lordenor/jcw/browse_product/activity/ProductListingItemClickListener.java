/*
 * Opens the product detail screen for the tapped grid cell and passes both the tapped item and the
 * listing's product family.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.logging.AppLog;

import java.io.Serializable;

/**
 * item click listener for grid view
 * 
 */
final class ProductListingItemClickListener implements AdapterView.OnItemClickListener {

	final ProductListingActivity productListingActivity;

	ProductListingItemClickListener(
			ProductListingActivity productListingActivity) {
		this.productListingActivity = productListingActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(productListingActivity,
				ProductDetailActivity.class);
		// The position indexes items directly, so the grid must show items in the same order. The
		// item goes in as a Serializable under "Product".
		intent.putExtra("Product",
				(Serializable) productListingActivity.items.get(position));
		AppLog.log(ProductListingActivity.TAG, "PDP: "
				+ productListingActivity.items.get(position));
		// The product family goes under the same key that the refine click listener uses.
		intent.putExtra(ProductFamilyDetailActivity.productFamilyDetailKey,
				productListingActivity.productFamily);
		productListingActivity.startActivity(intent);
	}
}
