/*
 * Reaches the categories from Home's more-categories button instead of the menu, checks the three
 * top categories in their order, and opens Interior's listing. Interior has subcategories, so its
 * count and rows show that such a category lists the families of its subcategories.
 */
package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 2: Home's "more categories" → the categories → a category's listing. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void categoryOpensItsListing() {
		HomeActivity home = Screens.startHome();
		home.findViewById(R.id.more_categories_button).performClick();
		MoreCategoriesActivity categories = Screens.next(home, MoreCategoriesActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.product_family_listing_listview);
		// The adapter stays null until the categories have loaded.
		Screens.waitFor(() -> list.getAdapter() != null);
		assertEquals("[Brakes, Lighting, Interior]", Screens.rows(list).toString());

		// Row 2 is Interior.
		Screens.tap(list, 2);
		ProductFamilyListingActivity listing = Screens.next(categories, ProductFamilyListingActivity.class);
		// The refine bar showing is taken as the sign that the listing has loaded.
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());
		List<String> texts = Screens.texts(listing);
		// Interior's families are those of its subcategories (Floor Mats, Seat Covers).
		assertTrue(texts.toString(), texts.contains("2 Products in Interior"));
		// Each row reads brand and then family name, and the name itself starts with the brand.
		assertTrue(texts.contains("Duramat Duramat All Weather Floor Mats"));
		assertTrue(texts.contains("Covercraft Covercraft Custom Seat Covers"));
	}
}
