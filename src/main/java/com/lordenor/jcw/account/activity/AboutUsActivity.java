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
 * AboutUs Activity to display about us screen. This screen contains basic
 * information details to entire App. 
 *
 */
public class AboutUsActivity extends BaseActivity{

	/**
	 * Log tag for this screen, prefixed "JCWApp:" like the other account screens.
	 */
	public static final String TAG = "JCWApp:" + AboutUsActivity.class.getSimpleName();
	
	public AboutUsActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * Setting this string value to the title that should be displayed in
		 * the center of the screen title
		 */
		setTitle(R.string.about_us);
		/* tracking */
		// Tracking runs on every onCreate, including recreation after a configuration change, and
		// before the layout is set up.
		OmnitureTracker.getInstance().trackPage(
				getString(R.string.about_us),
				getString(R.string.about_us_page),getString(R.string.about_us_page),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(), "", "");
		
		/*
		 * setupLayout sets the base layout, can select as per the calculation
		 * of child layout
		 */
		setupLayout(R.layout.activity_about_us, R.layout.title_text_button);
		
		/* setting screen title */
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.about_JCW));
		/* Removing the back button */
		findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);
  
		final WebView aboutUsWebView = (WebView) findViewById(R.id.aboutUsWebView);
		// Only checks that an AssetManager exists, not that the file does. The URL itself comes
		// from a string resource.
		if (getAssets() != null) {
			final String url = getResources().getString(R.string.asset_file_about);
			aboutUsWebView.loadUrl(url);
		} else {
			// Reached only when getAssets() returns null; the WebView is then left empty.
			AppLog.debug(TAG, "File Not Found");
		}
	}
}
