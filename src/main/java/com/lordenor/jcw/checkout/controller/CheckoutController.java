/*
 * Drives the checkout network calls for one screen. Each public method logs its name, sets the
 * inherited silent flag and then starts one request object, built with this handler as its
 * listener and with the caller's parameters and service URL. Results come back through
 * handleResult, which passes every OperationalResult to the ResultView given at construction.
 * Because silent is a single field on this handler, each call overwrites the value left by the
 * previous call.
 */
package com.lordenor.jcw.checkout.controller;

import com.lordenor.jcw.checkout.request.GetOrderDetailsRequest;
import com.lordenor.jcw.checkout.request.PayPalExpressCheckoutRequest;
import com.lordenor.jcw.checkout.request.PlaceOrderRequest;
import com.lordenor.jcw.checkout.request.ShippingMethodRequest;
import com.lordenor.jcw.checkout.request.UpdateOrderRequest;
import com.lordenor.jcw.checkout.request.ValidateCCPreAuthRequest;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.response.callback.ResultView;

import java.util.List;

import org.apache.http.NameValuePair;

public final class CheckoutController extends ResponseHandler{
	
	/**
	 * Holds the same object that was passed to super, so that handleResult can call showResult on
	 * it.
	 */
	private ResultView resultView = null;
	public CheckoutController(ResultView callback) {
		super(callback);
		resultView = callback;
	}

	@Override
	protected final void handleResult(final OperationalResult result) {
		resultView.showResult(result);
	}
	
	public final void getOrderDetails(String serviceUrl,List<NameValuePair> params){
		AppLog.log(TAG, "getOrderDetails");
		this.silent = true;
		startRequest(new GetOrderDetailsRequest(this, params,serviceUrl));
	}
	/**
	 * This is the only call that takes its silent flag from the caller. paypalExpressChkOut fixes
	 * the flag to false, and all the other calls fix it to true.
	 */
	public final void placeOrder(String serviceUrl,List<NameValuePair> params,boolean isSilent){
		AppLog.log(TAG, "placeOrder");
		// The flag is set before startRequest so that the request starts with this call's value
		// rather than the previous one.
		this.silent = isSilent;
		startRequest(new PlaceOrderRequest(this, params,serviceUrl));
	}
	public final void updateOrderDetails(String serviceUrl,List<NameValuePair> params){
		AppLog.log(TAG, "updateOrderDetails");
		this.silent = true;
		startRequest(new UpdateOrderRequest(this, params,serviceUrl));
	}
	
	public final void getShippingMethod(String serviceUrl,List<NameValuePair> params){
		AppLog.log(TAG, "getShippingMethod");
		this.silent = true;
		startRequest(new ShippingMethodRequest(this, params,serviceUrl));
	}
	/**
	 * Builds the same UpdateOrderRequest, with the same arguments, as updateOrderDetails. The two
	 * methods differ only in the name they log.
	 */
	public final void updateCCPayPalOrder(String serviceUrl,List<NameValuePair> params){
		AppLog.log(TAG, "updateCCPayPalOrder");
		this.silent = true;
		startRequest(new UpdateOrderRequest(this, params,serviceUrl));
	}
	public final void validateCCPreAuth(String serviceUrl,List<NameValuePair> params){
		AppLog.log(TAG, "validateCCPreAuth");
		this.silent = true;
		startRequest(new ValidateCCPreAuthRequest(this, params,serviceUrl));
	}
	public final void paypalExpressChkOut(String serviceUrl,List<NameValuePair> params){
		AppLog.log(TAG, "paypalExpressChkOut");
		this.silent = false;
		startRequest(new PayPalExpressCheckoutRequest(this, params,serviceUrl));
	}
}
