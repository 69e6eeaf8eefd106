package com.lordenor.jcw.cart;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.cart.activity.CartActivity;

import java.util.List;

/** Opens the cart and reads what its list shows. */
final class CartScreens {

	private CartScreens() {
	}

	/** Taps the title bar's cart icon and waits until the cart shows its items or its empty view. */
	static CartActivity openCart(Activity from) {
		from.findViewById(R.id.shopping_cart_imgbtn).performClick();
		CartActivity cart = Screens.next(from, CartActivity.class);
		waitLoaded(cart);
		return cart;
	}

	static void waitLoaded(CartActivity cart) {
		Screens.waitFor(() -> cart.findViewById(R.id.main_cart_layout).isShown()
				|| cart.findViewById(R.id.empty_cart_layout).isShown());
	}

	/** Each item row of the cart or edit-cart list, its visible texts joined by spaces. */
	static List<String> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.cart_item_listview);
		List<String> rows = Screens.rows(list);
		return rows.subList(0, rows.size() - list.getFooterViewsCount());
	}

	/** The view of an item row as the list binds it (position among the items, headers left out). */
	static View row(Activity screen, int item) {
		ListView list = (ListView) screen.findViewById(R.id.cart_item_listview);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter.getView(adapter.getHeadersCount() + item, null, list);
	}

	/** The header's summary: its labels and amounts in order, joined by spaces. */
	static String summary(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.cart_item_listview);
		return Screens.text(((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)
				.findViewById(R.id.summaryParentRL));
	}
}
