/*
 * Holds an image URL and, once loaded, its bitmap. The bitmap is transient, so it is null after
 * deserialization while the URL survives.
 */
package com.lordenor.jcw.imagecache;

import android.graphics.Bitmap;

import java.io.Serializable;

public class RemoteImage implements Serializable {


	protected String url;
	protected transient Bitmap bitmap = null;

	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String text) {
		this.url = text;
	}
}
