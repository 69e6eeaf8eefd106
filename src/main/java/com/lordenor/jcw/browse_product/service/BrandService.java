/*
 * Starts brand and category requests and passes each outcome to the ResultView given at
 * construction. Each load method builds a parser over the request and hands it to startRequest
 * from ResponseHandler. The ForWeb variants pass an already fetched JSON string instead of a URL
 * and parameter list, and they set silent to true first. Results come back through handleResult,
 * which logs and forwards them to the view.
 */
package com.lordenor.jcw.browse_product.service;

import com.lordenor.jcw.browse_product.parsers.BrandListParser;
import com.lordenor.jcw.browse_product.parsers.BrandLetterListParser;
import com.lordenor.jcw.browse_product.parsers.CategoryListParser;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;

import java.util.List;

import org.apache.http.NameValuePair;

public class BrandService extends ResponseHandler
{
	public static final String LOG_TAG = "JCWApp:" + BrandService.class.getSimpleName();
	/**
	 * Kept here as well as passed to super, so that handleResult can call showResult on it
	 * directly.
	 */
	private ResultView handler = null;

	public BrandService(final ResultView handler) {
		super(handler);
		this.handler = handler;
	}
	
	@Override
	protected final void handleResult(final OperationalResult opResult)
	{
		AppLog.debug(LOG_TAG, "default");
		handler.showResult(opResult);
	}
	
	public final void loadBrandsForWeb(String responseJson)
	{
		AppLog.debug(LOG_TAG, "Start getBrandsDataForWEb");
		// silent is a field of this object, so the true set here carries over to any later call on
		// the same instance unless something sets it again.
		this.silent = true;
		BrandLetterListParser parser = new BrandLetterListParser(this,responseJson);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getBrandsDataForWEb");
	}
	
	public final void loadBrands(String url, List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "Start getBrandsData");
		// Same parser type as loadBrandsForWeb, but built from the parameter list and URL instead
		// of a JSON string; silent keeps whatever value it already had.
		BrandLetterListParser parser = new BrandLetterListParser(this,nvps,url);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getBrandsData");
	}
	
	public final void loadBrandDetailsForWeb(String responseJson)
	{
		AppLog.debug(LOG_TAG, "Start getPerticulerBrandsDetailsForWeb");
		this.silent = true;
		BrandListParser parser = new BrandListParser(this,responseJson);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getPerticulerBrandsDetailsForWeb");
	}
	
	public final void loadBrandDetails(String url, List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "Start getPerticulerBrandsDetails");
		BrandListParser parser = new BrandListParser(this,nvps,url);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getPerticulerBrandsDetails");
	}
	
	public final void loadCategoriesForWeb(String responseJson)
	{
		AppLog.debug(LOG_TAG, "Start getCategoriesDataForWeb");
		this.silent = true;
		CategoryListParser parser = new CategoryListParser(this,responseJson);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getCategoriesDataForWeb");
	}
	
	public final void loadCategories(String url, List<NameValuePair> nvps)
	{
		AppLog.debug(LOG_TAG, "Start getCategoriesData");
		CategoryListParser parser = new CategoryListParser(this,nvps,url);
		startRequest(parser);
		AppLog.debug(LOG_TAG, "End getCategoriesData");
	}
}
