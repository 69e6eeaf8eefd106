/*
 * Maps a URL to a SoftReference to its bitmap, so the garbage collector may reclaim bitmaps under
 * memory pressure while the keys stay.
 */
package com.lordenor.jcw.imagecache;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * [MemoryCache] : bitmaps kept in memory by URL, released when memory runs low.
 */
public final class MemoryCache {

	/**
	 * synchronizedMap makes each single get, put and clear thread-safe, but not a get followed by
	 * a put.
	 */
	private final Map<String, SoftReference<Bitmap>> cache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

	public final Bitmap get(String url) {
		SoftReference<Bitmap> ref = cache.get(url);
		// A reclaimed bitmap returns null just like an unknown URL, and its key stays in the map
		// until it is replaced or cleared.
		return ref == null ? null : ref.get();
	}

	public final void put(String url, Bitmap bitmap) {
		// A second put for the same URL replaces the earlier reference.
		cache.put(url, new SoftReference<Bitmap>(bitmap));
	}

	public final void clear() {
		cache.clear();
	}
}
