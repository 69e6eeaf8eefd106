/*
 * Fills RemoteImage objects with bitmaps. loadImage decodes an existing disk-cache file at once.
 * Otherwise it pushes a DownloadRequest onto the shared stack and starts the single DownloadThread
 * on first use. That thread calls downloadBitmap, which downloads into the cache file and decodes
 * it, and the listener is told after each bitmap is set. The thread is started only once, so after
 * stop interrupts it, loadImage does not start it again.
 */
package com.lordenor.jcw.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lordenor.jcw.logging.AppLog;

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

public class ImageDownloader {
    public static final String TAG = "JCWApp:" + ImageDownloader.class.getSimpleName();

    /**
     * Called from the loadImage caller's thread on a cache hit and from DownloadThread after a
     * download.
     */
    ImageCallback listener;

    private Map<String, RemoteImage> imageByUrl = Collections
            .synchronizedMap(new WeakHashMap<String, RemoteImage>());

    /**
     * Guarded by synchronizing on its requests stack, which DownloadThread also waits on.
     */
    RequestQueue queue = new RequestQueue();

    DownloadThread downloadThread = new DownloadThread(this);

    DiskCache diskCache;

    public ImageDownloader(ImageCallback listener, Context applicationContext) {
        this.listener = listener;
        diskCache = new DiskCache(applicationContext.getApplicationContext());
    }

    private static Bitmap decodeFile(File f) {
        Bitmap bmp = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            // For a missing file, the exception is swallowed and the second open fails the same
            // way, so null is returned.
            FileInputStream bounds = new FileInputStream(f);
            BitmapFactory.decodeStream(bounds, null, opts);
            bounds.close();
        } catch (IOException e) {
        }
        int scale = 1;
        final int REQUIRED_SIZE = 180;
        if (opts.outHeight > REQUIRED_SIZE || opts.outWidth > REQUIRED_SIZE) {
            // Rounds log2(longer side / 180) to the nearest whole number. For 1000x600, 1000/180
            // is about 5.56, log2 about 2.47, rounded to 2, so scale 4 and about 250x150. Rounding
            // can leave the longer side above or below 180.
            scale = (int) Math.pow(
                    2,
                    (int) Math.round(Math.log(REQUIRED_SIZE
                            / (double) Math.max(opts.outHeight, opts.outWidth))
                            / Math.log(0.5)));
        }

        AppLog.info(TAG, "Scale:" + scale);
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        opts.inTempStorage = new byte[16 * 1024];
        try {
            FileInputStream is = new FileInputStream(f);
            bmp = BitmapFactory.decodeStream(is, null, opts);
            is.close();
        } catch (IOException e) {
        }
        return bmp;
    }

    /**
     * A read or write failure is rethrown, so downloadBitmap deletes the partial file and returns
     * null.
     */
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
     * @return the cached or downloaded bitmap, or null
     */
    public final Bitmap downloadBitmap(String url) {
        File f = diskCache.getCacheFile(url);

        // If the file is valid image in the cache
        Bitmap b = decodeFile(f);
        if (b != null)
            return b;

        // Download from the web
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl
                    .openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            InputStream is = conn.getInputStream();
            try {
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
            // Removes a partial or undecodable file so a later request downloads again.
            f.delete();
            return null;
        }
    }

    /**
     * Clears the disk cache and stops the download thread.
     */
    public final void stop() {
        // Deletes every file in the cache directory; DiskCache instances built elsewhere in the
        // app can resolve to the same directory.
        diskCache.clearCache();
        // The thread stops at its wait or at its interrupted check after the request in hand.
        downloadThread.interrupt();
    }

    /**
     * Loads the image from the disk cache, or queues it for download.
     */
    public final void loadImage(RemoteImage remoteImage) {

        // A RemoteImage without a URL is ignored and the listener is not called.
        if (remoteImage.getUrl() == null) {
            return;
        }
        File file = diskCache.getCacheFile(remoteImage.getUrl());
        AppLog.info(TAG, "Image URL:" + remoteImage.getUrl());

        // Decoded on the caller's thread; on a hit the listener runs before loadImage returns.
        Bitmap bmp = decodeFile(file);
        if (bmp != null) {
            AppLog.info(TAG, "Loading from Cache");
            remoteImage.setBitmap(bmp);
            listener.onImageLoaded();
        } else {
            AppLog.info(TAG, "Loading from Server");
            imageByUrl.put(remoteImage.getUrl(), remoteImage);
            String url = remoteImage.getUrl();
            DownloadRequest nextTask = new DownloadRequest(url, remoteImage);
            synchronized (queue.requests) {
                // The push and notifyAll happen under the lock DownloadThread holds while checking
                // for emptiness, so a push between its check and its wait is not missed.
                queue.requests.push(nextTask);
                queue.requests.notifyAll();
            }
            // getState is NEW only before the first start.
            if (downloadThread.getState() == Thread.State.NEW) {
                downloadThread.start();
            }
        }
    }
}
