/*
 * Runnable that asks the cart activity's scroll listener to load images for the rows currently
 * visible.
 */
package com.lordenor.jcw.cart.activity;

final class CartRefreshRunnable implements Runnable {
	final CartActivity activity;
	CartRefreshRunnable(CartActivity cartactivity)
	{
		activity = cartactivity;
	}

	public final void run() {
		activity.scrollListener.loadVisibleImages();
	}
}
