/*
 * WebView client for the vendor page that watches each URL for the vendor listener address
 * carrying an order id. When found, it saves the id with UserPreferences, stops loading, opens the
 * cart with the activities above it cleared, and finishes the vendor screen. onPageStarted and
 * shouldOverrideUrlLoading both run the same check.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;

/**
 * Watches for the vendor listener url, stores the order id it carries and
 * opens the cart.
 */
final class VendorLinkWebViewClient extends WebViewClient {
	
	final VendorLinkProductActivity vendorLinkActivity;
	
	VendorLinkWebViewClient(
			VendorLinkProductActivity vendorLinkActivity) {
		this.vendorLinkActivity = vendorLinkActivity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		AppLog.log("onPageStarted", "url=" + url);
		// The listener URL uses https only for one fixed host domain, compared case-insensitively,
		// and http otherwise. The path is always /vendor-listener.php.
		String hostUrl = "";
		if (AppConfig.hostDomain.equalsIgnoreCase("ios.shop.example")) {
			hostUrl = "https://" + AppConfig.hostDomain
					+ "/vendor-listener.php";
		} else {
			hostUrl = "http://" + AppConfig.hostDomain
					+ "/vendor-listener.php";
		}
		if (url.startsWith(hostUrl) && url.contains("order_id")) {

			// The id is everything after the first '=', so ".../vendor-listener.php?order_id=4711"
			// gives "4711". With no '=', the index becomes 0 and the whole URL is taken.
			int indexOfEqualString = url.indexOf("=") + 1;
			// At least two characters must follow the '=', so a one-character id is not stored.
			if (indexOfEqualString < (url.length() - 1)) {
				String orderId = url.substring(indexOfEqualString, url.length());
				UserPreferences.setOrderId(vendorLinkActivity, orderId);
				view.stopLoading();
				Intent intent = new Intent(vendorLinkActivity, CartActivity.class);
				// CLEAR_TOP closes any activities that sit above an existing cart activity in the
				// task, bringing the cart to the front.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				vendorLinkActivity.startActivity(intent);
				vendorLinkActivity.finish();
			}
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLog.log("shouldOverrideUrlLoading", "url=" + url);
		// Every URL, listener or not, is loaded in this WebView and true is returned, so links
		// stay in this WebView.
		view.loadUrl(url);
		String hostUrl = "";
		if (AppConfig.hostDomain.equalsIgnoreCase("ios.shop.example")) {
			hostUrl = "https://" + AppConfig.hostDomain
					+ "/vendor-listener.php";
		} else {
			hostUrl = "http://" + AppConfig.hostDomain
					+ "/vendor-listener.php";
		}
		if (url.startsWith(hostUrl) && url.contains("order_id")) {
			int indexOfEqualString = url.indexOf("=") + 1;
			if (indexOfEqualString < (url.length() - 1)) {
				String orderId = url.substring(indexOfEqualString, url.length());
				UserPreferences.setOrderId(vendorLinkActivity, orderId);
				view.stopLoading();
				Intent intent = new Intent(vendorLinkActivity, CartActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				vendorLinkActivity.startActivity(intent);
				vendorLinkActivity.finish();
			}
		} 
		return true;
	}
}
