/*
 * Runs on the UI thread once images load. It rebuilds one indicator dot per gallery product and
 * gives the thumbnail gallery a fresh Scene7ImageAdapter. The dots are stored in the static
 * Scene7viewerActivity.indicators array, where Scene7PageChangeListener later recolours them.
 */
package com.lordenor.jcw.browse_product.activity;

import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.adapter.Scene7ImageAdapter;
import com.lordenor.jcw.logging.AppLog;

/**
 * Builds the page indicator dots and sets the thumbnail adapter of the gallery.
 */
final class Scene7DataRunnable implements Runnable {
	final Scene7viewerActivity scene7Activity;

	Scene7DataRunnable(Scene7viewerActivity scene7Activity) {
		this.scene7Activity = scene7Activity;
	}

	@Override
	public final void run() {
		LinearLayout indicators1 = null;
		// With no product list yet, nothing changes.
		if (scene7Activity.products != null) {
			AppLog.log(Scene7viewerActivity.TAG, "call setdata");
			indicators1 = (LinearLayout) scene7Activity.findViewById(R.id.imageIndicatorLayout);
			
			// Old dots are removed first, so a repeated run does not add a second row of dots.
			indicators1.removeAllViews();
			int dotsCount = scene7Activity.products.size();
			Scene7viewerActivity.indicators = new TextView[dotsCount];
			for (int i = 0; i < dotsCount; i++) {
				Scene7viewerActivity.indicators[i] = new TextView(scene7Activity);
				Scene7viewerActivity.indicators[i].setText(".");
				Scene7viewerActivity.indicators[i].setTextSize(45);
				Scene7viewerActivity.indicators[i].setTypeface(null, Typeface.BOLD);
				// The first dot starts Gray and the rest start Light_Gray, matching the pager,
				// which opens on page 0.
				if (i == 0) {
					Scene7viewerActivity.indicators[i].setTextColor(scene7Activity.getResources().getColor(R.color.Gray));
				} else
					Scene7viewerActivity.indicators[i].setTextColor(scene7Activity.getResources().getColor(R.color.Light_Gray));
				indicators1.addView(Scene7viewerActivity.indicators[i]);
			}
			
			scene7Activity.productAdapter = new Scene7ImageAdapter(scene7Activity.products,
					scene7Activity);
			scene7Activity.gallery.setAdapter(scene7Activity.productAdapter);
			
		} 
		
	}
	
}
