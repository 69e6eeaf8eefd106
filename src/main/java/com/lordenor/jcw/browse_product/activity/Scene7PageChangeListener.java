/*
 * Keeps the thumbnail gallery and the indicator dots in step with the full-size pager. The scroll
 * callbacks are left empty.
 */
package com.lordenor.jcw.browse_product.activity;

import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;

import com.lordenor.jcw.R;

final class Scene7PageChangeListener implements ViewPager.OnPageChangeListener {
	final Scene7viewerActivity scene7Activity;
	
	Scene7PageChangeListener(Scene7viewerActivity scene7Activity){
		this.scene7Activity = scene7Activity;
	}
	
	@Override
	public final void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int pos) {
		// Page changes are ignored until showResult has set up the gallery and its adapter.
		if(scene7Activity.gallery!=null && scene7Activity.gallery.getAdapter()!=null){
			if (pos < scene7Activity.products.size()) {
				scene7Activity.gallery.setSelection(pos,true);
				((BaseAdapter) scene7Activity.gallery.getAdapter()).notifyDataSetChanged();
				// highlight only the indicator of the selected page
				for (int i = 0; i < scene7Activity.products.size(); i++) {
					// Indicators holds one dot per product, built by Scene7DataRunnable, so the
					// product count bounds both the loop and the selected index.
					Scene7viewerActivity.indicators[i].setTextColor(scene7Activity.getResources().getColor(R.color.Light_Gray));
				}
				Scene7viewerActivity.indicators[pos].setTextColor(scene7Activity.getResources().getColor(R.color.Gray));			
			}
		}
	}
}
