package com.lordenor.jcw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 2: the title bar's search field, cart icon and the cart and wish list badges. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static void touch(View field) {
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	private static int icon(Activity screen, int button) {
		return shadowOf(((ImageButton) screen.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchFieldOpensSearchAndTheCartIconOpensTheCartOnce() {
		HomeActivity home = Screens.startHome();
		Taps.started(home);
		touch(home.findViewById(R.id.searchTextET));
		List<Intent> started = Taps.started(home);
		assertEquals(1, started.size());
		assertEquals(SearchActivity.class.getName(), started.get(0).getComponent().getClassName());

		View cart = home.findViewById(R.id.shopping_cart_imgbtn);
		cart.performClick();
		started = Taps.started(home);
		assertEquals(1, started.size());
		assertEquals(CartActivity.class.getName(), started.get(0).getComponent().getClassName());
		// A second tap can't open another cart until the screen shows again.
		assertFalse(cart.isClickable());
		new Instrumentation().callActivityOnPause(home);
		new Instrumentation().callActivityOnResume(home);
		assertTrue(cart.isClickable());
	}

	@Test
	public void badgesShowTheCountsKeptInPreferences() {
		// An earlier run left three items in the cart and two in the wish list.
		Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
		UserPreferences.setCartItemCount(earlier, 3);
		UserPreferences.setWishlistItemCount(earlier, 2);

		HomeActivity home = Screens.startHome();
		assertEquals(R.drawable.icn_3, icon(home, R.id.shopping_cart_imgbtn));
		// A product's screen shows the wish list badge in its title bar.
		touch(home.findViewById(R.id.searchTextET));
		SearchActivity search = Screens.next(home, SearchActivity.class);
		EditText term = (EditText) search.findViewById(R.id.searchTextET);
		term.setText("P5001F");
		term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ProductDetailActivity product = Screens.next(search, ProductDetailActivity.class);
		assertEquals(R.drawable.wish_icn_2, icon(product, R.id.wishlist_imgbtn));
	}
}
