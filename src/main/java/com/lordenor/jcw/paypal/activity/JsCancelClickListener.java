/*
 * Cancel button handler for a JavaScript confirm dialog: it cancels the held JsResult, so the
 * page's confirm() call returns false.
 */
package com.lordenor.jcw.paypal.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsCancelClickListener implements DialogInterface.OnClickListener {
	final JsConfirmChromeClient chromeClient;

	final JsResult jsResult;

	JsCancelClickListener(JsConfirmChromeClient chromeClient, JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		jsResult.cancel();

	}

}
