/*
 * Shows the help and FAQ screen: after the base layout is set up it titles the page, reports a
 * page view to the tracker, hides the left header button and loads a help page URL from string
 * resources into a WebView.
 */
package com.lordenor.jcw.account.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.logging.AppLog;

import java.util.LinkedHashMap;

/**
 * The Class HelpAndFAQsActivity.
 */
public class HelpAndFAQsActivity extends BaseActivity {

	/** The TAG. */
	public static final String TAG = "StoreApp:" + HelpAndFAQsActivity.class.getSimpleName();

	/**
	 * Instantiates a new help and fa qs activity.
	 */
	public HelpAndFAQsActivity() {
		super(true);
	}	

	/* (non-Javadoc)
	 * @see com.lordenor.jcw.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.help_faq);
		setupLayout(R.layout.activity_help_faqs, R.layout.title_text_button);

		// Both custom-variable maps are empty and the last two arguments are empty strings, so
		// only the three page names are reported.
		OmnitureTracker.getInstance().trackPage(getString(R.string.help_faqs), getString(R.string.about_us_page), getString(R.string.about_us_page), new LinkedHashMap<Integer,String>(),new LinkedHashMap<Integer,String>(),"","");

		((TextView)findViewById(R.id.titleText)).setText(getResources().getString(R.string.help_faq));
		findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);
		WebView webView = (WebView)findViewById(R.id.helpFAQsWebView);
		// If getAssets returns null, only a debug line is logged and the WebView is left without
		// content.
		if(getAssets()!=null)
			webView.loadUrl(getResources().getString(R.string.asset_file_help));
		else
			AppLog.debug(TAG, "File Not Found");
	}
}
