/*
 * Holds the image references for one product image, from a base image through a thumbnail to three
 * zoom sizes, on top of the RemoteImage base type.
 */
package com.lordenor.jcw.browse_product.bean;

import com.lordenor.jcw.imagecache.RemoteImage;
import java.io.Serializable;

public final class Products7ImageBean extends RemoteImage implements Serializable 
{
	private String image;
	/**
	 * Starts as an empty string, so getThumbImage returns "" rather than null before any set; the
	 * other image fields start as null.
	 */
	private String thumbImage="";
	private String zoomSmallImage;
	private String zoomMidImage;
	private String zoomBigImage;
	
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getZoomBigImage() {
		return zoomBigImage;
	}
	public String getThumbImage() {
		return thumbImage;
	}
	public void setThumbImage(String thumbImage) {
		this.thumbImage = thumbImage;
	}
	public void setZoomSmallImage(String zoomSmallImage) {
		this.zoomSmallImage = zoomSmallImage;
	}
	public void setZoomBigImage(String zoomBigImage) {
		this.zoomBigImage = zoomBigImage;
	}
	
	@Override
	public String toString() {
		return "Products7ImageBean [image=" + image + ", thumb_image="
				+ thumbImage + ", zoom_small_image=" + zoomSmallImage
				+ ", zoom_mid_image=" + zoomMidImage + ", zoom_big_image="
				+ zoomBigImage + "]";
	}
}
