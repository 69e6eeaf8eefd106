/*
 * Walks from a category listing to one family's detail, then through its mandatory attribute
 * screen to the family's product listing. There it refines by an attribute value and then removes
 * the mandatory chip. The product listing and the mandatory screen are held as controllers so each
 * can take the clear-top intent the refine screens start. The helpers open refine and count as
 * chips only the children of the selections layout that carry chip text.
 */
package com.lordenor.jcw.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.MandatoryAttributeActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductListingActivity;
import com.lordenor.jcw.refine.activity.PLLeafRefineActivity;
import com.lordenor.jcw.refine.activity.PLRefinementActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Refining the product listing (SKUs) of one family. */
@RunWith(RobolectricTestRunner.class)
public class RefineProductsTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void aValueNarrowsTheProductsAndRemovingAMandatoryChipGoesBackToTheMandatoryChoice() {
		Listing lighting = Listing.ofCategory("Lighting");
		ListView families = (ListView) lighting.screen().findViewById(R.id.product_family_listing_listview);
		// rowWith finds the family's row by its text, so the test does not depend on the listing
		// order.
		Screens.tap(families, Screens.rowWith(families, "Brightline LED Fog Lights"));
		ProductFamilyDetailActivity family = Screens.next(lighting.screen(), ProductFamilyDetailActivity.class);
		// The detail loads after the screen is built. Waiting for its description text shows the
		// load has come.
		Screens.waitFor(() -> Screens.texts(family).toString().contains("Cuts through fog"));

		// The family's mandatory attribute comes first: the 3 inch size.
		Screens.started(family);
		// The product option row opens the mandatory attribute screen. It is kept as a controller
		// because the refine screen later brings it back with a new intent.
		family.findViewById(R.id.product_option_layout).performClick();
		ActivityController<MandatoryAttributeActivity> mandatory = Screens.nextController(family,
				MandatoryAttributeActivity.class);
		ListView sizes = (ListView) mandatory.get().findViewById(R.id.leaf_refinement_lv);
		assertEquals("[3 inch, 4 inch]", Screens.rows(sizes).toString());
		// Row 0 is 3 inch. The choice itself starts the product listing, which has two products.
		Screens.tap(sizes, 0);
		ActivityController<ProductListingActivity> products = Screens.nextController(mandatory.get(),
				ProductListingActivity.class);
		assertEquals("2 products under Brightline LED Fog Lights", header(products.get()));

		PLRefinementActivity refine = refine(products);
		ListView groups = (ListView) refine.findViewById(R.id.refinement_lv);
		// The mandatory size shows as a chip rather than a group, so Color is the only group left.
		assertEquals("[Color]", Screens.rows(groups).toString());
		assertEquals("3 inch", chip(refine, 0));
		Screens.tap(groups, 0);
		PLLeafRefineActivity colors = Screens.next(refine, PLLeafRefineActivity.class);
		ListView values = (ListView) colors.findViewById(R.id.leaf_refinement_lv);
		assertEquals("[White, Amber]", Screens.rows(values).toString());
		Screens.tap(values, 1);
		// The color screen starts the product listing with a clear-top intent. reopen checks and
		// delivers it, and waiting for the count to start with "1 " covers the reload.
		Listing.reopen(products, colors, ProductListingActivity.class);
		Screens.waitFor(() -> header(products.get()).startsWith("1 "));
		assertTrue(Screens.texts(products.get()).toString().contains("Brightline LED Fog Lights, 3 inch, Amber"));

		// Both choices are chips; taking off the mandatory size starts the choice again.
		refine = refine(products);
		assertEquals("3 inch", chip(refine, 0));
		assertEquals("Amber", chip(refine, 1));
		// The first chip is the mandatory size. Deleting it starts the mandatory screen again
		// instead of the product listing.
		chips(refine).get(0).findViewById(R.id.delete_refinement_btn).performClick();
		// The current adapter is kept so the wait below can tell when the mandatory screen has
		// reloaded: the list must hold a new adapter object, not merely show the same rows.
		Object shown = sizes.getAdapter();
		Listing.reopen(mandatory, refine, MandatoryAttributeActivity.class);
		// Taking off the mandatory value empties the session's chosen attributes, so Amber goes as
		// well.
		assertTrue(AppSession.getInstance().refineState.getAttributes().isEmpty());
		Screens.waitFor(() -> sizes.getAdapter() != shown);
		assertEquals("[3 inch, 4 inch]", Screens.rows(sizes).toString());
		assertEquals("Size", Screens.text(mandatory.get(), R.id.refine_type_tv));
		// Choosing 4 inch builds a new product listing, which again counts two products and lists
		// the 4 inch amber one.
		Screens.tap(sizes, 1);
		ProductListingActivity larger = Screens.next(mandatory.get(), ProductListingActivity.class);
		assertEquals("2 products under Brightline LED Fog Lights", header(larger));
		assertTrue(Screens.texts(larger).toString().contains("Brightline LED Fog Lights, 4 inch, Amber"));
	}

	private static String header(ProductListingActivity products) {
		return Screens.text(products, R.id.product_name_number_text);
	}

	private static PLRefinementActivity refine(ActivityController<ProductListingActivity> products) {
		products.get().findViewById(R.id.refine_button).performClick();
		PLRefinementActivity refine = Screens.next(products.get(), PLRefinementActivity.class);
		// The refine screen counts as ready once a chip shows; on this listing the mandatory chip
		// is always present.
		Screens.waitFor(() -> chips(refine).size() > 0);
		return refine;
	}

	/** The chips under the "your selections" heading. */
	private static List<View> chips(PLRefinementActivity refine) {
		LinearLayout layout = (LinearLayout) refine.findViewById(R.id.selected_refinement_layout);
		List<View> chips = new ArrayList<View>();
		// Only children that hold a chip text view are counted, so any other view in the layout
		// does not shift the chip indexes.
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i).findViewById(R.id.selected_refine_tv) != null)
				chips.add(layout.getChildAt(i));
		return chips;
	}

	private static String chip(PLRefinementActivity refine, int index) {
		return Screens.text(chips(refine).get(index), R.id.selected_refine_tv);
	}
}
