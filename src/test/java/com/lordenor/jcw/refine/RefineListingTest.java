/*
 * Drives product family listings through their refine screen using the Listing helper. Each test
 * opens a listing from the home screen, opens refine, and moves on to a leaf screen of values, the
 * sort list, the breadcrumbs, or a chip's delete button. The listing then takes back the clear-top
 * intent that screen started, so its header count can be checked after each step. Listing waits
 * for every screen to finish loading, so each assertion follows a completed reload. The private
 * helpers read the refine screen's group rows and chips and find which row of a list is ticked.
 */
package com.lordenor.jcw.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.refine.activity.BreadCrumbActivity;
import com.lordenor.jcw.refine.activity.PFLLeafRefineActivity;
import com.lordenor.jcw.refine.activity.PFLRefineActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Refining, sorting and going up the breadcrumbs of a product family listing. */
@RunWith(RobolectricTestRunner.class)
public class RefineListingTest {

	/**
	 * JUnit applies a class rule once around all the tests of this class rather than around each
	 * test, which is why the field must be public and static.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void aChoiceNarrowsTheListingItsChipRemovesItClearAllKeepsTheCategory() {
		// The listing starts from the Brakes row of the Categories screen. Its 22 products are the
		// full count before any refinement, and later steps check that they return to it.
		Listing brakes = Listing.ofCategory("Brakes");
		assertEquals("22 Products in Brakes", brakes.header());

		PFLRefineActivity refine = brakes.refine();
		// Six groups show before anything is chosen. After a choice, its group is expected to
		// leave this list.
		assertEquals("[Sub Categories, Brands, Price, Filter By, Position, Finish]", groups(refine).toString());
		PFLLeafRefineActivity prices = open(refine, "Price");
		ListView values = (ListView) prices.findViewById(R.id.leaf_refinement_lv);
		assertEquals("[Under $50, $50 to $100]", Screens.rows(values).toString());
		// Index 1 is the second row, "$50 to $100", which narrows 22 products to 1.
		Screens.tap(values, 1);
		// The leaf screen hands back no result. It starts the listing with a clear-top intent, and
		// reopenedFrom checks that intent, delivers it and waits for the reload before the header
		// is read.
		brakes.reopenedFrom(prices);
		assertEquals("1 Products in Brakes", brakes.header());
		assertTrue(Screens.texts(brakes.screen()).toString().contains("Apex Stop Slotted Rotors"));

		// The choice shows as a chip and its group is gone; the chip's ✕ takes it off.
		refine = brakes.refine();
		assertEquals("$50 to $100", chip(refine, 0));
		assertFalse(groups(refine).contains("Price"));
		// The chip's delete button acts on the refine screen itself, and that screen starts the
		// listing again, so the listing is reopened from refine rather than from a leaf screen.
		chips(refine).getChildAt(0).findViewById(R.id.delete_refinement_btn).performClick();
		brakes.reopenedFrom(refine);
		assertEquals("22 Products in Brakes", brakes.header());

		// A brand is chosen as the listing's brand; clear all takes it off and stays in the category.
		PFLLeafRefineActivity brands = open(brakes.refine(), "Brands");
		values = (ListView) brands.findViewById(R.id.leaf_refinement_lv);
		assertEquals("[Apex Stop, Anchor Brake]", Screens.rows(values).toString());
		// Row 0 is Apex Stop, which leaves 2 of the 22 products.
		Screens.tap(values, 0);
		brakes.reopenedFrom(brands);
		assertEquals("2 Products in Brakes", brakes.header());
		refine = brakes.refine();
		assertEquals("Apex Stop", chip(refine, 0));
		// Clear all drops every choice but must keep the listing's category.
		refine.findViewById(R.id.clear_all_btn).performClick();
		brakes.reopenedFrom(refine);
		assertEquals("22 Products in Brakes", brakes.header());
		// The session's checkout still holds category id 100, while the brand chosen above is
		// cleared to null.
		assertEquals("100", AppSession.getInstance().checkout.getCategoryId());
		assertEquals(null, AppSession.getInstance().checkout.getBrandId());
	}

	@Test
	public void sortShowsTheOptionsTicksTheCurrentOneAndReordersTheListing() {
		Listing brakes = Listing.ofCategory("Brakes");
		PFLRefineActivity refine = brakes.refine();
		refine.findViewById(R.id.sort_btn).performClick();
		ListView sorts = (ListView) refine.findViewById(R.id.sort_lv);
		assertEquals("[Best Match, Price: Low to High, Price: High to Low, Name: A to Z, Top Rated]",
				Screens.rows(sorts).toString());
		// ticked returns the first row whose arrow icon is visible. A value of 0 means Best Match
		// is the current sort before anything is chosen.
		assertEquals(0, ticked(sorts));
		// Row 2 is "Price: High to Low". After the reload, the first three family rows must follow
		// that order.
		Screens.tap(sorts, 2);
		brakes.reopenedFrom(refine);
		ListView families = (ListView) brakes.screen().findViewById(R.id.product_family_listing_listview);
		assertTrue(Screens.rows(families).get(0).contains("Apex Stop Slotted Rotors"));
		assertTrue(Screens.rows(families).get(1).contains("Apex Stop Ceramic Brake Pads"));
		assertTrue(Screens.rows(families).get(2).contains("Kit 20"));

		refine = brakes.refine();
		refine.findViewById(R.id.sort_btn).performClick();
		// A fresh refine screen reads the chosen sort back, so row 2 is the ticked one.
		assertEquals(2, ticked((ListView) refine.findViewById(R.id.sort_lv)));
	}

	@Test
	public void aSubcategoryThenItsBreadcrumbsLeadBackUp() {
		Listing brakes = Listing.ofCategory("Brakes");
		PFLRefineActivity refine = brakes.refine();
		// One crumb: shown, not a way up.
		assertEquals("Brakes", Screens.text(refine, R.id.breadCrum_tv));
		// With a single crumb, the breadcrumb row gets no click listener. After a subcategory is
		// chosen it does.
		assertFalse(refine.findViewById(R.id.breadcrum_ll).hasOnClickListeners());

		PFLLeafRefineActivity tree = open(refine, "Sub Categories");
		ListView categories = (ListView) tree.findViewById(R.id.catePartLV);
		assertEquals("[Brake Pads, Brake Rotors]", Screens.rows(categories).toString());
		// Row 0, Brake Pads, narrows 22 to 21 products, while the header title stays Brakes.
		Screens.tap(categories, 0);
		brakes.reopenedFrom(tree);
		assertEquals("21 Products in Brakes", brakes.header());

		refine = brakes.refine();
		assertEquals("Brakes->Brake Pads", Screens.text(refine, R.id.breadCrum_tv));
		// Tapping the two-crumb trail opens BreadCrumbActivity with one row per level. Tapping the
		// top level brings back the whole category.
		refine.findViewById(R.id.breadcrum_ll).performClick();
		BreadCrumbActivity crumbs = Screens.next(refine, BreadCrumbActivity.class);
		ListView trail = (ListView) crumbs.findViewById(R.id.breadcrumb_lv);
		assertEquals("[Brakes, Brake Pads]", Screens.rows(trail).toString());
		Screens.tap(trail, 0);
		brakes.reopenedFrom(crumbs);
		assertEquals("22 Products in Brakes", brakes.header());
	}

	@Test
	public void inASearchClearAllKeepsTheWordAndTheCategoryTreeNarrowsThroughTheLink() {
		// A search listing uses the term as its title and shows a Category Partname group where a
		// category listing shows Sub Categories.
		Listing found = Listing.ofSearch("brake");
		assertEquals("22 Products in brake", found.header());
		PFLRefineActivity refine = found.refine();
		// The groups are kept so the check after clear all can compare against the same list.
		List<String> searched = groups(refine);
		assertEquals("[Category Partname, Brands, Price, Filter By, Position, Finish]", searched.toString());
		PFLLeafRefineActivity prices = open(refine, "Price");
		Screens.tap((ListView) prices.findViewById(R.id.leaf_refinement_lv), "Under $50");
		found.reopenedFrom(prices);
		assertEquals("21 Products in brake", found.header());

		// Clear all brings back the searched listing and its refine groups, not the whole store's.
		refine = found.refine();
		refine.findViewById(R.id.clear_all_btn).performClick();
		found.reopenedFrom(refine);
		assertEquals("22 Products in brake", found.header());
		refine = found.refine();
		assertEquals(searched, groups(refine));
		// A search listing shows no breadcrumb row.
		assertFalse(refine.findViewById(R.id.breadcrum_ll).isShown());
		PFLLeafRefineActivity tree = open(refine, "Category Partname");
		ListView categories = (ListView) tree.findViewById(R.id.catePartLV);
		// In a search the tree lists the parent category and both subcategories. Row 2, Brake
		// Rotors, leaves one product.
		assertEquals("[Brakes, Brake Pads, Brake Rotors]", Screens.rows(categories).toString());
		Screens.tap(categories, 2);
		found.reopenedFrom(tree);
		assertEquals("1 Products in brake", found.header());
		assertTrue(Screens.texts(found.screen()).toString().contains("Apex Stop Slotted Rotors"));

		// The chosen category is a chip, and its row is ticked in the tree.
		refine = found.refine();
		assertEquals("Brake Rotors", chip(refine, 0));
		categories = (ListView) open(refine, "Category Partname").findViewById(R.id.catePartLV);
		// After the choice the tree shows only the chosen path, so Brake Rotors is now row 1. Its
		// row, built fresh by getView with no convert view, must show the check icon.
		assertEquals("[Brakes, Brake Rotors]", Screens.rows(categories).toString());
		assertEquals(View.VISIBLE, categories.getAdapter().getView(1, null, categories)
				.findViewById(R.id.check_iv).getVisibility());
	}

	@Test
	public void removingTheBrandOfABrandListingGoesHome() {
		// ofBrand taps the letter row, here "A (2)", and then the brand's row.
		Listing apex = Listing.ofBrand("A (2)", "Apex Stop");
		assertEquals("2 Products in Apex Stop", apex.header());
		PFLRefineActivity refine = apex.refine();
		assertEquals("Apex Stop", chip(refine, 0));
		assertFalse(groups(refine).contains("Brands"));
		// On a brand listing, deleting the brand chip starts HomeActivity rather than the listing,
		// and the session's brand id is cleared.
		chips(refine).getChildAt(0).findViewById(R.id.delete_refinement_btn).performClick();
		assertEquals(HomeActivity.class.getName(), Screens.startedScreen(refine).getComponent().getClassName());
		assertEquals(null, AppSession.getInstance().checkout.getBrandId());
	}

	/** The refine screen's groups, as their rows show them. */
	private static List<String> groups(PFLRefineActivity refine) {
		// The rows are read through Screens.rows, so the names are the texts the group rows show.
		return Screens.rows((ListView) refine.findViewById(R.id.refinement_lv));
	}

	/** Taps the refine screen's group with that name and builds the screen of its choices. */
	private static PFLLeafRefineActivity open(PFLRefineActivity refine, String group) {
		// The group row is tapped by its text, and the leaf screen that the refine screen started
		// is returned.
		Screens.tap((ListView) refine.findViewById(R.id.refinement_lv), group);
		return Screens.next(refine, PFLLeafRefineActivity.class);
	}

	private static LinearLayout chips(PFLRefineActivity refine) {
		// Each child of this layout is one chip, so a child index is a chip index.
		return (LinearLayout) refine.findViewById(R.id.selected_refinement_layout);
	}

	private static String chip(PFLRefineActivity refine, int index) {
		// Reads the chip text straight from the child at that index. No other kind of child is
		// expected in this layout.
		return Screens.text(chips(refine).getChildAt(index), R.id.selected_refine_tv);
	}

	/** The row whose tick shows. */
	private static int ticked(ListView list) {
		// Rows are built from the adapter rather than taken from the visible children, so rows off
		// screen count too. The result is -1 when no arrow is visible.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.arrow_iv).getVisibility() == View.VISIBLE)
				return i;
		return -1;
	}
}
