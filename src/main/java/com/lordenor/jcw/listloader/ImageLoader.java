package com.lordenor.jcw.listloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.imagecache.DiskCache;
import com.lordenor.jcw.imagecache.MemoryCache;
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
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * [ImageLoader] : Loads list images through memory and file caches
 * 
 */
final class ImageLoader {
	private String TAG = "ImageLoader";
	MemoryCache memoryCache = new MemoryCache();
	
	/**
	 * Latest URL per view; weak keys let discarded views drop out.
	 */
	private Map<ImageView, String> imageTags = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	
	DiskCache fileCache;
	ExecutorService executor;

	int placeholderResId;
	
	ListLazyLoader listLoader = null;

	GalleryLoadListener galleryListener=null;
	
	private Bitmap placeholderBitmap = null;

	/**
	 * URL requested per list position while its load runs, used to skip a repeat request for that
	 * position.
	 */
	private Map<Integer, String> requestedUrls = Collections.synchronizedMap(new HashMap<Integer, String>());
	
	ImageLoader(ListLazyLoader listLoader) {
		fileCache = new DiskCache(listLoader.getAppContext());
		// Two downloads at a time; others wait in the pool.
		executor = Executors.newFixedThreadPool(2);		
		this.listLoader = listLoader;
		this.placeholderResId = R.drawable.icn_image_loading_small;
	}

	/**
	 * Decode the file
	 */
	private static Bitmap decodeFile(File f) {
		// Null when the file is missing or not decodable; samples down by powers of two toward 70
		// px.
		Bitmap b = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream stream1 = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(stream1, null, o);
			} finally {
				stream1.close();
			}

			// Find the correct scale value. It should be the power of 2.
			final int REQUIRED_SIZE = 70;
			// Example: 1024x768 gives 512x384 (2), 256x192 (4), 128x96 (8); 64 is below 70, so
			// scale is 8, about 128x96.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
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

		return b;
	}

	/**
	 * Copy the file from the stream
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
	 * Returns the bitmap from the file cache, or downloads it there first
	 */
	final Bitmap downloadBitmap(String url) {
		File f = fileCache.getCacheFile(url);

		// If the file is valid image in the cache
		Bitmap b = decodeFile(f);
		
		if (b != null)
			return b;

		// Download from the web
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
			// 30-second timeouts; any failure returns null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			try {
				// The download overwrites the cache file, so the next lookup decodes from disk.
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
			f.delete();
			return null;
		}
	}

	/**
	 * Get Bitmap from the cache
	 */
	final Bitmap getBitmap(String url) {
		// Memory cache only; no disk or network access here.
		return memoryCache.get(url);
	}

	/**
	 * displayImage
	 * @param urlString
	 * @param imageView
	 * @param position
	 */
	
	final void displayImage(String urlString, ImageView imageView,int position) {

		// Spaces are encoded before the URL becomes tag, cache key and request URL, so all three
		// match.
		urlString = urlString.replaceAll(" ", "%20");
		// Tagging first makes any earlier task for this view see it as reused.
		imageTags.put(imageView, urlString);
		Bitmap bitmap = memoryCache.get(urlString);
		if (bitmap != null) {
			
			imageView.setImageBitmap(bitmap);
		} 
		else 
		{
			String queuedImgPath=requestedUrls.get(position);
			if(queuedImgPath!=null && queuedImgPath.equals(urlString))
			{
			 AppLog.debug(TAG, "Request is already in queue");
			}
			else
			{
				// Replaces the entry for this position, so the table holds one URL per position.
				requestedUrls.put(position, urlString);
				ImageRequest p = new ImageRequest(this,urlString, imageView,position);
				executor.submit(new ImageRequestTask(this, p));
			}
			if(imageView==null)
			{
			 	AppLog.debug(TAG,"image view is null");
			}
			
			// The placeholder stays until a task delivers a bitmap.
			if(imageView!=null)
				imageView.setImageResource(this.placeholderResId);
		}
	}

	/**
	 * Forgets a finished request, loaded or not, so that its position may ask for it again.
	 */
	final void requestDone(ImageRequest p) {
		synchronized (requestedUrls) {
			if (p.url.equals(requestedUrls.get(p.position)))
				requestedUrls.remove(p.position);
		}
	}

	/**
	 * Is the view which is being reused
	 */
	final boolean isViewReused(ImageRequest p) {
		// The view counts as reused when its latest tag is not this request's URL.
		String tag = imageTags.get(p.view);
		boolean result=tag.equals(p.url);
		AppLog.debug(TAG, "imageViewReused: tag:" +tag+ " result:"+result);
		if (tag == null || result==false)
		{
			return true;
		}

		return false;
	}
}
