package com.lordenor.jcw.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.response.ResponseHandler;

/**
 * Application Handler of WebView Page.
 */
final class WebPageClient extends WebViewClient {

    /**
     * Activity field.
     */
    final BaseActivity activity;
    /**
     * ResponseHandler reference field.
     */
    ResponseHandler loader;
    /**
     * URL part that shows the progress when a page containing it starts loading.
     */
    private String pageMarker;

    /**
     * Instantiates a new web page client.
     * 
     * @param activity
     *            the {@link BaseActivity}.
     * @param act
     *            the {@link Activity}.
     * @param id
     *            the URL part that shows the progress
     */
    WebPageClient (final BaseActivity activity, final Activity act, final String id) {
        super();
        this.activity = activity;
        this.hostActivity = act;
        // The host activity must implement ResultView, or this cast throws ClassCastException
        // during construction.
        this.loader = new AccountService((ResultView) this.hostActivity);
        this.pageMarker = id;
    }

    /**
     * Host activity.
     */
    private Activity hostActivity;

    @Override
    public final void onPageFinished (final WebView view, final String url) {
        this.activity.hideProgress();
    }

    @Override
    public final void onPageStarted (final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Progress appears only for URLs containing the marker, but onPageFinished hides it for
        // every page. The marker must be non-null, or contains throws NullPointerException.
        if (url.contains(this.pageMarker)) {
            this.activity.showProgress();
        }
    }
}
