/*
 * Acts as a relay screen with no sliding menu and no content view. It reads the "BUNDLE" extra,
 * starts the activity named inside it with the same bundle, and finishes itself when the bundle's
 * FINISH flag is set. Without that extra it starts nothing.
 */
package com.lordenor.jcw.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lordenor.jcw.logging.AppLog;

public class NavigationHandlingActivity extends BaseActivity {
	public final static String TAG = "JCWApp:"+NavigationHandlingActivity.class.getSimpleName();
	private boolean finishAfterLaunch = false;
	public NavigationHandlingActivity() {
		super(false);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window animations are turned off so the relay itself is not visibly animated.
		getWindow().setWindowAnimations(0);
		AppLog.debug(TAG, "onCreate");
		
		if (getIntent() != null) {
			final Intent intent = getIntent();
			if (intent.getBundleExtra("BUNDLE") != null) {
				final Bundle bundle = intent.getBundleExtra("BUNDLE");
				finishAfterLaunch = bundle.getBoolean("FINISH");
				final Intent launchingActivityIntent = new Intent();
				// A BUNDLE_LAUNCH_ACTIVITY_ME name starts in a new task. Otherwise
				// BUNDLE_ACTIVITY_NAME is relaunched with CLEAR_TOP, which is the path
				// BaseActivity.handleOriginIntent selects by setting the first key to null.
				if (bundle.getString("BUNDLE_LAUNCH_ACTIVITY_ME") != null) { 
					launchingActivityIntent.setClassName(this, bundle.getString("BUNDLE_LAUNCH_ACTIVITY_ME"));
					launchingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				else {
					launchingActivityIntent.setClassName(this, bundle.getString("BUNDLE_ACTIVITY_NAME"));		
					launchingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
				launchingActivityIntent.putExtra("BUNDLE", bundle);
				startActivity(launchingActivityIntent);
				if (finishAfterLaunch) {
					finish();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug(TAG, "onResume");
	}


}
