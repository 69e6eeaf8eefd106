package com.lordenor.jcw.listloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * [DisplayInfo] : Custom data object for display image for ListLazyLoader
 * 
 */
final class DisplayInfo {

	/** Bitmap */
	private Bitmap bitmap = null;
	/** ImageView position */
	private int position = 0;
	/** ImageView Object */
	private ImageView view = null;

	/**
	 * ImageView 
	 * @return
	 */
	public final ImageView getView() {
		return view;
	}

	/**
	 * position
	 * @param position
	 */
	public final void setPosition(int position) {
		// List index of the row, used to check it is still visible before drawing.
		this.position = position;
	}

	/**
	 * Bitmap
	 * @param bitmap
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * set ImageView
	 * @param view
	 */
	public final void setView(ImageView view) {
		// A non-null view makes ListLazyLoader post the bitmap to the UI thread; null makes it
		// look up the row itself.
		this.view = view;
	}

	/**
	 * Bitmap
	 * @return
	 */
	public final Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * position
	 * @return
	 */
	public final int getPosition() {
		return position;
	}
}
