package com.lordenor.jcw.listloader;

import android.widget.ImageView;

final class ImageRequest {
	final ImageLoader iLoader;
	public String url;
	public ImageView view;
	/**
	 * List position of the row, checked for visibility when the bitmap arrives.
	 */
	public int position;
	
	/**
	 * ImageRequest constructor
	 * @param loader
	 * @param urlString
	 * @param vw
	 * @param pos
	 */
	public ImageRequest(ImageLoader  loader,String urlString, ImageView vw,int pos) {
		this.iLoader=loader;
		url = urlString;
		view = vw;
		position = pos;
	}
}
