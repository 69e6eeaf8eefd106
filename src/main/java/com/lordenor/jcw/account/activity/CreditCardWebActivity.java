/*
 * Hosts a WebView that loads a card-entry page from AppConfig.hostDomain with JavaScript on, a
 * CreditCardWebClient as its client and a CreditCardJsBridge exposed to page script as android.
 * readCardResult runs script that passes the first div's text to android.ReturnJSONFromForm when a
 * URL containing /bt_listener.php is reached.
 */
package com.lordenor.jcw.account.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;

/**
 * Activity for Adding Credit Card from Web
 */
public class CreditCardWebActivity extends BaseActivity implements ResultView {

	private WebView webView;
	private String activityName = "ACTIVITY";

	public CreditCardWebActivity() {
		super(true);
	}

	/**
	 * reads the form result once the listener page has loaded
	 */
	static void readCardResult(final WebView view, final String url) {
		// Matches by substring, so any URL that contains the listener path triggers the call,
		// whatever its host or query.
		if (url.contains("/bt_listener.php")) {
			view.loadUrl("javascript:android.ReturnJSONFromForm(document.getElementsByTagName('div')[0].innerText);");
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_credit_card_web,
				R.layout.title_text_button);

		final TextView titleButton = (TextView) findViewById(R.id.titleText);
		titleButton.setText(getResources().getString(R.string.add_credit_card));
		findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);
		webView = (WebView) findViewById(R.id.webViewCards);
		final DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		final double screenSize = metrics.widthPixels;
		final double actualSize = 360;
		// The initial scale is the screen width divided by 360, as a percent: a screen 1080 pixels
		// wide gives 3.0 and a scale of 300.
		final double SizePercent = screenSize / actualSize;
		final int changeInSizePercent = (int) (SizePercent * 100);
		webView.setInitialScale(changeInSizePercent);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new CreditCardWebClient(
				CreditCardWebActivity.this));
		// Registered before the page loads, under the same name that the script in readCardResult
		// calls.
		webView.addJavascriptInterface(new CreditCardJsBridge(
				CreditCardWebActivity.this, CreditCardWebActivity.this),
				"android");
		webView.loadUrl("https://" + AppConfig.hostDomain
				+ "/braintree.php?app=apw&savecard=1&showlabel=1");

	}
}
