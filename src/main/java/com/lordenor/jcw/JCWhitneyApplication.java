package com.lordenor.jcw;

import android.app.Application;
import android.content.Context;

import com.lordenor.jcw.activity.callback.Callback;
import com.lordenor.jcw.logging.AppConfig;

import java.util.HashMap;

/**
 * The app: keeps its context for background tasks, sets up the service
 * endpoints at start and holds the screens that wait for the vehicle sync
 * after a sign-in (one registry under the names its callers use).
 */
public class JCWhitneyApplication extends Application {

	public static final HashMap<String, Callback> syncCallbacks = new HashMap<String, Callback>();
	public static final HashMap<String, Callback> activityRegistry = syncCallbacks;
	public static final HashMap<String, Callback> activities = syncCallbacks;

	private static JCWhitneyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		new AppConfig().initializeEndpoints();
	}

	public static JCWhitneyApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}
}
