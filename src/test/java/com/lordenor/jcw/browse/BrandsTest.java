/*
 * Walks from the slide menu's Brands item through the letter list and the brands under letter A to
 * a brand's product listing. Each step taps a row and builds the screen that the tap started with
 * Screens.next. It waits for that screen's list or refine bar before reading rows and texts. The
 * expected strings follow the server's data: four letters with their counts, two A brands and two
 * Apex Stop families.
 */
package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.BrandDetailsActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1: the menu's Brands → the letters → the brands of a letter → a brand's listing. */
@RunWith(RobolectricTestRunner.class)
public class BrandsTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void letterThenBrandOpensTheBrandsListing() {
		BrandActivity letters = Screens.menu(Screens.startHome(), "Brands", BrandActivity.class);
		ListView letterList = (ListView) letters.findViewById(R.id.brand_listing_listview);
		// The letter list has no adapter until its data arrives.
		Screens.waitFor(() -> letterList.getAdapter() != null);
		List<String> shown = Screens.rows(letterList);
		// Each letter row shows its brand count, and A's (2) matches the two brands on the next
		// screen.
		assertEquals("[A (2), B (1), C (1), D (1)]", shown.toString());

		// Row 0 is the letter A.
		Screens.tap(letterList, 0);
		BrandDetailsActivity brands = Screens.next(letters, BrandDetailsActivity.class);
		ListView brandList = (ListView) brands.findViewById(R.id.brand_listing_listview);
		// Waits for at least one brand row, not just for an adapter.
		Screens.waitFor(() -> brandList.getAdapter().getCount() > 0);
		// The title quotes the chosen letter.
		assertEquals("All \"A\" Brands", ((TextView) brands.findViewById(R.id.BrandTitleTV)).getText().toString());
		// The server lists them as the data file has them (Apex Stop first); the screen sorts.
		assertEquals("[Anchor Brake, Apex Stop]", Screens.rows(brandList).toString());

		// After sorting, row 1 is Apex Stop.
		Screens.tap(brandList, 1);
		ProductFamilyListingActivity listing = Screens.next(brands, ProductFamilyListingActivity.class);
		// The refine bar showing is taken as the sign that the listing has loaded.
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());
		List<String> texts = Screens.texts(listing);
		// The whole list of texts is the failure message, so a miss shows what was on screen.
		assertTrue(texts.toString(), texts.contains("2 Products in Apex Stop"));
		// A row repeats the brand: the brand line, then the family name that itself starts with
		// the brand.
		assertTrue(texts.contains("Apex Stop Apex Stop Ceramic Brake Pads"));
		assertTrue(texts.contains("Apex Stop Apex Stop Slotted Rotors"));
	}
}
