package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.VendorLinkProductActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 7: a vendor's family opens the vendor's page for the vehicle and the cart's order; the
 * vendor's return address hands back the order, which the app keeps and shows in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPageTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void vendorPageReturnsTheOrderToTheCart() throws Exception {
		ProductFamilyDetailActivity detail = Browse.family("Interior", "Custom Seat Covers");
		detail.findViewById(R.id.bottom_add_vehicle_button).performClick();
		Browse.deliver(detail, Browse.pickVehicle(detail, ProductFamilyDetailActivity.class,
				"Car", "2015", "Corvan", "Meridian", "Touring", "2.0L I4"));
		Screens.waitFor(() -> Screens.text(detail, R.id.addVehicleText).startsWith("Product fits"));

		detail.findViewById(R.id.bottom_see_all_prdct_btn).performClick();
		VendorLinkProductActivity vendor = Screens.next(detail, VendorLinkProductActivity.class);
		WebView page = (WebView) vendor.findViewById(R.id.webView);
		assertEquals("http://" + standIn.server().host() + "/vendor_iframe_app.php?vendor=covercraft&prod_id=P5005C"
				+ "&year=2015&make=Corvan&model=Meridian&submodel=Touring&order_id=",
				shadowOf(page).getLastLoadedUrl());

		// The vendor's page puts the covers into a new order of the store and goes to its return
		// address with that order (the WebView loads nothing here, so its client gets the address).
		Object order = standIn.server().call("Order.insertOrder", new JSONObject().put("order_items",
				new JSONObject().put("p_id", "P5005C").put("qty", "1")));
		String back = "http://" + standIn.server().host() + "/vendor-listener.php?order_id=" + order;
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back);
		Intent cart = Screens.startedScreen(vendor);
		assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
		assertEquals(order, UserPreferences.getOrderId(vendor));
		assertTrue(vendor.isFinishing());
	}
}
