package com.lordenor.jcw.browse_product.service;

import com.lordenor.jcw.browse_product.parsers.ProductFamilyListRequest;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.refine.fetch.ProductFamilyRefineRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Starts product family listing and refinement requests and forwards each result through
 * handleResult to the ResultView given at construction.
 */
public final class ProductFamilyListService extends ResponseHandler
{
	private ResultView handler = null;

	public ProductFamilyListService(final ResultView handler)
	{
		super(handler);
		this.handler = handler;
	}

	@Override
	protected final void handleResult(final OperationalResult opResult)
	{
		handler.showResult(opResult);
	}

	public final void loadProductFamilyListForWeb(final String url)
	{
		// TAG comes from ResponseHandler, because this class declares no log tag of its own.
		AppLog.debug(TAG, "Start getProductFamilyListinDataForWeb");
		this.silent = true;
		ProductFamilyListRequest parser = new ProductFamilyListRequest(this,
				url);
		startRequest(parser);
		AppLog.debug(TAG, "End getProductFamilyListinDataForWeb");
	}

	public final void refineProductFamilyList(final String url, final List<NameValuePair> nvps)
	{
		AppLog.debug(TAG, "getPFLRefineData");
		ProductFamilyRefineRequest parser = new ProductFamilyRefineRequest(
				this,nvps, url);
		startRequest(parser);
	}
	
	public final void loadProductFamilyList(final String url, final List<NameValuePair> nvps,
			boolean silent)
	{
		AppLog.debug(TAG, "getProductFamilyListingData");
		// The caller chooses silent here; since it is a field, the choice also holds for later
		// requests on this object until it is set again.
		this.silent = silent;
		ProductFamilyListRequest parser = new ProductFamilyListRequest(
				this,nvps, url);
		// The parser's state is locked before startRequest, so it is already locked when the
		// request starts; the web and refine loaders do not lock it.
		parser.getState().lock();
		startRequest(parser);
	}
}
