package com.lordenor.jcw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.slidemenu.MenuItem2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
		return nextController(from, screen).get();
	}

	/** As next, keeping the screen's controller (a single-top screen gets its later intents through it). */
	public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> screen) {
		Intent started = startedScreen(from);
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup();
	}

	/**
	 * Waits for the next intent the screen starts that names one of the app's screens. The started
	 * intents are one queue for the whole app, which hands out the newest first: those left in it,
	 * started before this one, are dropped, so that no later step takes one of them for its own.
	 */
	public static Intent startedScreen(Activity from) {
		return take(from, intent -> true);
	}

	/**
	 * Waits for the app to start a screen of this class and returns that intent; screens started
	 * after it are passed over, those before it dropped (as by startedScreen).
	 */
	public static Intent started(Activity from, Class<? extends Activity> screen) {
		return take(from, intent -> screen.getName().equals(intent.getComponent().getClassName()));
	}

	private static Intent take(Activity from, Predicate<Intent> wanted) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null)
				if (next.getComponent() != null && wanted.test(next)) {
					found[0] = next;
					return true;
				}
			return false;
		});
		started(from);
		return found[0];
	}

	/** The intents the app has started since last asked, in the order it started them (the queue is emptied). */
	public static List<Intent> started(Activity from) {
		List<Intent> started = new ArrayList<Intent>();
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) != null)
			started.add(0, next);
		return started;
	}

	/** Starts the app from its launcher intent as a new process (the in-memory session is reset). */
	public static ActivityController<SplashActivity> launch() {
		resetSession();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(SplashActivity.class, launch).setup();
	}

	/** Starts the app from its launcher, as on a first run, and continues without a vehicle to Home. */
	public static HomeActivity startHome() {
		SplashActivity splash = launch().get();
		waitFor(() -> splash.findViewById(R.id.button_ll).getVisibility() == View.VISIBLE);
		splash.findViewById(R.id.continue_wo_vehicle_btn).performClick();
		return next(splash, HomeActivity.class);
	}

	/** Opens the slide menu with the title bar's menu button and returns its list. */
	public static ListView openMenu(Activity screen) {
		screen.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) screen.findViewById(android.R.id.list);
	}

	/**
	 * The position of the slide menu's entry made with that label, or showing it (signed in, the
	 * entry made as Sign in shows Sign out).
	 */
	public static int menuEntry(ListView menu, String label) {
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (label.equals(((MenuItem2) menu.getAdapter().getItem(i)).getTitle()) || label.equals(shownLabel(menu, i)))
				return i;
		throw new AssertionError("no menu entry " + label);
	}

	private static String shownLabel(ListView menu, int position) {
		return text(menu.getAdapter().getView(position, null, menu), R.id.row_title);
	}

	/** Opens the slide menu and taps the entry with that label (the screen's own handling follows). */
	public static void tapMenu(Activity from, String label) {
		ListView menu = openMenu(from);
		tap(menu, menuEntry(menu, label));
	}

	/**
	 * Opens the slide menu, taps the entry with that label and builds the screen it opens (the Home
	 * screen the menu starts first is passed over).
	 */
	public static <T extends Activity> T menu(Activity from, String label, Class<T> screen) {
		tapMenu(from, label);
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** The labels the slide menu's rows show, as bound now (the menu is closed again). */
	public static List<String> menuLabels(Activity screen) {
		ListView menu = openMenu(screen);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			labels.add(shownLabel(menu, i));
		screen.findViewById(R.id.sliding_menu_imgbtn).performClick();
		return labels;
	}

	/** Touches the view as a finger does (the title bar's search field opens search on a touch). */
	public static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Touches the screen's title-bar search field and builds the search screen it opens. */
	public static SearchActivity openSearch(Activity from) {
		touch(from.findViewById(R.id.searchTextET));
		return next(from, SearchActivity.class);
	}

	/** Types the term into the search screen's field and presses the keyboard's search key. */
	public static SearchActivity search(SearchActivity search, String term) {
		EditText field = (EditText) search.findViewById(R.id.searchTextET);
		field.setText(term);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	/** Every text the screen shows, in order. */
	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** Every text the view and the views in it show, in order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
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

	/** Whether the view is drawn across most of the screen's width, not in a narrow strip. */
	public static boolean wide(View view) {
		return view.getWidth() > view.getRootView().getWidth() * 3 / 4;
	}

	/** The texts the view shows, joined by spaces. */
	public static String text(View view) {
		return String.join(" ", texts(view)).trim();
	}

	/** The text of the text view with that id (shown or not). */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of the screen's text view with that id (shown or not). */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Each row the list holds after its header rows, as text(View) (none before it has an adapter). */
	public static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)));
		return rows;
	}

	/** The first row (as by rows) that holds that text, or -1. */
	public static int rowWith(ListView list, String part) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(part))
				return i;
		return -1;
	}

	/** Taps the row (counted after the list's header rows) as a user would, and lets the screen handle it. */
	public static void tap(ListView list, int row) {
		assertTrue("no row " + row, row >= 0);
		assertNotNull(list.getOnItemClickListener());
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the list to show a row with that text (as by rows), then taps it. */
	public static void tap(ListView list, String row) {
		waitFor(() -> rows(list).contains(row));
		tap(list, rows(list).indexOf(row));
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
