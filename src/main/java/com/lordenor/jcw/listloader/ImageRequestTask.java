/*
 * Background load for ImageLoader. Checks the view still wants this URL before and after the
 * download. A non-null bitmap is cached and passed to ListLazyLoader, and the position's pending
 * entry is always released.
 */
package com.lordenor.jcw.listloader;

import android.graphics.Bitmap;

final class ImageRequestTask  implements Runnable {

	final ImageLoader loader;
	ImageRequest request;
	
	ImageRequestTask(final ImageLoader iLoader,final ImageRequest p)
	{
		this.loader = iLoader;
		request = p;
	}

	@Override
	public final void run() {
		try {
			if (loader.isViewReused(request))
				return;
			Bitmap bmp = loader.downloadBitmap(request.url);
		
			// Covers a view recycled during the download; its bitmap is then not put in the memory
			// cache.
			if (loader.isViewReused(request))
				return;
		
			if (bmp != null) {
				loader.memoryCache.put(request.url, bmp);
				DisplayInfo info = new DisplayInfo();
				info.setBitmap(bmp);
				info.setPosition(request.position);
				info.setView(request.view);
				 loader.listLoader.displayImage(info);
			}
		} finally {
			// Loaded or not, the position may ask for its image again.
			loader.requestDone(request);
		}
	}
}
