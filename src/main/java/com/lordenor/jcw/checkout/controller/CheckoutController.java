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

/**
 * Entry point for checkout calls. Each method sets the silent flag and starts one request task
 * with this controller as its listener.
 */
public final class CheckoutController extends ResponseHandler{
	
	/**
	 * This holds the same ResultView that was passed to super. Results are forwarded to it by
	 * handleResult.
	 */
	private ResultView callback3 = null;
	public CheckoutController(ResultView callback) {
		super(callback);
		callback3 = callback;
	}

	@Override
	protected final void handleResult(final OperationalResult result) {
		callback3.showResult(result);
	}
	
	public final void getOrderDetails(String _id,List<NameValuePair> params){
		AppLog.log(TAG, "getOrderDetails");
		// silent is a single field shared by every request this controller starts. Set it before
		// startRequest so the new request sees the right value.
		this.silent = true;
		startRequest(new GetOrderDetailsRequest(this, params,_id));
	}
	public final void placeOrder(String _id,List<NameValuePair> params,boolean isSilent){
		AppLog.log(TAG, "placeOrder");
		// Only placeOrder lets the caller choose the flag. paypalExpressChkOut always clears it,
		// and the others always set it.
		this.silent = isSilent;
		startRequest(new PlaceOrderRequest(this, params,_id));
	}
	public final void updateOrderDetails(String _id,List<NameValuePair> params){
		AppLog.log(TAG, "updateOrderDetails");
		this.silent = true;
		startRequest(new UpdateOrderRequest(this, params,_id));
	}
	
	public final void getShippingMethod(String _id,List<NameValuePair> params){
		AppLog.log(TAG, "getShippingMethod");
		this.silent = true;
		startRequest(new ShippingMethodRequest(this, params,_id));
	}
	/**
	 * This uses the same UpdateOrderRequest as updateOrderDetails, so the two differ only in the
	 * log text.
	 */
	public final void updateCCPayPalOrder(String _id,List<NameValuePair> params){
		AppLog.log(TAG, "updateCCPayPalOrder");
		this.silent = true;
		startRequest(new UpdateOrderRequest(this, params,_id));
	}
	public final void validateCCPreAuth(String _id,List<NameValuePair> params){
		AppLog.log(TAG, "validateCCPreAuth");
		this.silent = true;
		startRequest(new ValidateCCPreAuthRequest(this, params,_id));
	}
	public final void paypalExpressChkOut(String _id,List<NameValuePair> params){
		AppLog.log(TAG, "paypalExpressChkOut");
		this.silent = false;
		startRequest(new PayPalExpressCheckoutRequest(this, params,_id));
	}
}
