/*
 * Opens the refinement screen for the listing's product family when the refine button is clicked.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.refine.activity.PLRefinementActivity;

/**
 * click listener for refine products
 * 
 */
final class ProductListingRefineClickListener implements View.OnClickListener {

	final ProductListingActivity productListingActivity;

	ProductListingRefineClickListener(
			ProductListingActivity productListingActivity) {
		this.productListingActivity = productListingActivity;
	}

	@Override
	public final void onClick(View v) {

		// Only refine_button is handled. A click from any other view id matches no case and does
		// nothing.
		switch (v.getId()) {
		case R.id.refine_button:
			Intent intent = new Intent(productListingActivity,
					PLRefinementActivity.class);
			// The family travels under ProductFamilyDetailActivity.productFamilyDetailKey, the
			// same key the item click listener uses.
			intent.putExtra(
					ProductFamilyDetailActivity.productFamilyDetailKey,
					productListingActivity.productFamily);
			productListingActivity.startActivity(intent);
			break;
		}
	}
}
