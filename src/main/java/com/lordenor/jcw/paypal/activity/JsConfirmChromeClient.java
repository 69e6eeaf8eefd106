/*
 * Replaces the web view's JavaScript confirm prompt with a native AlertDialog whose OK and Cancel
 * buttons confirm or cancel the page's pending JsResult.
 */
package com.lordenor.jcw.paypal.activity;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class JsConfirmChromeClient extends WebChromeClient {

	final PaypalCheckoutActivity activity;

	JsConfirmChromeClient(PaypalCheckoutActivity activity) {

		this.activity = activity;
	}

	@Override
	public final boolean onJsConfirm(WebView view, String url, String message,
			final JsResult result) {

		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new JsConfirmClickListener(this, result))
				.setNegativeButton(android.R.string.cancel,
						new JsCancelClickListener(this, result)).create()
				.show();

		// Returning true tells the web view the prompt is handled here, so it shows none of its
		// own and waits for the JsResult.
		return true;
	}

}
