/*
 * OK button handler for a JavaScript confirm dialog: it confirms the held JsResult, so the page's
 * confirm() call returns true.
 */
package com.lordenor.jcw.paypal.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
	final JsConfirmChromeClient chromeClient;

	final JsResult jsResult;

	JsConfirmClickListener(JsConfirmChromeClient chromeClient, JsResult jsResult) {
		this.chromeClient = chromeClient;
		this.jsResult = jsResult;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		jsResult.confirm();

	}

}
