package com.lordenor.jcw.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.account.AccountScreens;
import com.lordenor.jcw.account.activity.CreditCardListingActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps on the checkout screen and the screens it opens for a choice. */
final class CheckoutScreens {

	private CheckoutScreens() {
	}

	/** The cart's checkout button, then card in its dialog. */
	static void checkoutByCard(CartActivity cart) {
		cart.findViewById(R.id.checkoutBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cc_checkoutBtn).performClick();
	}

	/**
	 * From the start, signed in: the products in the cart, then checkout by card, which (signed
	 * in) opens checkout straight away; returns it once its requests are answered.
	 */
	static CheckoutActivity startSignedInAtCheckout(String... skus) throws Exception {
		HomeActivity home = AccountScreens.startSignedIn();
		CartFill.add(home, skus);
		CartActivity cart = CartScreens.openCart(home);
		checkoutByCard(cart);
		CheckoutActivity checkout = Screens.next(cart, CheckoutActivity.class);
		settled();
		return checkout;
	}

	/** Waits until the screen's requests are answered (no progress dialog up). */
	static void settled() {
		Screens.waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog instanceof ProgressDialog && dialog.isShowing())
					return false;
			return true;
		});
	}

	/** The order summary: each row's label and amount, then the total row, joined by spaces. */
	static String summary(CheckoutActivity checkout) {
		return Screens.text(checkout.findViewById(R.id.summaryParentRL)) + " "
				+ Screens.text(checkout.findViewById(R.id.totalRL));
	}

	/** Taps a section that opens another screen for its choice, and builds that screen. */
	static <T extends Activity> T open(CheckoutActivity checkout, int section, Class<T> screen, Intent[] started) {
		checkout.findViewById(section).performClick();
		started[0] = Screens.startedScreen(checkout);
		T opened = Robolectric.buildActivity(screen, started[0]).setup().get();
		return opened;
	}

	/** The choice screen closed: its result goes back to checkout, which updates and reloads the order. */
	static void back(CheckoutActivity checkout, Intent started, Activity closed) {
		Screens.waitFor(closed::isFinishing);
		shadowOf(checkout).receiveResult(started, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
		settled();
	}

	/** Payment method → card → the card list; taps the card with this label. */
	static void pickCard(CheckoutActivity checkout, String label) {
		checkout.findViewById(R.id.paymentRL).performClick();
		Dialog choice = ShadowDialog.getLatestDialog();
		assertTrue(choice.isShowing());
		choice.findViewById(R.id.creditCardRL).performClick();
		Intent started = Screens.startedScreen(checkout);
		CreditCardListingActivity cards = Robolectric.buildActivity(CreditCardListingActivity.class, started).setup().get();
		ListView list = (ListView) cards.findViewById(R.id.mAddressListView);
		Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (label.equals(Screens.text(row, R.id.CardLabelTV))) {
				row.findViewById(R.id.creditCardRL).performClick();
				back(checkout, started, cards);
				return;
			}
		}
		throw new AssertionError("no card " + label);
	}
}
