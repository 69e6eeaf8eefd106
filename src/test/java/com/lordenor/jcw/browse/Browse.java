package com.lordenor.jcw.browse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.garage.activity.GarageShopActivity;

import org.robolectric.Robolectric;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps the rows of the browse screens' lists. */
final class Browse {

	private Browse() {
	}

	/** The text of each row the list shows, its visible texts joined by spaces. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			collect(list.getAdapter().getView(i, null, list), row);
			rows.add(row.toString().trim());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder into) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			into.append(((TextView) view).getText()).append(' ');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), into);
	}

	/** Taps the row as a user would. */
	static void tap(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From the start: the menu's Categories → the category → its listing, shown. */
	static ProductFamilyListingActivity listing(String category) {
		MoreCategoriesActivity categories = drained(Screens.menu(Screens.startHome(), "Categories",
				MoreCategoriesActivity.class));
		ListView list = (ListView) categories.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> list.getAdapter() != null);
		tap(list, rows(list).indexOf(category));
		ProductFamilyListingActivity listing = Screens.next(categories, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());
		return listing;
	}

	/** From the start: the category's listing → the row whose text starts with the family's name. */
	static ProductFamilyDetailActivity family(String category, String family) {
		ProductFamilyListingActivity listing = listing(category);
		ListView list = (ListView) listing.findViewById(R.id.product_family_listing_listview);
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(family)) {
				tap(list, i);
				return shown(Screens.next(listing, ProductFamilyDetailActivity.class));
			}
		throw new AssertionError(family + " not in " + rows);
	}

	/** Waits for the family page to show its details. */
	static ProductFamilyDetailActivity shown(ProductFamilyDetailActivity detail) {
		Screens.waitFor(() -> detail.findViewById(R.id.totalProductDetailView).isShown());
		return detail;
	}

	/** The text of the view. */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Drops the screens started before this one that nobody built (the menu starts Home below its
	 * entry's screen), so that the next screen this one starts is the next one waited for.
	 */
	static <T extends Activity> T drained(T screen) {
		while (shadowOf(screen).getNextStartedActivity() != null)
			;
		return screen;
	}

	/**
	 * From the start: taps the title bar's search field, types the term, presses the keyboard's
	 * search key and builds the screen the search opens.
	 */
	static <T extends Activity> T search(String term, Class<T> screen) {
		Activity home = Screens.startHome();
		View field = home.findViewById(R.id.searchTextET);
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		SearchActivity search = Screens.next(home, SearchActivity.class);
		EditText text = (EditText) search.findViewById(R.id.searchTextET);
		text.setText(term);
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return Screens.next(search, screen);
	}

	/**
	 * The garage's vehicle picker that the screen opened (through NavigationHandlingActivity):
	 * taps the rows (the vehicle type where it asks, then year, make, model, submodel, engine)
	 * and returns the intent with which the garage then brings back the screen of that class.
	 */
	static Intent pickVehicle(Activity from, Class<? extends Activity> back, String... rows) {
		Intent next = Screens.startedScreen(Screens.next(from, NavigationHandlingActivity.class));
		for (String row : rows) {
			Activity screen = Robolectric.buildActivity(classOf(next), next).setup().get();
			ListView list = (ListView) (screen instanceof GarageShopActivity
					? screen.findViewById(R.id.garage_vehicle_type_lv) : screen.findViewById(R.id.garage_ymmse_lv));
			Screens.waitFor(() -> list.getAdapter() != null && rows(list).contains(row));
			tap(list, rows(list).indexOf(row));
			next = Screens.startedScreen(screen);
			if (next.getComponent().getClassName().equals(back.getName()))
				return next;
		}
		throw new AssertionError("the garage did not return to " + back.getSimpleName());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> classOf(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the intent to the screen as the system does to a singleTop screen brought back. */
	static void deliver(Activity screen, Intent intent) {
		new Instrumentation().callActivityOnNewIntent(screen, intent);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
