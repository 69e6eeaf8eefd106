/*
 * Notified by ImageDownloader each time a RemoteImage receives its bitmap.
 */
package com.lordenor.jcw.imagecache;

public interface ImageCallback {
    public void onImageLoaded();
}
