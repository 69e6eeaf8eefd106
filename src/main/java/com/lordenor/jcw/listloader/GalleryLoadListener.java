/*
 * On each gallery selection, walks the visible positions. Each item with a URL from getNote gets
 * its memory-cached bitmap at once, or has its child's ImageView handed to
 * ImageLoader.displayImage for loading.
 */
package com.lordenor.jcw.listloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

public final class GalleryLoadListener implements AdapterView.OnItemSelectedListener {

	private ImageLoader loader;

	private Gallery gallery;

	private List<DetailsModel> items;

	private int imageViewId;

	@Override
	public final void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) {

		int iFirst = gallery.getFirstVisiblePosition();
		int iLast = gallery.getLastVisiblePosition();

		for (int i = iFirst; i <= iLast; i++) {
			if (i < items.size() && i >= 0) {
				DetailsModel item = items.get(i);
				String imageUrl = item.getNote();
				if(imageUrl!=null)
				{
					Bitmap bitmap = loader.getBitmap(imageUrl);
					if (bitmap != null) {
						int flbeginning = gallery.getFirstVisiblePosition();
						int fllast = gallery.getLastVisiblePosition();
						if (i >= flbeginning && i <= fllast) {
							// Child index is position minus first visible: with first visible 5,
							// position 7 is child 2.
							View vw = gallery.getChildAt(i - flbeginning);
							if (vw != null) {
								ImageView imgv = (ImageView) vw.findViewById(imageViewId);
								imgv.setImageBitmap(bitmap);
							}
						}

					} else {
						if (i >= iFirst && i <= iLast) {
							View vw = gallery.getChildAt(i - iFirst);
							if (vw != null) {

								ImageView imgv = (ImageView) vw.findViewById(imageViewId);
								// Passing the position lets ImageLoader skip a second request
								// while the same URL is still pending for it.
								loader.displayImage(imageUrl, imgv, i);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
