/*
 * Keeps the full-size pager in step with the thumbnail gallery. Selecting a thumbnail records
 * selectedIndex, scrolls the pager there smoothly and redraws the thumbnails.
 */
package com.lordenor.jcw.browse_product.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

final class Scene7ItemSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final Scene7viewerActivity scene7Activity;

	Scene7ItemSelectedListener(Scene7viewerActivity scene7Activity) {
		this.scene7Activity = scene7Activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Positions at or beyond the product count are ignored, and nothing is updated.
		if (position < scene7Activity.products.size()) {
			scene7Activity.selectedIndex = position;
			scene7Activity.galleryPager.setCurrentItem(position, true);		
			((BaseAdapter) scene7Activity.gallery.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {

	}
}
