/*
 * Checks what the home screen shows once its data has loaded and where its taps lead, reading the
 * screen through HomeScreen helpers and Screens waits. Each test starts Home afresh. The last test
 * rewrites the promotions list in the StandIn server's store and puts the original back in a
 * finally block, so tests that run after it see the unchanged data.
 */
package com.lordenor.jcw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

/** The home screen: promotion, featured categories, top brands, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * A class rule, so the one StandIn and its server store are shared by all four tests.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void homeShowsThePromotionTheFeaturedCategoriesAndTheTopBrands() {
		// Categories are compared as a TreeSet, so the carousel's page order is not checked.
		// Brands are compared as a list, so their order is.
		HomeActivity home = Screens.startHome();
		// The featured categories of the first shop, each with its picture.
		HomeScreen.await(new TreeSet<String>(Arrays.asList("Brakes", "Interior", "Lighting")),
				() -> HomeScreen.categoriesWithImages(home));
		// The top brands: logos, and the name where a brand has no logo.
		HomeScreen.await(Arrays.asList("logo:Apex Stop", "logo:Brightline", "text:Duramat"), () -> HomeScreen.brands(home));
		// The first running promotion (an expired one comes before it in the data).
		assertEquals("Free shipping on orders over $99 with code SHIPFREE",
				((TextView) home.findViewById(R.id.home_promo_tv)).getText().toString());
	}

	@Test
	public void tappingACategoryOrABrandOpensItsProductFamilies() {
		HomeActivity home = Screens.startHome();
		// Waits until the Brakes page has its picture before clicking its image.
		Screens.waitFor(() -> HomeScreen.categoriesWithImages(home).contains("Brakes"));
		HomeScreen.categoryImage(home, "Brakes").performClick();
		ProductFamilyListingActivity brakes = Screens.next(home, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(brakes, "Apex Stop Slotted Rotors"));
		assertTrue(HomeScreen.shows(brakes, "Products in Brakes"));
		// The Brightline family must be absent, which shows the listing is filtered to the tapped
		// category.
		assertTrue(!HomeScreen.shows(brakes, "Brightline LED Headlights"));

		// Back returns to the same HomeActivity instance, whose brand row is read next.
		brakes.onBackPressed();
		Screens.waitFor(() -> HomeScreen.brands(home).contains("logo:Brightline"));
		HomeScreen.brand(home, "Brightline").performClick();
		ProductFamilyListingActivity brightline = Screens.next(home, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(brightline, "Brightline LED Headlights"));
		assertTrue(HomeScreen.shows(brightline, "Products in Brightline"));
		assertTrue(!HomeScreen.shows(brightline, "Apex Stop Slotted Rotors"));
	}

	@Test
	public void moreCategoriesOpensTheCategoryListAndThePhoneIconDials() {
		HomeActivity home = Screens.startHome();
		home.findViewById(R.id.more_categories_button).performClick();
		MoreCategoriesActivity categories = Screens.next(home, MoreCategoriesActivity.class);
		Screens.waitFor(() -> Screens.texts(categories).containsAll(Arrays.asList("Brakes", "Lighting", "Interior")));

		// The dial intent is expected to use ACTION_DIAL with a tel: URI built from the
		// toll_free_number string resource.
		home.findViewById(R.id.phone_icon_imgbtn).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + home.getString(R.string.toll_free_number), dial.getData().toString());
	}

	@Test
	public void withNoPromotionRunningHomeSaysSo() throws Exception {
		// The original array is kept so the finally block can restore it.
		JSONArray promotions = standIn.server().store.getJSONArray("promotions");
		// Only the first entry is kept. The first test's note says the data lists an expired
		// promotion before the running one, so this leaves no running promotion.
		standIn.server().store.put("promotions", new JSONArray().put(promotions.get(0)));
		try {
			HomeActivity home = Screens.startHome();
			TextView promo = (TextView) home.findViewById(R.id.home_promo_tv);
			// Waits for any text at all, because the field stays empty until the promotions have
			// been handled.
			Screens.waitFor(() -> promo.getText().length() > 0);
			assertEquals(home.getString(R.string.promo_code_not_available), promo.getText().toString());
			// The rest of the screen is unaffected.
			Screens.waitFor(() -> HomeScreen.brands(home).size() == 3);
		} finally {
			// Restored even when an assertion fails; otherwise later tests sharing the class rule
			// would start Home with a single promotion.
			standIn.server().store.put("promotions", promotions);
		}
	}
}
