package com.lordenor.jcw.imagecache;

/**
 * DownloadRequest : URL and the image it fills
 */
final class DownloadRequest {
	/**
	 * URL to fetch; the downloaded bitmap is stored into image.
	 */
	public String url;
	public RemoteImage image;

	public DownloadRequest(String u, RemoteImage imageIn) {
		url = u;
		image = imageIn;
	}
}
