/*
 * Opens the brand details screen for the tapped grid cell and hands it the brand at that position.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * Item click listener for grid view
 * 
 */
final class BrandItemClickListener implements AdapterView.OnItemClickListener {

	final BrandActivity brandActivity;

	BrandItemClickListener(BrandActivity brandActivity) {
		this.brandActivity = brandActivity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		Intent intent = new Intent(brandActivity, BrandDetailsActivity.class);
		// The position indexes brands directly, so the grid must list brands in the same order.
		// The bean is sent as a Serializable under "selected_brandBean".
		intent.putExtra("selected_brandBean", (Serializable) brandActivity.brands.get(position));
		brandActivity.startActivity(intent);
	}
}
