/*
 * Starts the requests behind a product family's detail view: the family detail, related parts,
 * customer reviews and image sets. Each loader builds its request object and passes it to
 * startRequest from ResponseHandler. Every outcome goes through handleResult straight to the
 * ResultView given at construction, so one view receives the results of all five loaders.
 */
package com.lordenor.jcw.browse_product.service;

import com.lordenor.jcw.browse_product.parsers.ProductFamilyDetailRequest;
import com.lordenor.jcw.browse_product.parsers.RelatedPartsRequest;
import com.lordenor.jcw.browse_product.parsers.ReviewDetailsParser;
import com.lordenor.jcw.browse_product.parsers.S7ImagesRequest;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;

import java.util.List;

import org.apache.http.NameValuePair;

public class ProductFamilyDetailService extends ResponseHandler
{
	public static final String LOG_TAG = "JCWApp:" + ProductFamilyDetailService.class.getSimpleName();
	private ResultView handler = null;

	public ProductFamilyDetailService(final ResultView handler)
	{
		super(handler);
		this.handler = handler;
	}
	
	@Override
	protected final void handleResult(final OperationalResult opResult)
	{
		// Forwards the result unchanged and, unlike the brand service, writes no log line.
		handler.showResult(opResult);
	}
	
	/**
	 * Unlike the ForWeb loaders in the brand and listing services, this one takes a URL and leaves
	 * silent as it is.
	 */
	public final void loadProductFamilyDetailForWeb(final String url)
	{
		AppLog.debug(LOG_TAG, "Start getProductFamilyDetailDataForWeb");
		ProductFamilyDetailRequest parser = new ProductFamilyDetailRequest(
				this,
				url);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getProductFamilyDetailDataForWeb");
	}
	
	public final void loadProductFamilyDetail(final String url, final List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "getProductFamilyDetailData");
		// Same request type as loadProductFamilyDetailForWeb, built with the parameter list as
		// well as the URL.
		ProductFamilyDetailRequest parser = new ProductFamilyDetailRequest(
				this,nvps,
				url);
		startRequest(parser);
	}
	
	public final void loadRelatedProducts(final String url, final List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "getRelatedProducts");
		RelatedPartsRequest parser = new RelatedPartsRequest(
				this,nvps,
				url);
		startRequest(parser);
	}
	
	public final void loadCustomerReviews(final String url, final List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "getCustomerReviews");
		ReviewDetailsParser parser = new ReviewDetailsParser(
				this,nvps,
				url);
		startRequest(parser);
	}
	
	public final void loadProductFamilyS7Images(final String url, final List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "getProductFamilyS7Images");
		S7ImagesRequest parser = new S7ImagesRequest(
				this,nvps,
				url);
		startRequest(parser);
	}
}
