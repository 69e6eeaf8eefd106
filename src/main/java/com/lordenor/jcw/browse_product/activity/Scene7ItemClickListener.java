/*
 * Handles a tap on a gallery thumbnail by storing it as selectedIndex, moving the gallery
 * selection there and redrawing the thumbnails.
 */
package com.lordenor.jcw.browse_product.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

final class Scene7ItemClickListener implements AdapterView.OnItemClickListener {
	 final Scene7viewerActivity scene7Activity;

	 Scene7ItemClickListener(Scene7viewerActivity scene7Activity){
		 this.scene7Activity = scene7Activity;
	 }
	 @Override
	 public final void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position != -1) {
				
				scene7Activity.selectedIndex = position;
				// A position equal to the product count is not selected, but the adapter is still
				// notified.
				if (scene7Activity.selectedIndex != -1
						&& scene7Activity.selectedIndex != scene7Activity.products.size()) {
					 scene7Activity.gallery.setSelection(scene7Activity.selectedIndex,true);
				}
				
				((BaseAdapter) scene7Activity.gallery.getAdapter()).notifyDataSetChanged();
			}

	 }
}
