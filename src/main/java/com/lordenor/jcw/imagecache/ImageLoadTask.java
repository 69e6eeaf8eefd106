/*
 * Background step of ImageCacheLoader.displayImage. Skips views already given another URL, then
 * reads or downloads the bitmap and caches it in memory. It checks the view again before posting a
 * BitmapDisplayRunnable to the view's Activity.
 */
package com.lordenor.jcw.imagecache;

import android.app.Activity;
import android.graphics.Bitmap;

final class ImageLoadTask implements Runnable {
	final ImageCacheLoader loader;
	LoadRequest request;

	ImageLoadTask(ImageCacheLoader loader, LoadRequest p) {
		this.loader = loader;
		request = p;
	}

	@Override
	public final void run() {
		if (loader.isViewReused(request))
			return;
		Bitmap bmp = loader.downloadBitmap(request.url);
		loader.memoryCache.put(request.url, bmp);
		if (loader.isViewReused(request))
			return;
		BitmapDisplayRunnable bd = new BitmapDisplayRunnable(loader, bmp, request);
		Activity activity = (Activity) request.view.getContext();
		activity.runOnUiThread(bd);
	}
}
