/*
 * Runnable that asks the related-products scroll listener to load the images for the rows that are
 * currently visible.
 */
package com.lordenor.jcw.browse_product.activity;

final class RelatedProductRefreshTask implements Runnable {
	final RelatedProductActivity relatedProductActivity; 
	
	RelatedProductRefreshTask(RelatedProductActivity relatedProductActivity) {
		this.relatedProductActivity = relatedProductActivity;
	}
	
	@Override
	public final void run() {
		relatedProductActivity.scrollListener.loadVisibleImages();
	}
}
