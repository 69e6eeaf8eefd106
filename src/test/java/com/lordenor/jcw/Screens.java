package com.lordenor.jcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.slidemenu.MenuItem2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens in tests as a user would: waits, follows started intents, reads texts. */
public final class Screens {

	private Screens() {
	}

	/** Runs the main looper (and waits for background tasks and timers) until the condition holds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("timed out");
	}

	/**
	 * Waits for the screen to start another one and builds it from that intent (system intents such
	 * as the permission request are passed over).
	 */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = startedScreen(from);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Waits for the next intent the screen starts that names one of the app's screens. */
	public static Intent startedScreen(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null)
				if (next.getComponent() != null) {
					started[0] = next;
					return true;
				}
			return false;
		});
		return started[0];
	}

	/** Starts the app from its launcher, as on a first run, and continues without a vehicle to Home. */
	public static HomeActivity startHome() {
		resetSession();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		waitFor(() -> splash.findViewById(R.id.button_ll).getVisibility() == View.VISIBLE);
		splash.findViewById(R.id.continue_wo_vehicle_btn).performClick();
		return next(splash, HomeActivity.class);
	}

	/**
	 * Opens the slide menu with the title bar's menu button, taps the entry with that label and
	 * builds the screen it opens (the Home screen the menu starts first is passed over).
	 */
	public static <T extends Activity> T menu(Activity from, String label, Class<T> screen) {
		from.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) from.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(((MenuItem2) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				Intent[] started = new Intent[1];
				waitFor(() -> {
					Intent next;
					while ((next = shadowOf(from).getNextStartedActivity()) != null)
						if (next.getComponent() != null
								&& screen.getName().equals(next.getComponent().getClassName())) {
							started[0] = next;
							return true;
						}
					return false;
				});
				return Robolectric.buildActivity(screen, started[0]).setup().get();
			}
		throw new AssertionError("no menu entry " + label);
	}

	/** Every text the screen shows, in order. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Forgets the app's in-memory session, as a new process would. */
	public static void resetSession() {
		try {
			Field instance = AppSession.class.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		JCWhitneyApplication.syncCallbacks.clear();
		com.lordenor.jcw.account.activity.AddressBookAtivity.statesCache = null;
		com.lordenor.jcw.account.activity.SessionExpiredHandler.retryCount = 0;
	}
}
