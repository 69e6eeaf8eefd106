package com.lordenor.jcw.cart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.activity.CreditCardListingActivity;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps on the checkout screen and the screens it opens for a choice. */
final class CheckoutScreens {

	private CheckoutScreens() {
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

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The order summary: each row's label and amount, then the total row, joined by spaces. */
	static String summary(CheckoutActivity checkout) {
		return CartScreens.text(checkout.findViewById(R.id.summaryParentRL)) + " "
				+ CartScreens.text(checkout.findViewById(R.id.totalRL));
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

	/** Taps the address book row with this label (the address book checkout opened). */
	static void pickAddress(AddressBookAtivity book, String label) {
		ListView addresses = (ListView) book.findViewById(R.id.mAddressListView);
		Screens.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0);
		for (int i = 0; i < addresses.getAdapter().getCount(); i++) {
			View row = addresses.getAdapter().getView(i, null, addresses);
			if (label.equals(((TextView) row.findViewById(R.id.mLabelTV)).getText().toString())) {
				row.findViewById(R.id.tableLayout1).performClick();
				return;
			}
		}
		throw new AssertionError("no address " + label);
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
			if (label.equals(((TextView) row.findViewById(R.id.CardLabelTV)).getText().toString())) {
				row.findViewById(R.id.creditCardRL).performClick();
				back(checkout, started, cards);
				return;
			}
		}
		throw new AssertionError("no card " + label);
	}
}
