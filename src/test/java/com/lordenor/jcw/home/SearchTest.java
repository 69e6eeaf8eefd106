/*
 * Exercises the search screen through its text field and its two lists: type-ahead suggestions and
 * recent searches. The private helpers read rows only while a list is visible, tap a row by its
 * text, and recognise an empty recent list by the disabled clear-all button. Terms submitted in
 * one SearchActivity are expected to show up in the next one opened from the same Home. Because of
 * that, each test that checks the recent list opens a fresh search screen after the searches it
 * makes.
 */
package com.lordenor.jcw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SearchActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search field: type-ahead, submitting a term, the recent searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Every test types into this EditText.
	 */
	private static EditText field(SearchActivity search) {
		return (EditText) search.findViewById(R.id.searchTextET);
	}

	/** The rows a list shows, each as its text (none while the list is hidden). */
	private static List<String> rows(SearchActivity search, int listId) {
		// A hidden list counts as empty even when its adapter still holds rows.
		ListView list = (ListView) search.findViewById(listId);
		return list.getVisibility() == View.VISIBLE ? Screens.rows(list) : new ArrayList<String>();
	}

	private static void tapRow(SearchActivity search, int listId, String text) {
		// The failure message lists the rows actually shown. The index is taken from the same row
		// texts, so the tap lands on the matching position.
		assertTrue(text + " in " + rows(search, listId), rows(search, listId).contains(text));
		Screens.tap((ListView) search.findViewById(listId), rows(search, listId).indexOf(text));
	}

	/** True when the screen has started no other screen (system intents are passed over). */
	private static boolean startedNoScreen(Activity from) {
		// Intents with no component, such as a dial intent, name no screen of the app and are
		// ignored. Only an explicit intent counts as opening a screen.
		return Screens.started(from).stream().allMatch(intent -> intent.getComponent() == null);
	}

	/** Once the stored terms are loaded: none (the "clear all" button is then switched off). */
	private static void assertNoRecentSearches(SearchActivity search) {
		// An empty list alone cannot tell "not loaded yet" from "none stored". The clear-all
		// button becoming unclickable marks that loading has finished.
		Screens.waitFor(() -> !search.findViewById(R.id.clearAllBtn).isClickable());
		assertTrue(rows(search, R.id.recentSearchListView).isEmpty());
	}

	@Test
	public void typingShowsSuggestionsWithTheBrandsAfterTheirHeader() {
		SearchActivity search = Screens.openSearch(Screens.startHome());
		field(search).setText("bright");
		Screens.waitFor(() -> !rows(search, R.id.mTypeAheadSearchListView).isEmpty());
		// The families named so, then the brand under its header; the recent searches make way.
		assertEquals(Arrays.asList("Brightline LED Headlights", "Brightline LED Fog Lights", "Popular Brands", "Brightline"),
				rows(search, R.id.mTypeAheadSearchListView));
		// While suggestions are shown, the recent list is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.recentSearchListView).getVisibility());

		field(search).setText("");
		// Checked without a wait: emptying the field hides the suggestions at once.
		assertEquals(View.GONE, search.findViewById(R.id.mTypeAheadSearchListView).getVisibility());
	}

	@Test
	public void keyboardSearchOpensTheListingAndTheTermIsRemembered() {
		HomeActivity home = Screens.startHome();
		SearchActivity search = Screens.openSearch(home);
		Screens.search(search, "brake pads");
		ProductFamilyListingActivity listing = Screens.next(search, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(listing, "Apex Stop Ceramic Brake Pads"));
		assertTrue(HomeScreen.shows(listing, "Products in brake pads"));
		assertFalse(HomeScreen.shows(listing, "Brightline LED Headlights"));

		// A new search screen from the same Home, so the recent terms must come from storage
		// rather than from the earlier screen.
		SearchActivity again = Screens.openSearch(home);
		Screens.waitFor(() -> !rows(again, R.id.recentSearchListView).isEmpty());
		assertEquals(Arrays.asList("brake pads"), rows(again, R.id.recentSearchListView));
	}

	@Test
	public void aSuggestionOpensTheFamilyTheReplyNames() {
		SearchActivity search = Screens.openSearch(Screens.startHome());
		field(search).setText("headl");
		Screens.waitFor(() -> rows(search, R.id.mTypeAheadSearchListView).contains("Brightline LED Headlights"));
		tapRow(search, R.id.mTypeAheadSearchListView, "Brightline LED Headlights");
		ProductFamilyDetailActivity family = Screens.next(search, ProductFamilyDetailActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(family, "Brightline LED Headlights"));
	}

	@Test
	public void recentSearchesAreListedReusedAndCleared() {
		HomeActivity home = Screens.startHome();
		SearchActivity first = Screens.openSearch(home);
		// A product number opens ProductDetailActivity directly instead of a listing.
		Screens.search(first, "P5001F");
		Screens.next(first, ProductDetailActivity.class);
		SearchActivity search = Screens.openSearch(home);
		Screens.search(search, "brake pads");
		Screens.next(search, ProductFamilyListingActivity.class);

		// Newest first; tapping a term searches it again: a product number opens that product.
		SearchActivity recent = Screens.openSearch(home);
		Screens.waitFor(() -> rows(recent, R.id.recentSearchListView).size() == 2);
		// The term searched last comes first.
		assertEquals(Arrays.asList("brake pads", "P5001F"), rows(recent, R.id.recentSearchListView));
		tapRow(recent, R.id.recentSearchListView, "P5001F");
		ProductDetailActivity product = Screens.next(recent, ProductDetailActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(product, "Apex Stop Ceramic Brake Pads, Front"));

		SearchActivity clear = Screens.openSearch(home);
		Screens.waitFor(() -> rows(clear, R.id.recentSearchListView).size() == 2);
		// Reusing P5001F moves it to the front, so the order has flipped. The count is still 2,
		// which shows a reused term is not stored twice.
		assertEquals(Arrays.asList("P5001F", "brake pads"), rows(clear, R.id.recentSearchListView));
		clear.findViewById(R.id.clearAllBtn).performClick();
		Screens.waitFor(() -> rows(clear, R.id.recentSearchListView).isEmpty());
		// Once the list is empty, the clear-all button is switched off.
		assertFalse(clear.findViewById(R.id.clearAllBtn).isClickable());
		assertNoRecentSearches(Screens.openSearch(home));
	}

	@Test
	public void anEmptySearchFieldSendsNothing() {
		HomeActivity home = Screens.startHome();
		SearchActivity search = Screens.openSearch(home);
		// The dialog showing before the submits is recorded. A real search would show a progress
		// dialog and replace it.
		Dialog shown = ShadowDialog.getLatestDialog();
		Screens.search(search, "");
		Screens.search(search, "   ");
		Screens.waitFor(() -> true);
		// No search (it would show its progress dialog and open a screen), no stored term.
		assertSame(shown, ShadowDialog.getLatestDialog());
		assertTrue(startedNoScreen(search));
		// A fresh screen confirms that neither the empty nor the blank term was stored.
		assertNoRecentSearches(Screens.openSearch(home));
	}

	@Test
	public void aTermNothingMatchesSaysNoResults() {
		SearchActivity search = Screens.openSearch(Screens.startHome());
		Screens.search(search, "zebra");
		// ProgressDialog extends AlertDialog, so the second check skips the search's progress
		// dialog and waits for the plain alert that follows.
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals(search.getString(R.string.results_not_available),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// The no-results alert is shown instead of a listing, and no screen is opened.
		assertTrue(startedNoScreen(search));
	}
}
