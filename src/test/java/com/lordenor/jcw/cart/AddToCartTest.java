package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the product page's "Add to cart" (CartService) fills the cart; its "View cart" opens it. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Searches the sku from Home's search field and waits for its product page. */
	private static ProductDetailActivity product(HomeActivity home, String sku) {
		View field = home.findViewById(R.id.searchTextET);
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		SearchActivity search = CartScreens.next(home, SearchActivity.class);
		EditText text = (EditText) search.findViewById(R.id.searchTextET);
		text.setText(sku);
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ProductDetailActivity product = CartScreens.next(search, ProductDetailActivity.class);
		Screens.waitFor(() -> product.findViewById(R.id.totalProductDetailView).isShown());
		return product;
	}

	private static void addToCart(ProductDetailActivity product) {
		product.findViewById(R.id.addtoCartBtn).performClick();
		Screens.waitFor(() -> "View Cart".equals(((TextView) product.findViewById(R.id.addtoCartBtn)).getText().toString()));
	}

	@Test
	public void addedProductsGoIntoOneOrderWhichViewCartShows() {
		HomeActivity home = Screens.startHome();
		addToCart(product(home, "P5001F"));
		String order = UserPreferences.getOrderId(home);
		assertFalse(order.isEmpty());
		addToCart(product(home, "P5004B"));
		ProductDetailActivity again = product(home, "P5001F");
		addToCart(again);
		assertEquals(order, UserPreferences.getOrderId(home));
		// Two lines: the pads a second time raise their quantity.
		assertEquals(2, UserPreferences.getCartItemCount(home));

		again.findViewById(R.id.addtoCartBtn).performClick();
		CartActivity cart = CartScreens.next(again, CartActivity.class);
		CartScreens.waitLoaded(cart);
		assertEquals("[Apex Stop Ceramic Brake Pads, Front Sku #: P5001F $49.99 Ships: 1-2 business days Qty: 2, "
				+ "Duramat Floor Mats, Black Sku #: P5004B $69.95 Ships: 1-2 business days Qty: 1]",
				CartScreens.rows(cart).toString());
	}
}
