/*
 * Runnable that tells the cart editor's scroll listener to load images for the rows now on screen.
 */
package com.lordenor.jcw.cart.activity;

final class EditCartRefreshRunnable implements Runnable {
	final EditCartActivity activity;
	EditCartRefreshRunnable(EditCartActivity editcartactivity)
	{
		activity = editcartactivity;
	}

	public final void run() {
		activity.scrollListener.loadVisibleImages();
	}
}
