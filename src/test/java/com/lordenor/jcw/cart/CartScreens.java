package com.lordenor.jcw.cart;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.cart.activity.CartActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Opens the cart and reads what its list shows. */
final class CartScreens {

	private CartScreens() {
	}

	/**
	 * Builds the screen of this class that was started next (screens started meanwhile by others,
	 * e.g. Home brought to the front, are passed over).
	 */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent started = Screens.startedScreen(from);
		while (!started.getComponent().getClassName().equals(screen.getName()))
			started = Screens.startedScreen(from);
		return Robolectric.buildActivity(screen, started).setup().get();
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
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = adapter.getHeadersCount(); i < adapter.getCount() - adapter.getFootersCount(); i++)
			rows.add(text(adapter.getView(i, null, list)));
		return rows;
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
		return text(((HeaderViewListAdapter) list.getAdapter()).getView(0, null, list)
				.findViewById(R.id.summaryParentRL));
	}

	static String text(View view) {
		StringBuilder into = new StringBuilder();
		collect(view, into);
		return into.toString().trim();
	}

	private static void collect(View view, StringBuilder into) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			into.append(((TextView) view).getText()).append(' ');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), into);
	}
}
