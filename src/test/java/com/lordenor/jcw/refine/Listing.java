package com.lordenor.jcw.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.BrandDetailsActivity;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.refine.activity.PFLRefineActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Drives a product family listing and its refine screens. */
final class Listing {

	final ActivityController<ProductFamilyListingActivity> controller;

	private Listing(ActivityController<ProductFamilyListingActivity> controller) {
		this.controller = controller;
		waitLoaded();
	}

	/** From the start: slide menu Categories, then the category's row. */
	static Listing ofCategory(String name) {
		MoreCategoriesActivity categories = Screens.menu(Screens.startHome(), "Categories", MoreCategoriesActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> list.getAdapter() != null);
		tap(list, rows(list).indexOf(name));
		Listing listing = new Listing(Robolectric.buildActivity(ProductFamilyListingActivity.class,
				Screens.startedScreen(categories)).setup());
		forgetStarted(listing.screen());
		return listing;
	}

	/** From the start: slide menu Brands, the letter's row, then the brand's row. */
	static Listing ofBrand(String letter, String name) {
		BrandActivity letters = Screens.menu(Screens.startHome(), "Brands", BrandActivity.class);
		ListView list = (ListView) letters.findViewById(R.id.brand_listing_listview);
		Screens.waitFor(() -> list.getAdapter() != null);
		tap(list, rows(list).indexOf(letter));
		BrandDetailsActivity brands = Screens.next(letters, BrandDetailsActivity.class);
		ListView brandList = (ListView) brands.findViewById(R.id.brand_listing_listview);
		Screens.waitFor(() -> brandList.getAdapter().getCount() > 0);
		tap(brandList, rows(brandList).indexOf(name));
		Listing listing = new Listing(Robolectric.buildActivity(ProductFamilyListingActivity.class,
				Screens.startedScreen(brands)).setup());
		forgetStarted(listing.screen());
		return listing;
	}

	/** From the start: the title bar's search field, the term and the keyboard's search key. */
	static Listing ofSearch(String term) {
		HomeActivity home = Screens.startHome();
		View field = home.findViewById(R.id.searchTextET);
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		SearchActivity search = Screens.next(home, SearchActivity.class);
		EditText text = (EditText) search.findViewById(R.id.searchTextET);
		text.setText(term);
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Listing listing = new Listing(Robolectric.buildActivity(ProductFamilyListingActivity.class,
				Screens.startedScreen(search)).setup());
		forgetStarted(listing.screen());
		return listing;
	}

	/**
	 * Passes over the intents started so far (e.g. the Home screen the slide menu starts under the
	 * one chosen), so that waiting for the next screen waits for a new one.
	 */
	static void forgetStarted(Activity activity) {
		while (shadowOf(activity).getNextStartedActivity() != null)
			continue;
	}

	ProductFamilyListingActivity screen() {
		return controller.get();
	}

	/** "N Products in Title". */
	String header() {
		return ((TextView) screen().findViewById(R.id.product_name_number_text)).getText().toString();
	}

	/** The refine button: the refine screen, once its groups have come. */
	PFLRefineActivity refine() {
		screen().findViewById(R.id.refine_button).performClick();
		PFLRefineActivity refine = Screens.next(screen(), PFLRefineActivity.class);
		Screens.waitFor(() -> refine.findViewById(R.id.refine_btn).isClickable());
		return refine;
	}

	/**
	 * The listing (singleTop) gets the intent the screen started to bring it back to the top
	 * (FLAG_ACTIVITY_CLEAR_TOP, no extras) and reloads.
	 */
	void reopenedFrom(Activity from) {
		Intent intent = Screens.startedScreen(from);
		assertEquals(ProductFamilyListingActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		controller.newIntent(intent);
		waitLoaded();
	}

	private void waitLoaded() {
		Screens.waitFor(() -> screen().findViewById(R.id.refineLayout).isShown()
				&& screen().findViewById(R.id.refine_button).isClickable());
	}

	/** The texts of each row the list holds, joined by spaces. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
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

	/** Taps the row (counted after the list's header rows), as a user would. */
	static void tap(ListView list, int row) {
		assertTrue(row >= 0);
		int position = row + list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
