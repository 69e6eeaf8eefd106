/*
 * Starts product listing and product refinement requests and forwards each result through
 * handleResult to the ResultView given at construction.
 */
package com.lordenor.jcw.browse_product.service;

import com.lordenor.jcw.browse_product.parsers.ProductDetailsRequest;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.refine.fetch.ProductRefinementRequest;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ProductListService extends ResponseHandler {
	/**
	 * Kept next to the reference passed to super, so that handleResult can use it directly.
	 */
	private ResultView handler = null;

	public ProductListService(final ResultView handler) {
		super(handler);
		this.handler = handler;
	}

	@Override
	protected final void handleResult(final OperationalResult opResult) {
		handler.showResult(opResult);
	}

	public final void loadProductList(final String url,
			final List<NameValuePair> nvps) {
		AppLog.debug(TAG, "getProductListingData");
		// Both loaders set silent to false before starting, so each request here runs non-silent
		// even if an earlier call left the field true.
		this.silent = false;
		ProductDetailsRequest parser = new ProductDetailsRequest(
				this, nvps, url);
		startRequest(parser);
	}

	public final void refineProductList(final String url,
			final List<NameValuePair> nvps) {
		AppLog.debug(TAG, "getProductRefinementData");
		this.silent = false;
		ProductRefinementRequest parser = new ProductRefinementRequest(
				this, nvps, url);
		startRequest(parser);
	}

}
