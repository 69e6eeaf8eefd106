/*
 * Starts two kinds of requests through the inherited startRequest: app-indexing data and the
 * mobile app configuration. Each request gets this manager as its response handler. Every result
 * that reaches handleResult is forwarded to the ResultView given in the constructor.
 */
package com.lordenor.jcw.manager;

import com.lordenor.jcw.webservice.AppIndexingRequest;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.home.tasks.MobileAppConfigTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestManager extends ResponseHandler {

	public static final String TAG = "JCWApp:" + RequestManager.class.getSimpleName();
	/**
	 * Kept here as well as in the superclass because handleResult calls showResult on it directly.
	 */
	private ResultView listener=null;

	public RequestManager(ResultView listener) {
		super(listener);
		this.listener = listener;
		
	}

	@Override
	protected final void handleResult(OperationalResult result) {

		int resultCode = result.getOperationalCode();

		// The switch has only a default branch, so every operational code reaches showResult.
		switch (resultCode) {

		
			default:
				AppLog.info(TAG, "default");
				
				listener.showResult(result);

				break;

		}
	}
	

	public final void loadAppIndexingData(String Category, List<NameValuePair> params) {

		AppLog.info(TAG, "Start getAppIndexingData");

		// The category string becomes the request id of the indexing request.
		AppIndexingRequest appIndexingRequest = new AppIndexingRequest(this,params,Category);
		startRequest(appIndexingRequest);
		AppLog.info(TAG, "End getAppIndexingData");
	}

	public final void loadAppConfiguration( List<NameValuePair> urlParams){
		
		AppLog.d(TAG, "Start getAppConfiguration");
		
				// The configuration task always targets AppConfig.contentUrl, with the given URL
				// parameters.
				MobileAppConfigTask getMobileConfig = new MobileAppConfigTask(this, urlParams, AppConfig.contentUrl);
	 
	    		startRequest(getMobileConfig);
				
		AppLog.d(TAG, "End getAppConfiguration");
		
	}
	
}
