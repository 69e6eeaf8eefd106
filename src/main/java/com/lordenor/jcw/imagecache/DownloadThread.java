/*
 * Worker thread that drains the ImageDownloader's shared request stack. It waits while the stack
 * is empty, pops the newest request, fetches its bitmap through downloadBitmap, stores it in the
 * request's RemoteImage and tells the listener. loadImage pushes and notifies under the same stack
 * lock, and stop ends the loop by interrupting.
 */
package com.lordenor.jcw.imagecache;

import android.graphics.Bitmap;

import com.lordenor.jcw.logging.AppLog;

final class DownloadThread extends Thread {
    final ImageDownloader downloader;
    
    DownloadThread(final ImageDownloader engine)
    {
        downloader = engine;
    }
    
    @Override
    public final void run() {
        try {
            while (true) {
                // Checked under the lock the pushing side notifies on, so no push is missed.
                synchronized (downloader.queue.requests) {
                    if (downloader.queue.requests.size() == 0) {
                        // wait releases the stack lock until loadImage calls notifyAll; an
                        // interrupt here throws InterruptedException, which ends run.
                        downloader.queue.requests.wait();
                    }
                }
   
                if (downloader.queue.requests.size() != 0) {
                    DownloadRequest imageToLoad;
                    synchronized (downloader.queue.requests) {
                        imageToLoad = downloader.queue.requests.pop();
                    }
                    Bitmap bmp = downloader.downloadBitmap(imageToLoad.url);
                    if (bmp != null) 
                    {
                        imageToLoad.image.setBitmap(bmp);
                        AppLog.info("CheckHexCode", "imageloader:"+imageToLoad.image);
                        // The listener runs on this worker thread, not the UI thread.
                        downloader.listener.onImageLoaded();
                    }
                }
                if (Thread.interrupted())
                    break;
            }
        } catch (InterruptedException e) {
        }
    }
}
