/*
 * Shows the activity's progress indicator when each page starts loading. When the page finishes,
 * it passes the view and URL to readCardResult before hiding the indicator.
 */
package com.lordenor.jcw.account.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class CreditCardWebClient extends WebViewClient {
    final CreditCardWebActivity activity;

    CreditCardWebClient(CreditCardWebActivity creditCardWebActivity) {
        activity = creditCardWebActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String s) {
        CreditCardWebActivity.readCardResult(webView, s);
        activity.hideProgress();
    }

    @Override
    public final void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);

        activity.showProgress();

    }
}
