package com.lordenor.jcw.browse;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.garage.activity.GarageShopActivity;

import org.robolectric.Robolectric;

/** The ways to the browse screens, and the garage's vehicle picker they open. */
final class Browse {

	private Browse() {
	}

	/** From the start: the menu's Categories → the category → its listing, shown. */
	static ProductFamilyListingActivity listing(String category) {
		MoreCategoriesActivity categories = Screens.menu(Screens.startHome(), "Categories", MoreCategoriesActivity.class);
		Screens.tap((ListView) categories.findViewById(R.id.product_family_listing_listview), category);
		ProductFamilyListingActivity listing = Screens.next(categories, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());
		return listing;
	}

	/** From the start: the category's listing → the first row holding the family's name, shown. */
	static ProductFamilyDetailActivity family(String category, String family) {
		ProductFamilyListingActivity listing = listing(category);
		ListView list = (ListView) listing.findViewById(R.id.product_family_listing_listview);
		Screens.tap(list, Screens.rowWith(list, family));
		return shown(Screens.next(listing, ProductFamilyDetailActivity.class));
	}

	/** Waits for the family page to show its details. */
	static ProductFamilyDetailActivity shown(ProductFamilyDetailActivity detail) {
		Screens.waitFor(() -> detail.findViewById(R.id.totalProductDetailView).isShown());
		return detail;
	}

	/**
	 * From the start: taps the title bar's search field, types the term, presses the keyboard's
	 * search key and builds the screen the search opens.
	 */
	static <T extends Activity> T search(String term, Class<T> screen) {
		return Screens.next(Screens.search(Screens.openSearch(Screens.startHome()), term), screen);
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
			Screens.tap(list, row);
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
