/*
 * Pairs a URL with the ImageView it is meant for in one ImageCacheLoader load.
 */
package com.lordenor.jcw.imagecache;

import android.widget.ImageView;

final class LoadRequest {
	final ImageCacheLoader loader;
	public String url;
	public ImageView view;

	public LoadRequest(ImageCacheLoader loader,String urlString, ImageView vw) {
		this.loader = loader;
		url = urlString;
		view = vw;
	}
}
