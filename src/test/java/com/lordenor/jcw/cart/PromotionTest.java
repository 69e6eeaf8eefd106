/*
 * Tests the cart's promotion-code field, the site promotion offered in the header banner, and the
 * information links in the summary rows, the item rows and the footer. Each test fills a fresh
 * cart from Home, acts on the cart's views and reads the outcome through CartScreens.summary, the
 * banner text or alert(). alert() is package-visible because other tests read alert messages
 * through it. summaryRowIcon finds a summary row by its label, so the tests do not depend on row
 * order.
 */
package com.lordenor.jcw.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: promotion codes in the cart header, and the cart's information links. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	/**
	 * A JUnit class rule, applied once around all the tests in this class.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Types the code into the header field and taps its add icon; the caller waits for the reply
	 * itself.
	 */
	private static void enterCode(CartActivity cart, String code) {
		((EditText) cart.findViewById(R.id.discount_promocode_ET)).setText(code);
		cart.findViewById(R.id.addPromoCodeIV).performClick();
	}

	private static String banner(CartActivity cart) {
		return ((TextView) cart.findViewById(R.id.promo_display_tv)).getText().toString();
	}

	/** The message of the alert now showing (the progress dialog left aside). */
	static String alert() {
		// ProgressDialog is itself an AlertDialog, so the latest alert may be the loading one; the
		// wait holds until a different alert is showing.
		Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// The message is read through the shadow, which holds the text the dialog was built with.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The info icon of the header's summary row with this label. */
	private static View summaryRowIcon(CartActivity cart, String label) {
		// Rows without a labelTV are skipped, and the first row whose label matches exactly
		// supplies the icon.
		ViewGroup rows = (ViewGroup) cart.findViewById(R.id.summaryParentRL);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView rowLabel = (TextView) rows.getChildAt(i).findViewById(R.id.labelTV);
			if (rowLabel != null && rowLabel.getText().toString().equals(label))
				return rows.getChildAt(i).findViewById(R.id.trickFrieghtIV);
		}
		// Thrown as an AssertionError, so a missing row fails the test with the label in its
		// message.
		throw new AssertionError("no row " + label);
	}

	@Test
	public void promoCodeAppliesAndComesOffAndTheSitePromotionAppliesFromItsBanner() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F", "P5003W");
		CartActivity cart = CartScreens.openCart(home);
		// The site's promotion (free shipping over $99) is offered in the banner.
		assertEquals("Your cart qualifies for a $7.99 discount. Use promo code now", banner(cart));

		// 15% off the pads; the headlights take no promotion code.
		enterCode(cart, "take15");
		// 15% of 49.99 is 7.4985, shown as 7.50. With the headlights at 129.00, the subtotal is
		// 178.99 and the total is 178.99 + 7.99 - 7.50 = 179.48.
		Screens.waitFor(() -> CartScreens.summary(cart).contains("Discount"));
		assertEquals("Subtotal $178.99 Shipping $7.99 Discount -$7.50 Total $179.48", CartScreens.summary(cart));
		assertEquals("Discount applied: TAKE15", banner(cart));

		cart.findViewById(R.id.remove_promo_code_btn).performClick();
		Screens.waitFor(() -> CartScreens.summary(cart).contains("No discount applied"));
		assertEquals("Subtotal $178.99 Shipping $7.99 No discount applied Total $186.98", CartScreens.summary(cart));

		// Tapping the banner applies the site promotion: its 7.99 discount cancels the 7.99
		// shipping, so the total equals the subtotal.
		cart.findViewById(R.id.promo_display_tv).performClick();
		Screens.waitFor(() -> banner(cart).equals("Discount applied: SHIPFREE"));
		assertEquals("Subtotal $178.99 Shipping $7.99 Discount -$7.99 Total $178.99", CartScreens.summary(cart));
	}

	@Test
	public void unknownPromoCodeShowsItsAlert() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5001F");
		CartActivity cart = CartScreens.openCart(home);
		enterCode(cart, "NOSUCHCODE");
		// The rejected code leaves the totals as they were, with no discount.
		assertEquals(cart.getString(R.string.invalid_coupon_code), alert());
		assertEquals("Subtotal $49.99 Shipping $6.99 No discount applied Total $56.98", CartScreens.summary(cart));
	}

	@Test
	public void taxFreightCoreDepositAndItemDiscountLinksShowTheirText() throws Exception {
		HomeActivity home = Screens.startHome();
		CartFill.add(home, "P5002F", "P5005C", "P5003W");
		// The three items come to 89.50 + 219.00 + 129.00 = 437.50, and 437.50 + 20.00 + 75.00
		// gives the 532.50 total.
		CartActivity cart = CartScreens.openCart(home);
		// The seat covers go by truck, and the order with them.
		assertEquals("Subtotal $437.50 Core deposit $20.00 Truck freight $75.00 No discount applied Total $532.50",
				CartScreens.summary(cart));

		summaryRowIcon(cart, "Truck freight").performClick();
		// The freight alert puts the freight amount between two fixed strings.
		assertEquals(cart.getString(R.string.truck_freight_message) + " $75.00 "
				+ cart.getString(R.string.truck_freight_remaining_message), alert());
		// Dismissed so that the next alert() call waits for a new dialog instead of reading this
		// one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		summaryRowIcon(cart, "Core deposit").performClick();
		// The core-deposit text is read from the latest dialog through its own title, message and
		// OK views.
		Dialog deposit = ShadowDialog.getLatestDialog();
		assertTrue(deposit.isShowing());
		assertEquals("Core deposit", ((TextView) deposit.findViewById(R.id.titleTV)).getText().toString());
		assertEquals(cart.getString(R.string.core_price_msg), ((TextView) deposit.findViewById(R.id.mMessage)).getText().toString());
		deposit.findViewById(R.id.okBtn).performClick();

		// The headlights' row says why they take no promotion code.
		CartScreens.row(cart, 2).findViewById(R.id.discountEligibilityLayout).performClick();
		assertEquals("Lighting at its advertised price can't be combined with promotion codes.", alert());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// The tax link at the end of the list's footer text: the use tax article.
		TextView tax = (TextView) cart.findViewById(R.id.taxText);
		// The footer text is Spanned, and its first ClickableSpan must cover the words "more
		// info".
		Spanned text = (Spanned) tax.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		assertEquals("more info", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
		// Calls the span's handler directly with the TextView, as a tap on the link would.
		links[0].onClick(tax);
		// Waits for a shown dialog that holds the web view, then checks that the HTML passed to
		// loadData mentions use tax.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.webViewData) != null);
		WebView article = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webViewData);
		assertTrue(shadowOf(article).getLastLoadData().data.contains("Use tax"));
		ShadowDialog.getLatestDialog().dismiss();
	}
}
