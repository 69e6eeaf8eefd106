/*
 * Robolectric tests of a signed-in customer's saved cards, run on a fixed 360x640 dp screen. One
 * test adds a card through the billing web page and its JavaScript bridge; others edit a card's
 * label and billing address, and delete a card. rows flattens each list row into "label | number |
 * expiry". pickBilling chooses a billing address through the address book, and confirm checks and
 * accepts the success alert that follows a save or delete. Cards are found by label because the
 * class rule keeps one account across these tests.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.AddCreditCardActivity;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.activity.CreditCardListingActivity;
import com.lordenor.jcw.account.activity.CreditCardWebActivity;
import com.lordenor.jcw.account.activity.EditCreditCardActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Job 7: the saved cards of a signed-in customer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CreditCardsTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Cards are option 2 of the account screen; unlike the address book helper this returns
	 * without waiting, so each test waits for its rows itself.
	 */
	static CreditCardListingActivity openCards() {
		return AccountScreens.option(AccountScreens.startInAccount(), 2, CreditCardListingActivity.class);
	}

	/**
	 * The card list uses the same list id as the address book.
	 */
	static ListView list(Activity cards) {
		return (ListView) cards.findViewById(R.id.mAddressListView);
	}

	/** Each card row as "label | number | expiry", with "*" before the default card. */
	static List<String> rows(CreditCardListingActivity cards) {
		List<String> rows = new ArrayList<String>();
		ListView list = list(cards);
		// A null adapter yields an empty list instead of an exception, so waits can poll before
		// the list loads.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add((row.findViewById(R.id.DefaultCardIV).getVisibility() == View.VISIBLE ? "*" : "")
					+ Screens.text(row, R.id.CardLabelTV) + " | " + Screens.text(row, R.id.CardNoTV) + " | "
					+ Screens.text(row, R.id.CardExpiryDateValueTV));
		}
		return rows;
	}

	private static int rowOf(CreditCardListingActivity cards, String label) {
		return AccountScreens.rowOf(rows(cards), label);
	}

	/** Picks the address with this label in the address book the screen opened for the billing address. */
	static void pickBilling(Activity form, String label) {
		form.findViewById(R.id.mBillingAddressTL).performClick();
		AddressBookAtivity book = Screens.next(form, AddressBookAtivity.class);
		AccountScreens.pickAddress(book, label);
		AccountScreens.returnTo(form, book);
	}

	/** Confirms the screen's alert with OK and waits for the screen to close. */
	static void confirm(Activity screen, Dialog before, int message) {
		AlertDialog alert = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(screen.getString(message), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void addingACardTokenisesWhatTheCardPageSent() throws Exception {
		CreditCardListingActivity cards = openCards();
		Screens.waitFor(() -> rows(cards).size() > 0);
		int count = rows(cards).size();

		cards.findViewById(R.id.leftImageButton).performClick();
		AddCreditCardActivity add = Screens.next(cards, AddCreditCardActivity.class);
		pickBilling(add, "Home");
		assertTrue(Screens.text(add, R.id.mBillingValueAddressTV).startsWith("Pat Driver\n12 Elm Street"));

		// The card page: the billing service's form in a WebView. Nothing runs in it here, so the
		// page's last step is played: its listener page calls the bridge with the form's result.
		add.findViewById(R.id.cardLabelLayout).performClick();
		CreditCardWebActivity page = Screens.next(add, CreditCardWebActivity.class);
		WebView web = (WebView) page.findViewById(R.id.webViewCards);
		// The page is requested with the save-card and show-label flags set.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/braintree.php?app=apw&savecard=1&showlabel=1"));
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Finishing on the listener page makes the activity load a javascript: URL that calls the
		// android bridge, which the next line checks.
		client.onPageFinished(web, "https://" + standIn.server().host() + "/bt_listener.php");
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:android.ReturnJSONFromForm("));
		Object bridge = shadowOf(web).getJavascriptInterface("android");
		// The bridge method is looked up by reflection and made accessible, so it can be invoked
		// whatever the visibility of the bridge's class.
		Method send = bridge.getClass().getMethod("ReturnJSONFromForm", String.class);
		send.setAccessible(true);
		// The JSON carries what the form returns: a nonce, the label, the card type and an empty
		// error; the nonce ends in the same four digits that the new row later shows after the
		// mask.
		send.invoke(bridge, "{\"payment_method_nonce\":\"nonce-0001-4417\",\"card-label\":\"Trip card\","
				+ "\"card_type\":\"MasterCard\",\"error\":\"\"}");
		AccountScreens.returnTo(add, page);
		assertEquals("Trip card", Screens.text(add, R.id.SelectCardValueTV));
		assertTrue(Screens.wide(add.findViewById(R.id.SelectCardValueTV)));

		Dialog before = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.mSaveCreditCardBtn).performClick();
		confirm(add, before, R.string.card_added_successfully);
		AccountScreens.returnTo(cards, add);

		Screens.waitFor(() -> rows(cards).size() == count + 1);
		// The expiry must be any two-digit month over the year three years from now, so in year Y
		// the row ends in "| MM/(Y+3)".
		int year = Calendar.getInstance().get(Calendar.YEAR) + 3;
		assertTrue(rows(cards).get(rowOf(cards, "Trip card")).matches("Trip card \\| MasterCard \\*\\*\\*\\*4417 \\| \\d\\d/" + year));
	}

	/**
	 * Opens the edit screen through the edit icon of a freshly inflated row.
	 */
	private static EditCreditCardActivity edit(CreditCardListingActivity cards, int row) {
		ListView list = list(cards);
		list.getAdapter().getView(row, null, list).findViewById(R.id.editIV).performClick();
		return Screens.next(cards, EditCreditCardActivity.class);
	}

	@Test
	public void editingACardChangesItsLabelAndBillingAddress() {
		CreditCardListingActivity cards = openCards();
		Screens.waitFor(() -> rows(cards).toString().contains("Everyday card"));
		EditCreditCardActivity edit = edit(cards, rowOf(cards, "Everyday card"));
		// Before the edit, the billing address holds the city of the card's current address.
		assertTrue(Screens.text(edit, R.id.mBillingValueAddressTV).contains("Springfield"));

		AccountScreens.type(edit, R.id.cc_labelET, "Groceries");
		pickBilling(edit, "Shop");
		Dialog before = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.mSaveCreditCardBtn).performClick();
		confirm(edit, before, R.string.credit_card_updation_success_message);
		AccountScreens.returnTo(cards, edit);

		Screens.waitFor(() -> rows(cards).toString().contains("Groceries"));
		EditCreditCardActivity again = edit(cards, rowOf(cards, "Groceries"));
		// Reopening the card proves the new billing address was saved, not just shown on the form.
		assertTrue(Screens.text(again, R.id.mBillingValueAddressTV).contains("Sacramento"));
	}

	@Test
	public void deletingACardAsksFirst() {
		CreditCardListingActivity cards = openCards();
		Screens.waitFor(() -> rows(cards).toString().contains("Spare card"));
		EditCreditCardActivity edit = edit(cards, rowOf(cards, "Spare card"));
		Dialog before = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.mDeleteButton).performClick();
		AlertDialog ask = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(edit.getString(R.string.delete_credit_card_confirmation_text), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The question dialog is passed as before, so the success alert is looked for as a dialog
		// after it.
		confirm(edit, ask, R.string.credit_card_deletion_success_message);
		AccountScreens.returnTo(cards, edit);

		Screens.waitFor(() -> !rows(cards).toString().contains("Spare card"));
		// After a card that isn't the default is removed, the first row still carries the default
		// marker.
		assertTrue(rows(cards).get(0).startsWith("*"));
	}
}
