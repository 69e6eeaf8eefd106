package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.model.OrderItemModel;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;
import com.lordenor.jcw.checkout.activity.OrderSubmittedActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.paypal.activity.OrderSummaryActivity;
import com.lordenor.jcw.paypal.activity.PaypalCheckoutActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: paying with PayPal, from the cart or from the checkout screen. */
@RunWith(RobolectricTestRunner.class)
public class PaypalTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Checkout → PayPal in the cart's dialog: the PayPal screen loads the page paypalCheckout gave;
	 * the page (outside, not loaded here) ends by going to the return or cancel address, which is
	 * handed to the screen's web client. The screen's result goes back to the cart.
	 */
	static void payWithPaypal(CartActivity cart, boolean approve) {
		cart.findViewById(R.id.checkoutBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.payPalBtn).performClick();
		paypalPage(cart, approve);
	}

	/** The PayPal screen the caller started: its page ends at the return (or cancel) address. */
	static void paypalPage(android.app.Activity caller, boolean approve) {
		Intent started = Screens.startedScreen(caller);
		PaypalCheckoutActivity paypal = Robolectric.buildActivity(PaypalCheckoutActivity.class, started).setup().get();
		WebView page = (WebView) paypal.findViewById(R.id.webview);
		Screens.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		String link = shadowOf(page).getLastLoadedUrl();
		String token = link.substring(link.lastIndexOf("token=") + 6);
		String back = paypal.getString(R.string.https) + AppConfig.hostDomain
				+ paypal.getString(approve ? R.string.return_url : R.string.cancle_url) + "?token=" + token
				+ (approve ? "&PayerID=PAYERLEE01" : "");
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
		assertTrue(paypal.isFinishing());
		shadowOf(caller).receiveResult(started, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
	}

	@Test
	public void approvedPaypalPaymentIsReviewedAndTheOrderPlaced() throws Exception {
		standIn.server().billing = order -> true;
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F");
		CartActivity cart = CartScreens.openCart(home);
		payWithPaypal(cart, true);

		Intent review = Screens.startedScreen(cart);
		OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, review).setup().get();
		assertEquals("Lee Buyer\n77 Lakeshore Drive,\nAustin TX 73301\nUS\n512-555-0188",
				Screens.text(summary, R.id.shippingddressTV));
		assertEquals("Lee Buyer\n77 Lakeshore Drive\nAustin, TX 73301", Screens.text(summary, R.id.billingddressTV));
		assertEquals("lee.buyer@example.com", Screens.text(summary, R.id.mUserTV));
		assertEquals("PAYERLEE01", Screens.text(summary, R.id.mPlaypalIDValue));
		assertEquals("Verified", Screens.text(summary, R.id.mAccountStatusValue));
		assertEquals("Standard Ground", Screens.text(summary, R.id.mShippingMethodTV));
		assertEquals("Apex Stop Ceramic Brake Pads, Front Qty: 1 $49.99",
				Screens.text(summary.findViewById(R.id.orderItemSummaryParentLL)));
		// Texas tax on the pads: 6.25% of 49.99.
		String rows = Screens.text(summary.findViewById(R.id.parentRL));
		assertEquals("Subtotal $49.99 Shipping $6.99 Tax $3.12", rows);
		assertEquals("$60.10", Screens.text(summary, R.id.TotalvalueTV));
		// A phone of fewer than ten digits is shown as it is.
		CartModel shortPhone = (CartModel) review.getSerializableExtra("ORDER_DETAILBEAN_SUMMARY");
		((OrderItemModel) shortPhone.getOrderItems().get(0)).setDeliveryTelephone("555-0188");
		OrderSummaryActivity other = Robolectric.buildActivity(OrderSummaryActivity.class,
				new Intent(review).putExtra("ORDER_DETAILBEAN_SUMMARY", shortPhone)).setup().get();
		assertTrue(Screens.text(other, R.id.shippingddressTV).endsWith("\nUS\n5550188"));

		summary.findViewById(R.id.PlaceOrderBtn).performClick();
		OrderSubmittedActivity done = Screens.next(summary, OrderSubmittedActivity.class);
		JSONObject placed = standIn.server().orders.get(standIn.server().orders.size() - 1);
		assertEquals("Your order " + placed.getString("order_id") + " has been placed!", Screens.text(done, R.id.orderNoTV));
		assertEquals("PayPal", placed.getString("payment_method"));
		assertEquals("60.10", placed.getJSONObject("totals").getString("total"));

		// Continue shopping: Home, with the cart forgotten.
		done.findViewById(R.id.continueShoppingButton).performClick();
		HomeActivity next = Screens.next(done, HomeActivity.class);
		assertEquals("", UserPreferences.getOrderId(next));
		assertEquals(0, UserPreferences.getCartItemCount(next));
	}

	@Test
	public void cancelledPaypalPageReturnsToTheCart() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F");
		CartActivity cart = CartScreens.openCart(home);
		payWithPaypal(cart, false);

		CartScreens.waitLoaded(cart);
		Screens.waitFor(() -> cart.findViewById(R.id.main_cart_layout).isShown());
		assertEquals("Subtotal $49.99 Shipping $6.99 No discount applied Total $56.98", CartScreens.summary(cart));
		// No review screen opens.
		for (Intent next : Screens.started(cart))
			assertFalse(new Intent(cart, OrderSummaryActivity.class).filterEquals(next));
	}

	@Test
	public void paypalChosenAtCheckoutIsReviewedAndNotCompletedWhileUnpaid() throws Exception {
		CheckoutActivity checkout = CheckoutScreens.startSignedInAtCheckout("P5004B");

		// Payment method → PayPal: the billing address is left to PayPal.
		checkout.findViewById(R.id.paymentRL).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.payPalRL).performClick();
		CheckoutScreens.settled();
		assertEquals("PayPal", Screens.text(checkout, R.id.actualPaymentTV));
		assertFalse(checkout.findViewById(R.id.billingAddRL).isShown());
		assertTrue(checkout.findViewById(R.id.paypalButton).isClickable());

		checkout.findViewById(R.id.paypalButton).performClick();
		paypalPage(checkout, true);
		OrderSummaryActivity summary = Screens.next(checkout, OrderSummaryActivity.class);
		// The account's address stays the shipping address; PayPal's payer is the billing one.
		assertEquals("Pat Driver\n12 Elm Street,\nSpringfield Illinois 62701\nUS\n555-010-0142",
				Screens.text(summary, R.id.shippingddressTV));
		assertEquals("lee.buyer@example.com", Screens.text(summary, R.id.mUserTV));

		// Billing does not complete the payment: the review screen says so and nothing is placed.
		int placed = standIn.server().orders.size();
		summary.findViewById(R.id.PlaceOrderBtn).performClick();
		assertEquals("FAILED", PromotionTest.alert());
		assertEquals(placed, standIn.server().orders.size());
	}
}
