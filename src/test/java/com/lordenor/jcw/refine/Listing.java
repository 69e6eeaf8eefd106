package com.lordenor.jcw.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.BrandDetailsActivity;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.refine.activity.PFLRefineActivity;

import org.robolectric.android.controller.ActivityController;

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
		Screens.tap((ListView) categories.findViewById(R.id.product_family_listing_listview), name);
		return new Listing(Screens.nextController(categories, ProductFamilyListingActivity.class));
	}

	/** From the start: slide menu Brands, the letter's row, then the brand's row. */
	static Listing ofBrand(String letter, String name) {
		BrandActivity letters = Screens.menu(Screens.startHome(), "Brands", BrandActivity.class);
		Screens.tap((ListView) letters.findViewById(R.id.brand_listing_listview), letter);
		BrandDetailsActivity brands = Screens.next(letters, BrandDetailsActivity.class);
		Screens.tap((ListView) brands.findViewById(R.id.brand_listing_listview), name);
		return new Listing(Screens.nextController(brands, ProductFamilyListingActivity.class));
	}

	/** From the start: the title bar's search field, the term and the keyboard's search key. */
	static Listing ofSearch(String term) {
		return new Listing(Screens.nextController(Screens.search(Screens.openSearch(Screens.startHome()), term),
				ProductFamilyListingActivity.class));
	}

	ProductFamilyListingActivity screen() {
		return controller.get();
	}

	/** "N Products in Title". */
	String header() {
		return Screens.text(screen(), R.id.product_name_number_text);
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
		reopen(controller, from, ProductFamilyListingActivity.class);
		waitLoaded();
	}

	/** The screen (singleTop) gets the FLAG_ACTIVITY_CLEAR_TOP intent that brings it back. */
	static void reopen(ActivityController<?> screen, Activity from, Class<? extends Activity> type) {
		Intent intent = Screens.startedScreen(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		screen.newIntent(intent);
	}

	private void waitLoaded() {
		Screens.waitFor(() -> screen().findViewById(R.id.refineLayout).isShown()
				&& screen().findViewById(R.id.refine_button).isClickable());
	}
}
