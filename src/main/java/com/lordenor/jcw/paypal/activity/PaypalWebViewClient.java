/*
 * Watches page loads in the PayPal web view and closes the checkout activity once navigation
 * reaches a known return or cancel address. A URL starting with the activity's returnUrl counts as
 * success; one starting with cancelUrl or with a fixed payment-page prefix counts as failure. In
 * both cases the PayPal token goes into the result intent and the activity finishes with result
 * code 10. The same test runs in shouldOverrideUrlLoading and in onPageStarted, so the result is
 * set whether or not the web view asks first before navigating.
 */
package com.lordenor.jcw.paypal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordenor.jcw.logging.AppLog;

final class PaypalWebViewClient extends WebViewClient {

	final PaypalCheckoutActivity activity;

	PaypalWebViewClient(PaypalCheckoutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		AppLog.debug(PaypalCheckoutActivity.LOG_TAG, "onPageFinished:"+url);
		// Any finished page hides the progress indicator that PaypalCheckoutActivity.onCreate
		// shows before requesting the link.
		activity.hideProgress();

	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AppLog.debug(PaypalCheckoutActivity.LOG_TAG, "onPageStarted:"+url);
		AppLog.debug(PaypalCheckoutActivity.LOG_TAG, "handlePayPalResponseUrl======url=" + url + "\nreturnURL=" + activity.returnUrl);
	   Intent intent = new Intent();
		if (url.startsWith(activity.returnUrl)) {
			// Stopping the load keeps the return page from rendering while the activity closes;
			// mPaypalBean is set in showResult before the first page loads.
			view.stopLoading();
			
			intent.putExtra("PAYPAL_SUCCESS_INTENT", true);
			intent.putExtra("TOKEN_NUMBER_INTENT", activity.mPaypalBean.getTokenNumber());
			activity.setResult(10, intent);
			 activity.finish();
		} else if (url.startsWith(activity.cancelUrl) || url.startsWith("https://memcache.hydra.staging.shop.example/checkout/payment/")) {

			view.stopLoading();
			
			intent.putExtra("PAYPAL_SUCCESS_INTENT", false);
			intent.putExtra("TOKEN_NUMBER_INTENT", activity.mPaypalBean.getTokenNumber());
			activity.setResult(10, intent);
			 activity.finish();
		}

	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLog.debug(PaypalCheckoutActivity.LOG_TAG, "shouldOverrideUrlLoading url=" + url);
		AppLog.debug(PaypalCheckoutActivity.LOG_TAG, "handlePayPalResponseUrl======url=" + url + "\nreturnURL=" + activity.returnUrl);
		Intent intent = new Intent();
		if (url.startsWith(activity.returnUrl)) {
			view.stopLoading();
			
			intent.putExtra("PAYPAL_SUCCESS_INTENT", true);
			intent.putExtra("TOKEN_NUMBER_INTENT", activity.mPaypalBean.getTokenNumber());
			activity.setResult(10, intent);
			 activity.finish();
			// Returning true keeps the web view from loading the matched URL.
			return true;
		} else if (url.startsWith(activity.cancelUrl) || url.startsWith("https://memcache.hydra.staging.shop.example/checkout/payment/")) {

			view.stopLoading();
			
			intent.putExtra("PAYPAL_SUCCESS_INTENT", false);
			intent.putExtra("TOKEN_NUMBER_INTENT", activity.mPaypalBean.getTokenNumber());
			activity.setResult(10, intent);
			 activity.finish();
			return true;
		}
		// Only the two prefixes above are kept from loading; any other url loads as usual.
		return false;
	}

}
