package com.lordenor.jcw.refine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.MandatoryAttributeActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductListingActivity;
import com.lordenor.jcw.refine.activity.PLLeafRefineActivity;
import com.lordenor.jcw.refine.activity.PLRefinementActivity;
import com.lordenor.jcw.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Refining the product listing (SKUs) of one family. */
@RunWith(RobolectricTestRunner.class)
public class RefineProductsTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void aValueNarrowsTheProductsAndRemovingAMandatoryChipGoesBackToTheMandatoryChoice() {
		Listing lighting = Listing.ofCategory("Lighting");
		ListView families = (ListView) lighting.screen().findViewById(R.id.product_family_listing_listview);
		int fogLights = -1;
		for (int i = 0; fogLights < 0 && i < Listing.rows(families).size(); i++)
			if (Listing.rows(families).get(i).contains("Brightline LED Fog Lights"))
				fogLights = i;
		Listing.tap(families, fogLights);
		ProductFamilyDetailActivity family = Screens.next(lighting.screen(), ProductFamilyDetailActivity.class);
		Screens.waitFor(() -> Screens.texts(family).toString().contains("Cuts through fog"));

		// The family's mandatory attribute comes first: the 3 inch size.
		Listing.forgetStarted(family);
		family.findViewById(R.id.product_option_layout).performClick();
		ActivityController<MandatoryAttributeActivity> mandatory = build(MandatoryAttributeActivity.class, family);
		ListView sizes = (ListView) mandatory.get().findViewById(R.id.leaf_refinement_lv);
		assertEquals("[3 inch, 4 inch]", Listing.rows(sizes).toString());
		Listing.tap(sizes, 0);
		ActivityController<ProductListingActivity> products = build(ProductListingActivity.class, mandatory.get());
		assertEquals("2 products under Brightline LED Fog Lights", header(products));

		PLRefinementActivity refine = refine(products);
		ListView groups = (ListView) refine.findViewById(R.id.refinement_lv);
		assertEquals("[Color]", Listing.rows(groups).toString());
		assertEquals("3 inch", chip(refine, 0));
		Listing.tap(groups, 0);
		PLLeafRefineActivity colors = Screens.next(refine, PLLeafRefineActivity.class);
		ListView values = (ListView) colors.findViewById(R.id.leaf_refinement_lv);
		assertEquals("[White, Amber]", Listing.rows(values).toString());
		Listing.tap(values, 1);
		reopen(products, colors, ProductListingActivity.class);
		Screens.waitFor(() -> header(products).startsWith("1 "));
		assertTrue(Screens.texts(products.get()).toString().contains("Brightline LED Fog Lights, 3 inch, Amber"));

		// Both choices are chips; taking off the mandatory size starts the choice again.
		refine = refine(products);
		assertEquals("3 inch", chip(refine, 0));
		assertEquals("Amber", chip(refine, 1));
		chips(refine).get(0).findViewById(R.id.delete_refinement_btn).performClick();
		Object shown = sizes.getAdapter();
		reopen(mandatory, refine, MandatoryAttributeActivity.class);
		assertTrue(AppSession.getInstance().refineState.getAttributes().isEmpty());
		Screens.waitFor(() -> sizes.getAdapter() != shown);
		assertEquals("[3 inch, 4 inch]", Listing.rows(sizes).toString());
		assertEquals("Size", ((TextView) mandatory.get().findViewById(R.id.refine_type_tv)).getText().toString());
		Listing.tap(sizes, 1);
		ActivityController<ProductListingActivity> larger = build(ProductListingActivity.class, mandatory.get());
		assertEquals("2 products under Brightline LED Fog Lights", header(larger));
		assertTrue(Screens.texts(larger.get()).toString().contains("Brightline LED Fog Lights, 4 inch, Amber"));
	}

	/** Builds the screen the activity started, keeping its controller for the intents that come back. */
	private static <T extends android.app.Activity> ActivityController<T> build(Class<T> type, android.app.Activity from) {
		Intent intent = Screens.startedScreen(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static String header(ActivityController<ProductListingActivity> products) {
		return ((TextView) products.get().findViewById(R.id.product_name_number_text)).getText().toString();
	}

	private static PLRefinementActivity refine(ActivityController<ProductListingActivity> products) {
		products.get().findViewById(R.id.refine_button).performClick();
		PLRefinementActivity refine = Screens.next(products.get(), PLRefinementActivity.class);
		Screens.waitFor(() -> chips(refine).size() > 0);
		return refine;
	}

	/** The screen (singleTop) gets the FLAG_ACTIVITY_CLEAR_TOP intent that brings it back. */
	private static void reopen(ActivityController<?> screen, android.app.Activity from, Class<?> type) {
		Intent intent = Screens.startedScreen(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		screen.newIntent(intent);
	}

	/** The chips under the "your selections" heading. */
	private static List<View> chips(PLRefinementActivity refine) {
		LinearLayout layout = (LinearLayout) refine.findViewById(R.id.selected_refinement_layout);
		List<View> chips = new ArrayList<View>();
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i).findViewById(R.id.selected_refine_tv) != null)
				chips.add(layout.getChildAt(i));
		return chips;
	}

	private static String chip(PLRefinementActivity refine, int index) {
		return ((TextView) chips(refine).get(index).findViewById(R.id.selected_refine_tv)).getText().toString();
	}
}
