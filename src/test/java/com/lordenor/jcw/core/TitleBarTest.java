package com.lordenor.jcw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 2: the title bar's search field, cart icon and the cart and wish list badges. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	private static int icon(Activity screen, int button) {
		return shadowOf(((ImageButton) screen.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void searchFieldOpensSearchAndTheCartIconOpensTheCartOnce() {
		HomeActivity home = Screens.startHome();
		Screens.started(home);
		Screens.touch(home.findViewById(R.id.searchTextET));
		List<Intent> started = Screens.started(home);
		assertEquals(1, started.size());
		assertEquals(SearchActivity.class.getName(), started.get(0).getComponent().getClassName());

		View cart = home.findViewById(R.id.shopping_cart_imgbtn);
		cart.performClick();
		started = Screens.started(home);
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
		ProductDetailActivity product = Screens.next(Screens.search(Screens.openSearch(home), "P5001F"),
				ProductDetailActivity.class);
		assertEquals(R.drawable.wish_icn_2, icon(product, R.id.wishlist_imgbtn));
	}
}
