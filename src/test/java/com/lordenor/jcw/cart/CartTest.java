/*
 * Checks the cart from two entry points. The first is the title bar's cart icon, used before and
 * after CartFill makes three adds. The second is the return address that a vendor's page reaches
 * through the browse screens. The first test reads the rows, the summary and the stored line
 * count, then follows the count to Home's icon. The second checks that the vendor page's address
 * carries the stored order id, and that the return opens the cart with that order's line.
 */
package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.browse_product.activity.VendorLinkProductActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.UserPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the cart, opened from the title bar and from the vendor page's return. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void cartShowsItsItemsAndTotalsAndTheTitleBarCountFollows() throws Exception {
		HomeActivity home = Screens.startHome();
		CartActivity empty = CartScreens.openCart(home);
		assertTrue(empty.findViewById(R.id.empty_cart_layout).isShown());
		assertFalse(empty.findViewById(R.id.main_cart_layout).isShown());
		// The empty cart is closed before any order exists, so the filled cart below is opened
		// afresh from Home.
		empty.finish();

		// P5001F twice ends as one line of quantity 2, so three adds give two lines.
		CartFill.add(home, "P5001F", "P5002F", "P5001F");
		CartActivity cart = CartScreens.openCart(home);
		assertEquals("[Apex Stop Ceramic Brake Pads, Front Sku #: P5001F $49.99 Ships: 1-2 business days Qty: 2, "
				+ "Apex Stop Slotted Rotor, Front Sku #: P5002F $89.50 Ships: 1-2 business days Qty: 1]",
				CartScreens.rows(cart).toString());
		// 2 x 49.99 + 89.50; the rotor's core deposit; ground shipping 5.99 + 1.00 a unit; no
		// address yet, so no tax.
		assertEquals("Subtotal $189.48 Core deposit $20.00 Shipping $8.99 No discount applied Total $218.47",
				CartScreens.summary(cart));
		// The stored count counts lines, not units: two lines for three units.
		assertEquals(2, UserPreferences.getCartItemCount(cart));

		// Continue shopping: Home's title bar cart icon shows the two lines.
		cart.findViewById(R.id.ctnueShoppingBtn).performClick();
		HomeActivity again = Screens.next(cart, HomeActivity.class);
		ImageButton icon = (ImageButton) again.findViewById(R.id.shopping_cart_imgbtn);
		// Home's icon uses the drawable for two, matching the stored count.
		assertEquals(R.drawable.icn_2, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void vendorPagesReturnOpensTheCartWithTheOrder() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F");
		// The id stored by the add, which the vendor's page must receive.
		String order = UserPreferences.getOrderId(home);

		// Home, more categories, Interior, the vendor's seat covers, product options: the vendor's
		// own page, given the order.
		home.findViewById(R.id.more_categories_button).performClick();
		MoreCategoriesActivity categories = Screens.next(home, MoreCategoriesActivity.class);
		ListView list = (ListView) categories.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> list.getAdapter() != null);
		// Row 2 of the categories list is the Interior category.
		Screens.tap(list, 2);
		ProductFamilyListingActivity listing = Screens.next(categories, ProductFamilyListingActivity.class);
		ListView families = (ListView) listing.findViewById(R.id.product_family_listing_listview);
		// Waits for the family row that contains the vendor's name, then taps it by its position.
		Screens.waitFor(() -> Screens.rowWith(families, "Covercraft") >= 0);
		Screens.tap(families, Screens.rowWith(families, "Covercraft"));
		ProductFamilyDetailActivity family = Screens.next(listing, ProductFamilyDetailActivity.class);
		Screens.waitFor(() -> family.findViewById(R.id.totalProductDetailView).isShown());
		family.findViewById(R.id.product_option_layout).performClick();
		VendorLinkProductActivity vendor = Screens.next(family, VendorLinkProductActivity.class);
		WebView page = (WebView) vendor.findViewById(R.id.webView);
		// The page address ends with the stored order id as its last parameter's value.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("=" + order));

		// The vendor's page (outside, not loaded here) ends at the store's listener with the order.
		String listener = "http://" + AppConfig.hostDomain + "/vendor-listener.php?order_id=" + order;
		// The WebView loads nothing, so its client is handed the listener address directly, as if
		// the page had gone there.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, listener);
		// The listener address makes the vendor screen start the cart.
		CartActivity cart = Screens.next(vendor, CartActivity.class);
		CartScreens.waitLoaded(cart);
		// The cart shows the single line added above, from the order that the address named.
		assertEquals("[Apex Stop Ceramic Brake Pads, Front Sku #: P5001F $49.99 Ships: 1-2 business days Qty: 1]",
				CartScreens.rows(cart).toString());
	}
}
