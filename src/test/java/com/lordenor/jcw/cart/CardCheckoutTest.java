/*
 * Runs card checkout end to end against StandIn's server. The cart's card checkout sends a
 * signed-out user to sign in. The checkout screen's shipping method, card, billing address,
 * shipping address and coupon are then each changed, and the summary is re-read after every change
 * to check subtotal, shipping, tax, discount and total. A second test makes billing refuse the
 * card and checks that no order is stored and no confirmation screen starts.
 */
package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.AccountScreens;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.account.activity.OrderHistoryActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;
import com.lordenor.jcw.checkout.activity.CouponCodeActivity;
import com.lordenor.jcw.checkout.activity.OrderSubmittedActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: checkout by card, from the cart's checkout button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CardCheckoutTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void signedOutCheckoutSignsInChoosesEachPartAndPlacesThePaidOrder() throws Exception {
		// Billing approves every order, so placing the order below succeeds.
		standIn.server().billing = order -> true;
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F", "P5002F");
		CartActivity cart = CartScreens.openCart(home);
		CheckoutScreens.checkoutByCard(cart);
		// The signed-out user gets the login screen first; signing in there carries on to
		// checkout.
		LoginActivity login = Screens.next(cart, LoginActivity.class);
		AccountScreens.signIn(login, AccountScreens.EMAIL, AccountScreens.PASSWORD);

		// Signed in, checkout opens with the order, the shipping methods and the account's default
		// address, which becomes the shipping address (Illinois tax).
		CheckoutActivity checkout = Screens.next(login, CheckoutActivity.class);
		CheckoutScreens.settled();
		assertEquals("Pat Driver\n12 Elm Street,\nSpringfield,\nIllinois, 62701,\n555-010-0142",
				Screens.text(checkout, R.id.shippingddressTV));
		// The address wraps at the row's width, not in a strip.
		assertTrue(Screens.wide(checkout.findViewById(R.id.shippingddressTV)));
		assertEquals("Standard Ground", Screens.text(checkout, R.id.shippingMethodTV));
		assertTrue(checkout.findViewById(R.id.billingAddHeaderTR).isShown());
		// Place order stays unclickable until a card is chosen; the second test sees it clickable
		// after pickCard.
		assertFalse(checkout.findViewById(R.id.placeOrderButton).isClickable());
		// Shipping 7.99 is ground's 5.99 plus 1.00 for each of the two units. Tax 8.72 is 6.25% of
		// the 139.49 subtotal, rounded. 139.49 + 20.00 + 7.99 + 8.72 = 176.20.
		assertEquals("Subtotal $139.49 Core deposit $20.00 Shipping $7.99 Tax $8.72 Total $176.20",
				CheckoutScreens.summary(checkout));

		checkout.findViewById(R.id.shippingMethodRL).performClick();
		CheckoutScreens.settled();
		ListView methods = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.shippingMethodLV);
		assertEquals("Standard Ground ($7.99) 2nd Day Air ($18.99) Next Day Air ($35.99)", Screens.text(methods));
		// Clicking position 1 picks the second listed method, 2nd Day Air.
		methods.performItemClick(methods.getAdapter().getView(1, null, methods), 1, 1);
		CheckoutScreens.settled();
		assertEquals("2nd Day Air", Screens.text(checkout, R.id.shippingMethodTV));
		// Only shipping and total change: the total rises by 18.99 − 7.99 = 11.00 to 187.20, and
		// tax stays at 8.72.
		assertEquals("Subtotal $139.49 Core deposit $20.00 Shipping $18.99 Tax $8.72 Total $187.20",
				CheckoutScreens.summary(checkout));

		// The card brings its billing address.
		CheckoutScreens.pickCard(checkout, "Everyday card");
		assertEquals("VISA", Screens.text(checkout, R.id.actualPaymentTV));
		assertEquals("Pat Driver\n12 Elm Street,\nSpringfield,\nIllinois, 62701",
				Screens.text(checkout, R.id.billingAddressTV));

		// Billing from the address book, not as the shipping address.
		Intent[] started = new Intent[1];
		// The array started is handed to open, and its first slot to back along with the screen,
		// which then brings the pick back to checkout.
		AddressBookAtivity book = CheckoutScreens.open(checkout, R.id.billingAddRL, AddressBookAtivity.class, started);
		AccountScreens.pickAddress(book, "Shop");
		// The negative answer on the dialog shown after the pick leaves the shipping address
		// alone, as the Illinois check below confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		CheckoutScreens.back(checkout, started[0], book);
		assertEquals("Pat Driver\n400 Industrial Way,\nSacramento,\nCalifornia, 95814",
				Screens.text(checkout, R.id.billingAddressTV));
		assertTrue(Screens.text(checkout, R.id.shippingddressTV).contains("Illinois"));

		// Shipping to California: its tax.
		book = CheckoutScreens.open(checkout, R.id.shippingAddRL, AddressBookAtivity.class, started);
		AccountScreens.pickAddress(book, "Shop");
		CheckoutScreens.back(checkout, started[0], book);
		assertEquals("Pat Driver\n400 Industrial Way,\nSacramento,\nCalifornia, 95814,\n555-010-0177",
				Screens.text(checkout, R.id.shippingddressTV));
		// Tax follows the shipping address: 10.11 is 7.25% of 139.49, rounded, against 8.72 for
		// Illinois.
		assertEquals("Subtotal $139.49 Core deposit $20.00 Shipping $18.99 Tax $10.11 Total $188.59",
				CheckoutScreens.summary(checkout));

		CouponCodeActivity coupon = CheckoutScreens.open(checkout, R.id.couponCodeRL, CouponCodeActivity.class, started);
		((EditText) coupon.findViewById(R.id.coupanCodeET)).setText("take15");
		coupon.findViewById(R.id.addCodeButton).performClick();
		CheckoutScreens.back(checkout, started[0], coupon);
		// The code typed in lower case is shown in upper case once applied.
		assertEquals("TAKE15", Screens.text(checkout, R.id.couponCodeTV));
		// Tax falls with the discount: 7.25% of 139.49 − 20.93 = 118.56 is 8.60, and 139.49 +
		// 20.00 + 18.99 + 8.60 − 20.93 = 166.15.
		assertEquals("Subtotal $139.49 Core deposit $20.00 Shipping $18.99 Tax $8.60 Discount -$20.93 Total $166.15",
				CheckoutScreens.summary(checkout));

		// Billing approves the card: the order is placed and shows in the account's order history.
		checkout.findViewById(R.id.placeOrderButton).performClick();
		// A controller, not the screen, is taken so that the screen can be recreated below.
		ActivityController<OrderSubmittedActivity> doneScreen = Screens.nextController(checkout, OrderSubmittedActivity.class);
		// The server appends each order it receives, so the last one is the order just placed; its
		// total must match the summary.
		JSONObject placed = standIn.server().orders.get(standIn.server().orders.size() - 1);
		assertEquals("1001", placed.getString("customer_id"));
		assertEquals("166.15", placed.getJSONObject("totals").getString("total"));
		String number = placed.getString("order_id");
		// Turning the device rebuilds the screen with the same order number.
		OrderSubmittedActivity done = doneScreen.recreate().get();
		assertEquals("Your order " + number + " has been placed!", Screens.text(done, R.id.orderNoTV));

		done.findViewById(R.id.trackOrderButton).performClick();
		// Tracking the order leaves an empty cart: no stored order id and a count of zero.
		assertEquals("", UserPreferences.getOrderId(done));
		assertEquals(0, UserPreferences.getCartItemCount(done));
		// The history screen is built from the intent that the confirmation screen started.
		OrderHistoryActivity orders = Robolectric.buildActivity(OrderHistoryActivity.class,
				Screens.started(done, OrderHistoryActivity.class)).setup().get();
		ListView rows = (ListView) orders.findViewById(R.id.orderListView);
		// Waits for the history list to load at least one row; the first row must hold the new
		// order number.
		Screens.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertTrue(Screens.text(rows.getAdapter().getView(0, null, rows)).contains(number));
	}

	@Test
	public void declinedCardShowsTheCheckoutsMessageAndNoOrderIsPlaced() throws Exception {
		CheckoutActivity checkout = CheckoutScreens.startSignedInAtCheckout("P5004B");
		CheckoutScreens.pickCard(checkout, "Everyday card");
		assertTrue(checkout.findViewById(R.id.placeOrderButton).isClickable());
		// The class rule's server is shared by both tests, so the order count is read before
		// placing, not assumed.
		int placed = standIn.server().orders.size();

		checkout.findViewById(R.id.placeOrderButton).performClick();
		assertEquals(checkout.getString(R.string.chk_place_order_failed), PromotionTest.alert());
		assertEquals(placed, standIn.server().orders.size());
		// No intent started from checkout may target the confirmation screen. filterEquals
		// compares action, data, type, component and categories, not extras.
		for (Intent next : Screens.started(checkout))
			assertFalse(new Intent(checkout, OrderSubmittedActivity.class).filterEquals(next));

		// An order the store no longer knows: the shipping methods' error reply gets an alert.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// An order id the server does not know makes the shipping-method request fail, which must
		// raise the network issue alert.
		UserPreferences.setOrderId(checkout, "999999");
		checkout.findViewById(R.id.shippingMethodRL).performClick();
		assertEquals(checkout.getString(R.string.network_issue), PromotionTest.alert());
	}
}
