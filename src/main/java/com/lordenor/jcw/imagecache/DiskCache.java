package com.lordenor.jcw.imagecache;

import android.content.Context;

import java.io.File;

/**
 * [DiskCache] : Disk Caching
 * 
 */
public final class DiskCache {

    @SuppressWarnings("unused")
	private final
    String cacheFolderName = "JCWLazyList";

    private File cacheDir;

    /**
     * Uses external storage when mounted, else the app cache directory.
     */
    public DiskCache(Context context) {
        // Uses the app cache directory when external storage is not mounted; mkdirs also creates
        // missing parents.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED))
        	
            cacheDir = new File(android.os.Environment
                    .getExternalStorageDirectory(), "JCWLazyList");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * @param url image URL
     * @return cache file named by the URL's hash code
     */
    public final File getCacheFile(String url) {
        // Named by hashCode, so two URLs with equal hash codes share one file.
        String filename = String.valueOf(url.hashCode());
        return (filename != null) ? new File(cacheDir, filename) : null;
    }

    /**
     * Deletes all cached files.
     */
	public final void clearCache() {
        // listFiles returns null when the directory is missing or unreadable; nothing is deleted
        // then.
        File[] files = cacheDir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
        	if(f!=null)
        		f.delete();
		}
    }

}
