/*
 * Robolectric tests that drive the address book of a signed-in account. They open the list from
 * the account screen, add an address through its form, edit one and delete the default. rows
 * flattens each list row into one string, so a whole row can be compared at once. rowOf then finds
 * a row by its label instead of its position. Every move between screens goes through Screens.next
 * or AccountScreens.returnTo, and every wait goes through Screens.waitFor, because the list fills
 * only after the activity opens.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.AddAddressActivity;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.activity.EditAddressActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Job 6: the address book of a signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

	/**
	 * A static class rule means one instance for the whole class, so changes one test makes to the
	 * account are still there in later tests; this is why counts are taken fresh and rows are
	 * found by label.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Opens the address book as option 0 of the account screen, then waits until the list holds at
	 * least one row, so callers can read rows right away.
	 */
	private static AddressBookAtivity openBook() {
		AddressBookAtivity book = AccountScreens.option(AccountScreens.startInAccount(), 0, AddressBookAtivity.class);
		Screens.waitFor(() -> list(book).getAdapter() != null && list(book).getAdapter().getCount() > 0);
		return book;
	}

	private static ListView list(AddressBookAtivity book) {
		return (ListView) book.findViewById(R.id.mAddressListView);
	}

	/**
	 * Waits for an exact row count, such as count + 1 after an add or was.size() - 1 after a
	 * delete; a null adapter counts as not ready instead of failing.
	 */
	private static void waitForRows(AddressBookAtivity book, int count) {
		Screens.waitFor(() -> list(book).getAdapter() != null && list(book).getAdapter().getCount() == count);
	}

	/** Each row as "label | name | city, state, zip | phone", with "*" before the default. */
	private static List<String> rows(AddressBookAtivity book) {
		List<String> rows = new ArrayList<String>();
		ListView list = list(book);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView inflates a fresh row each time, so reading rows
			// never depends on which rows the ListView has laid out.
			View row = list.getAdapter().getView(i, null, list);
			// The default marker is an image, so its visibility becomes a leading "*"; the default
			// row reads like "*Label | Name | City, State, Zip | Phone".
			rows.add((row.findViewById(R.id.mDefaultAddressIV).getVisibility() == View.VISIBLE ? "*" : "")
					+ Screens.text(row, R.id.mLabelTV) + " | " + Screens.text(row, R.id.mNameTV) + " | "
					+ Screens.text(row, R.id.mStateTV) + " | " + Screens.text(row, R.id.mTelephoneTV));
		}
		return rows;
	}

	/** The row of the address with this label (the tests of this class share the account). */
	private static int rowOf(AddressBookAtivity book, String label) {
		return AccountScreens.rowOf(rows(book), label);
	}

	/** Taps the state field and picks the state from the list it opens. */
	private static void pickState(android.app.Activity form, String state) {
		// Taken before the tap so nextDialog can tell the state list apart from whatever dialog
		// was already shown.
		Dialog before = ShadowDialog.getLatestDialog();
		form.findViewById(R.id.mStateET).performClick();
		AlertDialog menu = (AlertDialog) AccountScreens.nextDialog(before);
		ListView states = menu.getListView();
		// Items are matched by their toString text, and the first match wins; an unknown state
		// ends the loop and reaches the AssertionError.
		for (int i = 0; i < states.getAdapter().getCount(); i++)
			if (state.equals(states.getAdapter().getItem(i).toString())) {
				states.performItemClick(states.getAdapter().getView(i, null, states), i, i);
				// Waiting for the menu to close makes sure the pick has been applied to the state
				// field before the caller reads it.
				Screens.waitFor(() -> !menu.isShowing());
				return;
			}
		throw new AssertionError("no state " + state);
	}

	@Test
	public void addingAnAddressWithStatePickerPhoneFormatAndTaxNote() {
		AddressBookAtivity book = openBook();
		int count = rows(book).size();

		// The left header button opens the add form.
		book.findViewById(R.id.leftImageButton).performClick();
		AddAddressActivity add = Screens.next(book, AddAddressActivity.class);
		AccountScreens.type(add, R.id.mLableET, "Cabin");
		AccountScreens.type(add, R.id.mFirstNameET, "Pat");
		AccountScreens.type(add, R.id.mLastNameET, "Driver");
		AccountScreens.type(add, R.id.mAddress1ET, "9 Lake Road");
		AccountScreens.type(add, R.id.mZipCodeET, "75001");
		AccountScreens.type(add, R.id.mCityET, "Addison");
		pickState(add, "Texas");
		assertEquals("Texas", ((EditText) add.findViewById(R.id.mStateET)).getText().toString());
		EditText phone = (EditText) add.findViewById(R.id.mPhoneNoET);
		// Digits go in one append at a time, as typing would, so the field's formatting runs on
		// each change; the ten digits must come out grouped 3-3-4 with dashes.
		for (char digit : "5550123456".toCharArray())
			phone.append(String.valueOf(digit));
		assertEquals("555-012-3456", phone.getText().toString());

		// The tax note's link shows the use tax article.
		TextView tax = (TextView) add.findViewById(R.id.taxText);
		assertEquals(View.VISIBLE, add.findViewById(R.id.taxLayout).getVisibility());
		// The note's link is taken as the first ClickableSpan in its text and triggered directly
		// through onClick.
		ClickableSpan[] links = ((Spanned) tax.getText()).getSpans(0, tax.getText().length(), ClickableSpan.class);
		Dialog before = ShadowDialog.getLatestDialog();
		links[0].onClick(tax);
		Dialog article = AccountScreens.nextDialog(before);
		// The article's WebView is filled with data, not a URL, so the last loaded data is
		// searched for the heading text.
		assertTrue(shadowOf((WebView) article.findViewById(R.id.webViewData)).getLastLoadData().data
				.contains("Use tax"));
		article.dismiss();

		add.findViewById(R.id.mSaveBtn).performClick();
		AccountScreens.returnTo(book, add);
		// The new address must add exactly one row, and its city column joins city, state and zip
		// in that order.
		waitForRows(book, count + 1);
		assertEquals("Cabin | Pat Driver | Addison, Texas, 75001 | 555-012-3456", rows(book).get(rowOf(book, "Cabin")));
	}

	/**
	 * The click goes to the edit area of a freshly inflated row, so it relies on the listener the
	 * adapter sets on each row it builds.
	 */
	private static EditAddressActivity edit(AddressBookAtivity book, int row) {
		ListView list = list(book);
		list.getAdapter().getView(row, null, list).findViewById(R.id.mEditRL).performClick();
		return Screens.next(book, EditAddressActivity.class);
	}

	@Test
	public void editingAnAddressSavesTheChangedFields() {
		AddressBookAtivity book = openBook();
		EditAddressActivity edit = edit(book, rowOf(book, "Shop"));
		assertEquals("555-010-0177", ((EditText) edit.findViewById(R.id.mPhoneNoET)).getText().toString());
		AccountScreens.type(edit, R.id.mLableET, "Workshop");
		AccountScreens.type(edit, R.id.mCityET, "San Diego");
		AccountScreens.type(edit, R.id.mZipCodeET, "92101");
		edit.findViewById(R.id.mSaveBtn).performClick();
		AccountScreens.returnTo(book, edit);

		// The list reloads after the save, so the test waits for the new label to show; the marker
		// is stripped so the check holds whether or not this address is the default at that point.
		Screens.waitFor(() -> rows(book).toString().contains("Workshop"));
		assertEquals("Workshop | Pat Driver | San Diego, California, 92101 | 555-010-0177",
				rows(book).get(rowOf(book, "Workshop")).replace("*", ""));
	}

	@Test
	public void deletingTheDefaultAddressAsksFirstThenMakesTheNextDefault() {
		AddressBookAtivity book = openBook();
		List<String> was = rows(book);
		// The first row must start as the default; after it is deleted, the old second row must
		// move to the top and carry the marker.
		assertTrue(was.get(0).startsWith("*"));
		EditAddressActivity edit = edit(book, 0);
		Dialog before = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.mDeleteButton).performClick();
		AlertDialog confirm = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(edit.getString(R.string.delete_address_confirmation_text),
				shadowOf(confirm).getMessage().toString());
		// Only the positive button of the confirmation deletes; the edit screen then closes back
		// to the book.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AccountScreens.returnTo(book, edit);

		waitForRows(book, was.size() - 1);
		Screens.waitFor(() -> rows(book).get(0).startsWith("*"));
		assertEquals("*" + was.get(1), rows(book).get(0));
	}
}
