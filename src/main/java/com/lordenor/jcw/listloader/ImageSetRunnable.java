/*
 * Posted to the UI thread by ListLazyLoader to set a loaded bitmap on its view; a null bitmap
 * leaves the view unchanged.
 */
package com.lordenor.jcw.listloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class ImageSetRunnable implements Runnable {

	final ListLazyLoader listLoader;
	final Bitmap bitmap;
	final ImageView view;
	
	ImageSetRunnable(final ListLazyLoader loader,final Bitmap bmp,final ImageView vw)
	{
		this.listLoader=loader;
		this.bitmap=bmp;
		this.view=vw;
	}
	
	@Override
	public final void run() {
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
