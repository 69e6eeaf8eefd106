/*
 * Robolectric tests of order history, order detail and tracking an order while signed out. rows
 * reads the history list as "number | date | status" and skips entries with no order number.
 * Paging is driven by setting the list's position and then firing the scroll listener by hand.
 * assertShowsOrder300101 works out the expected money from the server's product prices and checks
 * the detail screen; both the history test and the tracking test reach that screen and use it.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.OrderDetailActivity;
import com.lordenor.jcw.account.activity.OrderHistoryActivity;
import com.lordenor.jcw.account.activity.TrackOrderActivity;

import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Job 9: the order history of a signed-in customer, its order detail, and tracking an order when
 * signed out. The orders are the account's past orders of accounts.json, which the stand-in keeps
 * with the orders checkout places.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Order dates are relative to today, so expectations are computed the same way, in yyyy-MM-dd
	 * with the US locale.
	 */
	private static String daysAgo(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -days);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
	}

	/** Each order row as "number | date | status". */
	private static List<String> rows(OrderHistoryActivity history) {
		List<String> rows = new ArrayList<String>();
		ListView list = (ListView) history.findViewById(R.id.orderListView);
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.orderNoTV) != null)
				rows.add(Screens.text(row, R.id.orderNoTV) + " | " + Screens.text(row, R.id.dateTV) + " | "
						+ Screens.text(row, R.id.orderStatusTV));
		}
		return rows;
	}

	/**
	 * Reads the price string of a sku from the server's store products, and fails with the sku if
	 * it is absent.
	 */
	private static String price(String sku) throws Exception {
		JSONArray products = standIn.server().store.getJSONArray("products");
		for (int i = 0; i < products.length(); i++)
			if (products.getJSONObject(i).getString("sku").equals(sku))
				return products.getJSONObject(i).getString("price");
		throw new AssertionError(sku);
	}

	/** What order 300101 shows: two parts, shipped to Illinois (6.25% tax), $7.95 shipping. */
	private static void assertShowsOrder300101(OrderDetailActivity detail) throws Exception {
		Screens.waitFor(() -> detail.findViewById(R.id.scrollViewDetail).getVisibility() == View.VISIBLE);
		View screen = detail.getWindow().getDecorView();
		// Subtotal is the two part prices added; tax is 6.25% rounded half-up to cents; total adds
		// the $7.95 shipping, e.g. parts at 10.00 and 20.00 give tax 1.875 → 1.88 and total
		// $39.83.
		BigDecimal sub = new BigDecimal(price("P5001F")).add(new BigDecimal(price("P5001R")));
		BigDecimal tax = sub.multiply(new BigDecimal("0.0625")).setScale(2, RoundingMode.HALF_UP);
		String total = "$" + sub.add(new BigDecimal("7.95")).add(tax).setScale(2).toPlainString();
		assertEquals("300101", Screens.text(screen, R.id.orderNoValueTV));
		assertEquals(daysAgo(3), Screens.text(screen, R.id.orderPlaceValueTV));
		assertEquals(total, Screens.text(screen, R.id.totalValueTV));
		assertEquals("Processing", Screens.text(screen, R.id.statusValueTV));
		// The subtotal, shipping, tax and total labels and amounts are looked for anywhere among
		// the screen's texts, not in fixed views.
		List<String> shown = Screens.texts(detail);
		assertTrue(shown.toString(), shown.contains("Subtotal") && shown.contains("$" + sub.setScale(2).toPlainString()));
		assertTrue(shown.contains("$7.95") && shown.contains("$" + tax.toPlainString()) && shown.contains("Total"));
		android.widget.LinearLayout items = (android.widget.LinearLayout) detail.findViewById(R.id.orderSummerLL);
		// One child per ordered part; the first child shows the first part's price.
		assertEquals(2, items.getChildCount());
		assertEquals("$" + price("P5001F"), Screens.text(items.getChildAt(0), R.id.orderPriceTV));
		assertEquals("Pat Driver", Screens.text(screen, R.id.customerNameTV));
		assertEquals("12 Elm Street", Screens.text(screen, R.id.streetAddressTV));
		assertEquals("Springfield,US62701", Screens.text(screen, R.id.cityCountryTV));
		assertEquals("Pat Driver", Screens.text(screen, R.id.nameValueTV));
		assertEquals("Credit card", Screens.text(screen, R.id.paymentMethodValueTV));
	}

	@Test
	public void historyListsTheOrdersPageByPageAndARowOpensItsDetail() throws Exception {
		OrderHistoryActivity history = Screens.menu(AccountScreens.startSignedIn(), "Track order",
				OrderHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.orderListView);
		// The first page holds ten orders, newest first.
		Screens.waitFor(() -> rows(history).size() == 10);
		assertEquals("300101 | " + daysAgo(3) + " | Processing", rows(history).get(0));
		assertEquals("300095 | " + daysAgo(20) + " | Shipped", rows(history).get(1));
		assertEquals("300088 | " + daysAgo(45) + " | Billing Error", rows(history).get(2));
		// The adapter holds 11 entries: the ten orders plus a trailing row with no order number,
		// which rows skips.
		assertEquals(11, list.getAdapter().getCount());
		// The last row only says more are coming: tapping it opens nothing.
		Screens.started(history);
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
		assertEquals(null, shadowOf(history).getNextStartedActivity());

		// Scrolling to the last order loads the next page (the last two orders of the two years).
		list.setSelectionFromTop(9, list.getHeight() - list.getChildAt(0).getHeight());
		Screens.waitFor(() -> list.getLastVisiblePosition() == 9);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds two orders, giving 12 orders and 12 adapter entries, with no
		// trailing row left.
		Screens.waitFor(() -> rows(history).size() == 12);
		assertEquals("300020 | " + daysAgo(600) + " | Shipped", rows(history).get(11));
		assertEquals(12, list.getAdapter().getCount());
		// The list keeps its place as a page arrives, and at its end asks for no page past it.
		assertTrue(list.getFirstVisiblePosition() > 0);
		// Reaching the new end and firing idle again asks for nothing more, so the list stays at
		// 12 for the taps that follow.
		list.setSelection(11);
		Screens.waitFor(() -> list.getLastVisiblePosition() == 11);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertShowsOrder300101(Screens.next(history, OrderDetailActivity.class));
		// The history screen stays visible beneath the opened detail.
		assertEquals(View.VISIBLE, history.findViewById(R.id.parentRL).getVisibility());
	}

	@Test
	public void trackingAnOrderSignedOutNeedsBothFieldsThenShowsIt() throws Exception {
		TrackOrderActivity track = Screens.menu(Screens.startHome(), "Track order", TrackOrderActivity.class);
		AccountScreens.type(track, R.id.lastNameET, "Driver");
		// With only the last name filled, submit shows the error toast and starts no screen.
		Screens.started(track);
		track.findViewById(R.id.submitButton).performClick();
		assertEquals(track.getString(R.string.track_order_error), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(track).getNextStartedActivity());

		// Once the order number is added, the same detail checks apply as when the order is opened
		// from history.
		AccountScreens.type(track, R.id.orderNoET, "300101");
		track.findViewById(R.id.submitButton).performClick();
		assertShowsOrder300101(Screens.next(track, OrderDetailActivity.class));
	}
}
