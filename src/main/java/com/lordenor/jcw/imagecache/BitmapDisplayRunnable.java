/*
 * Runs on the UI thread after a background load. It shows the bitmap, or the loading image when
 * none came back and the loader's placeholder flag is 0. It does nothing once the view has been
 * given another URL.
 */
package com.lordenor.jcw.imagecache;

import android.graphics.Bitmap;
import android.view.View;

import com.lordenor.jcw.R;

/**
 * [BitmapDisplayRunnable] : Shows a loaded bitmap on the UI thread
 * */
final class BitmapDisplayRunnable implements Runnable {
    Bitmap bitmap;
    LoadRequest request;
    final ImageCacheLoader loader;

    public BitmapDisplayRunnable(ImageCacheLoader loader, Bitmap b, LoadRequest p) {
        this.loader = loader;
    	bitmap = b;
        request = p;
    }

    @Override
    public final void run() {
    	// abort if another view has reused
        if (loader.isViewReused(request))
            return;
        if (bitmap != null) {
        	// The view's parent is cast to View and must hold a view with the topBrandText id.
        	request.view.setImageBitmap(bitmap);
            ((View)request.view.getParent()).findViewById(R.id.topBrandText).setVisibility(View.GONE);
        }
        else {
            if(loader.placeholderFlag==0) {
            	request.view.setImageResource(loader.loadingImageResId);
            }
        }
    }
}
