/*
 * Loads images into ImageViews from an in-memory cache, then from disk-cache files, then over HTTP
 * on a five-thread pool. displayImage records the URL each view last asked for. ImageLoadTask and
 * BitmapDisplayRunnable check that record through isViewReused, so a recycled view never gets a
 * stale bitmap. Downloads are written to the cache file before decoding, so later calls find them
 * on disk.
 */
package com.lordenor.jcw.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.lordenor.jcw.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * [ImageCacheLoader] : Custom image caching & lazy loader
 * 
 */

public final class ImageCacheLoader {
    /**
     * Filled by ImageLoadTask after each background load; displayImage reads it first.
     */
    MemoryCache memoryCache = new MemoryCache();

    /** Maps the view to the image URL to avoid mismatch */
    private Map<ImageView, String> imageTags = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    DiskCache diskCache;

    ExecutorService executor;

    /**
     * Overwritten by every displayImage call and read later by BitmapDisplayRunnable, so the value
     * passed last applies to all loads still pending.
     */
    int placeholderFlag = 0;
    
    final int loadingImageResId = R.drawable.img_loading;

    public ImageCacheLoader(Context context) {
        diskCache = new DiskCache(context);

        // At most five downloads run at once; further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }

    private static Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass: reads width and height without allocating pixels.
            o.inJustDecodeBounds = true;

            FileInputStream stream1 = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(stream1, null, o);
            } finally {
                stream1.close();
            }

            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves while both halves stay at least 70. A 600x400 image goes to 300x200 (scale
            // 2), then 150x100 (scale 4). At 75x50 the loop stops because 50 < 70, so it decodes
            // at scale 4, near 150x100.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE
                        || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream stream2 = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(stream2, null, o2);
            } finally {
                stream2.close();
            }

        } catch (IOException e) {
        }

        // Null when the file is missing or unreadable (both IOExceptions) or does not decode as an
        // image.
        return b;
    }

    /**
     * Returns the image from the disk cache, or downloads it into the cache first.
     */
    final Bitmap downloadBitmap(String url) {
        File f = diskCache.getCacheFile(url);

        // If the file is valid image in the cache
        Bitmap b = decodeFile(f);
        // A missing or undecodable cache file gives null, which falls through to the download.
        if (b != null)
            return b;

        // Download from the web
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            try {
                // Opening the output truncates any existing cache file, so an undecodable one is
                // replaced.
                OutputStream os = new FileOutputStream(f);
                try {
                    copyStream(is, os);
                } finally {
                    os.close();
                }
            } finally {
                is.close();
                conn.disconnect();
            }
            return decodeFile(f);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Removes a partial or broken file so the next request downloads again.
            f.delete();
            return null;
        }
    }

    private static void copyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];
            while (true) {
                int count = is.read(bytes, 0, bytes.length);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * @param url image URL
     * @param imageView target view
     * @param flag 0 shows the loading image while the download runs
     */
    public final void displayImage(String url, ImageView imageView, int flag) {
        // Recorded before anything else, so a task started earlier for this view now sees a
        // different URL and drops its result.
        imageTags.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        placeholderFlag = flag;
        if (bitmap == null) {
            // A disk hit is decoded on the calling thread and is not added to memoryCache.
            bitmap = decodeFile(diskCache.getCacheFile(url));
        }
        if (bitmap != null)
        {
        	imageView.setImageBitmap(bitmap);
        	((View)imageView.getParent()).findViewById(R.id.topBrandText).setVisibility(View.GONE);
        }
        else {
            LoadRequest p = new LoadRequest(this, url, imageView);
            executor.submit(new ImageLoadTask(this, p));
            if(placeholderFlag==0) {
            	imageView.setImageResource(loadingImageResId);
            }
        }
    }

    /**
     * True if the view now shows another URL than the request.
     */
    final boolean isViewReused(LoadRequest photoToLoad) {
        String tag = imageTags.get(photoToLoad.view);
        // A view with no recorded URL also counts as reused, which cancels its load.
        if (tag == null || !tag.equals(photoToLoad.url))
            return true;
        return false;
    }
}
