/*
 * Checks that the link in the tax text of the cart, checkout and add-address screens opens a popup
 * whose WebView loads HTML containing the ARTICLE heading. tapTaxLink clicks the first
 * ClickableSpan in the TextView's text. It then waits for a new, showing dialog that holds
 * webViewData and reads the data last loaded into that WebView through its Robolectric shadow. The
 * cart test signs in and adds a product to reach the cart and then checkout. The address test
 * reaches AddAddressActivity from the account's address book.
 */
package com.lordenor.jcw.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.AccountScreens;
import com.lordenor.jcw.account.activity.AddAddressActivity;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.cart.activity.CartActivity;
import com.lordenor.jcw.checkout.activity.CheckoutActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.UserPreferences;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the tax links of the cart, checkout and address screens show the article in a popup. */
@RunWith(RobolectricTestRunner.class)
public class WebAlertTest {

	/**
	 * Only this fragment is matched, so the assertion holds whatever surrounds the heading in the
	 * loaded page.
	 */
	private static final String ARTICLE = "<h3>Use tax</h3>";

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** Taps the link in the screen's tax text and returns the HTML the popup that opens shows. */
	private static String tapTaxLink(Activity screen, TextView text) {
		// The dialog showing before the tap is kept so that an earlier popup can't be taken for
		// the new one.
		Dialog before = ShadowDialog.getLatestDialog();
		Spanned link = (Spanned) text.getText();
		// The text must be a Spanned with at least one ClickableSpan, and only the first is
		// clicked; with no spans, indexing the empty array throws ArrayIndexOutOfBoundsException.
		link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(text);
		Dialog[] popup = new Dialog[1];
		Screens.waitFor(() -> {
			Dialog latest = ShadowDialog.getLatestDialog();
			// A candidate has to be new, showing and holding the web view; any other latest dialog
			// keeps the wait going.
			if (latest == before || !latest.isShowing() || latest.findViewById(R.id.webViewData) == null)
				return false;
			// The array carries the matched dialog out of the lambda.
			popup[0] = latest;
			return true;
		});
		return shadowOf((WebView) popup[0].findViewById(R.id.webViewData)).getLastLoadData().data;
	}

	@Test
	public void cartAndCheckoutTaxLinksShowTheArticle() {
		HomeActivity home = AccountScreens.startSignedIn();
		// A product found by its number goes into the cart, which its button then opens.
		ProductDetailActivity product = Screens.next(Screens.search(Screens.openSearch(home), "P5003W"),
				ProductDetailActivity.class);
		Screens.waitFor(() -> Screens.texts(product).contains("SKU #: P5003W"));
		View add = product.findViewById(R.id.addtoCartBtn);
		Screens.waitFor(add::isClickable);
		add.performClick();
		// The first tap adds the item, and a count of 1 in preferences marks that it is done; the
		// second tap then leads to the cart.
		Screens.waitFor(() -> UserPreferences.getCartItemCount(product) == 1);
		add.performClick();
		CartActivity cart = Screens.next(product, CartActivity.class);
		Screens.waitFor(() -> cart.findViewById(R.id.main_cart_layout).isShown());

		ListView items = (ListView) cart.findViewById(R.id.cart_item_listview);
		// The tax text sits in the list's last row, which is built straight from the adapter at
		// getCount() - 1.
		TextView cartTax = (TextView) items.getAdapter().getView(items.getAdapter().getCount() - 1, null, items)
				.findViewById(R.id.taxText);
		assertTrue(tapTaxLink(cart, cartTax).contains(ARTICLE));

		cart.findViewById(R.id.checkoutBtn).performClick();
		// Checkout first shows a dialog, and its cc_checkoutBtn has to be pressed before
		// CheckoutActivity starts.
		ShadowDialog.getLatestDialog().findViewById(R.id.cc_checkoutBtn).performClick();
		CheckoutActivity checkout = Screens.next(cart, CheckoutActivity.class);
		assertTrue(tapTaxLink(checkout, (TextView) checkout.findViewById(R.id.taxText)).contains(ARTICLE));
	}

	@Test
	public void addressTaxLinkShowsTheArticle() {
		// Option 0 of the account screen opens the address book, whose left button opens the
		// add-address form.
		AddressBookAtivity book = AccountScreens.option(AccountScreens.startInAccount(), 0, AddressBookAtivity.class);
		book.findViewById(R.id.leftImageButton).performClick();
		AddAddressActivity address = Screens.next(book, AddAddressActivity.class);
		assertTrue(tapTaxLink(address, (TextView) address.findViewById(R.id.taxText)).contains(ARTICLE));
	}
}
