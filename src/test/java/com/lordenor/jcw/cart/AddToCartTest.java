/*
 * Adds several skus through the product page's button, reaching each page from Home's search. It
 * then checks that every add landed in one stored order, and that the relabelled button opens the
 * cart with the merged lines.
 */
package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the product page's "Add to cart" (CartService) fills the cart; its "View cart" opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** Searches the sku from Home's search field and waits for its product page. */
	private static ProductDetailActivity product(HomeActivity home, String sku) {
		// Each search from Home starts a new product page; waiting for its detail view means the
		// page has loaded.
		ProductDetailActivity product = Screens.next(Screens.search(Screens.openSearch(home), sku),
				ProductDetailActivity.class);
		Screens.waitFor(() -> product.findViewById(R.id.totalProductDetailView).isShown());
		return product;
	}

	private static void addToCart(ProductDetailActivity product) {
		product.findViewById(R.id.addtoCartBtn).performClick();
		// The label turns to "View Cart" once the add completes, so the stored order id and count
		// read afterwards reflect this add.
		Screens.waitFor(() -> "View Cart".equals(Screens.text(product, R.id.addtoCartBtn)));
	}

	@Test
	public void addedProductsGoIntoOneOrderWhichViewCartShows() {
		HomeActivity home = Screens.startHome();
		addToCart(product(home, "P5001F"));
		// The first add creates the order, and its id is stored and must not be empty.
		String order = UserPreferences.getOrderId(home);
		assertFalse(order.isEmpty());
		addToCart(product(home, "P5004B"));
		ProductDetailActivity again = product(home, "P5001F");
		addToCart(again);
		assertEquals(order, UserPreferences.getOrderId(home));
		// Two lines: the pads a second time raise their quantity.
		assertEquals(2, UserPreferences.getCartItemCount(home));

		// Clicked again, the relabelled button opens the cart instead of adding.
		again.findViewById(R.id.addtoCartBtn).performClick();
		CartActivity cart = Screens.next(again, CartActivity.class);
		CartScreens.waitLoaded(cart);
		assertEquals("[Apex Stop Ceramic Brake Pads, Front Sku #: P5001F $49.99 Ships: 1-2 business days Qty: 2, "
				+ "Duramat Floor Mats, Black Sku #: P5004B $69.95 Ships: 1-2 business days Qty: 1]",
				CartScreens.rows(cart).toString());
	}
}
