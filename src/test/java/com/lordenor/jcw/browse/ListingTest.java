/*
 * Checks the product-family listing reached from a category and from a search. It covers the total
 * in the header, the first page of rows ending in an "Already shown" marker row, image download,
 * and the next page fetched when the list is scrolled to its end. Both paths page the same way: 21
 * rows at first, 22 after scrolling.
 */
package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Job 3: a family listing (a category's, a search's): rows, images, the next page on scroll, a
 * row's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void rowsPageInOnScrollAndOpenTheirFamily() {
		MoreCategoriesActivity categories = Screens.menu(Screens.startHome(), "Categories", MoreCategoriesActivity.class);
		ListView categoryList = (ListView) categories.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> categoryList.getAdapter() != null);
		Screens.tap(categoryList, 0);
		ProductFamilyListingActivity listing = Screens.next(categories, ProductFamilyListingActivity.class);
		ListView list = (ListView) listing.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());

		// Brakes has 22 families, but the first page holds only 20 of them.
		assertTrue(Screens.texts(listing).contains("22 Products in Brakes"));
		List<String> rows = Screens.rows(list);
		// Rows 0 to 19 are families and row 20 is the marker, so 20 + 1 = 21 rows.
		assertEquals(21, rows.size());
		// The row text joins brand, name, review count, saving, sale price and shipping.
		assertEquals("Apex Stop Apex Stop Ceramic Brake Pads (2 Reviews) Save $10.00 On sale from $44.99 Free shipping",
				rows.get(0));
		assertEquals("Anchor Brake Anchor Brake Pad Set, Kit 01 Priced from $20.99 Free shipping", rows.get(2));
		assertTrue(rows.get(20).endsWith("20 Already shown"));
		// The image of the first child shown in the list.
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.productImage);
		// The downloaded picture replaces the loading placeholder (a resource drawable).
		Screens.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() == -1);

		// Selecting the marker row at position 20 scrolls to the end, and that asks for the next
		// page.
		list.setSelection(20);
		// 22 rows now hold all 22 families, with row 21 being Kit 20, so no marker row is left.
		Screens.waitFor(() -> list.getAdapter().getCount() == 22);
		assertEquals("Anchor Brake Anchor Brake Pad Set, Kit 20 Priced from $39.99 Free shipping",
				Screens.rows(list).get(21));

		// Row 0 is the ceramic pad family.
		Screens.tap(list, 0);
		ProductFamilyDetailActivity detail = Screens.next(listing, ProductFamilyDetailActivity.class);
		Screens.waitFor(() -> detail.findViewById(R.id.totalProductDetailView).isShown());
		assertNotNull(detail);
		assertTrue(Screens.texts(detail).contains("Apex Stop Ceramic Brake Pads"));
	}

	@Test
	public void searchListingPagesInWithTheSearch() {
		// Searching "brake" finds the same 22 families, and the header names the search term
		// instead of a category.
		ProductFamilyListingActivity listing = Browse.search("brake", ProductFamilyListingActivity.class);
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());
		assertTrue(Screens.texts(listing).toString(), Screens.texts(listing).contains("22 Products in brake"));
		ListView list = (ListView) listing.findViewById(R.id.product_family_listing_listview);
		// The first page has the same 21 rows as on the category path.
		assertEquals(21, list.getAdapter().getCount());

		list.setSelection(20);
		Screens.waitFor(() -> list.getAdapter().getCount() == 22);
		assertTrue(Screens.rows(list).get(21).startsWith("Anchor Brake Anchor Brake Pad Set, Kit 20"));
	}
}
