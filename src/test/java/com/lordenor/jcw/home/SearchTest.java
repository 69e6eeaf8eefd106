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
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SearchActivity;
import com.lordenor.jcw.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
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

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Taps the screen's title-bar search field, which opens the search screen. */
	private static SearchActivity openSearch(Activity from) {
		View field = from.findViewById(R.id.searchTextET);
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		return Screens.next(from, SearchActivity.class);
	}

	private static EditText field(SearchActivity search) {
		return (EditText) search.findViewById(R.id.searchTextET);
	}

	/** Types the text and presses the keyboard's search key. */
	private static void search(SearchActivity search, String term) {
		field(search).setText(term);
		field(search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The rows a list shows, each as its text. */
	private static List<String> rows(SearchActivity search, int listId) {
		ListView list = (ListView) search.findViewById(listId);
		List<String> rows = new ArrayList<String>();
		if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null)
			return rows;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			List<String> texts = new ArrayList<String>();
			collect(row, texts);
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	private static void tapRow(SearchActivity search, int listId, String text) {
		ListView list = (ListView) search.findViewById(listId);
		int position = rows(search, listId).indexOf(text);
		assertTrue(text + " in " + rows(search, listId), position >= 0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** True when the screen has started no other screen (system intents are passed over). */
	private static boolean startedNoScreen(Activity from) {
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) != null)
			if (next.getComponent() != null)
				return false;
		return true;
	}

	/** Once the stored terms are loaded: none (the "clear all" button is then switched off). */
	private static void assertNoRecentSearches(SearchActivity search) {
		Screens.waitFor(() -> !search.findViewById(R.id.clearAllBtn).isClickable());
		assertTrue(rows(search, R.id.recentSearchListView).isEmpty());
	}

	@Test
	public void typingShowsSuggestionsWithTheBrandsAfterTheirHeader() {
		SearchActivity search = openSearch(Screens.startHome());
		field(search).setText("bright");
		Screens.waitFor(() -> !rows(search, R.id.mTypeAheadSearchListView).isEmpty());
		// The families named so, then the brand under its header; the recent searches make way.
		assertEquals(Arrays.asList("Brightline LED Headlights", "Brightline LED Fog Lights", "Popular Brands", "Brightline"),
				rows(search, R.id.mTypeAheadSearchListView));
		assertEquals(View.GONE, search.findViewById(R.id.recentSearchListView).getVisibility());

		field(search).setText("");
		assertEquals(View.GONE, search.findViewById(R.id.mTypeAheadSearchListView).getVisibility());
	}

	@Test
	public void keyboardSearchOpensTheListingAndTheTermIsRemembered() {
		HomeActivity home = Screens.startHome();
		SearchActivity search = openSearch(home);
		search(search, "brake pads");
		ProductFamilyListingActivity listing = Screens.next(search, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(listing, "Apex Stop Ceramic Brake Pads"));
		assertTrue(HomeScreen.shows(listing, "Products in brake pads"));
		assertFalse(HomeScreen.shows(listing, "Brightline LED Headlights"));

		SearchActivity again = openSearch(home);
		Screens.waitFor(() -> !rows(again, R.id.recentSearchListView).isEmpty());
		assertEquals(Arrays.asList("brake pads"), rows(again, R.id.recentSearchListView));
	}

	@Test
	public void aSuggestionOpensTheFamilyTheReplyNames() {
		SearchActivity search = openSearch(Screens.startHome());
		field(search).setText("headl");
		Screens.waitFor(() -> rows(search, R.id.mTypeAheadSearchListView).contains("Brightline LED Headlights"));
		tapRow(search, R.id.mTypeAheadSearchListView, "Brightline LED Headlights");
		ProductFamilyDetailActivity family = Screens.next(search, ProductFamilyDetailActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(family, "Brightline LED Headlights"));
	}

	@Test
	public void recentSearchesAreListedReusedAndCleared() {
		HomeActivity home = Screens.startHome();
		SearchActivity first = openSearch(home);
		search(first, "P5001F");
		Screens.next(first, ProductDetailActivity.class);
		SearchActivity search = openSearch(home);
		search(search, "brake pads");
		Screens.next(search, ProductFamilyListingActivity.class);

		// Newest first; tapping a term searches it again: a product number opens that product.
		SearchActivity recent = openSearch(home);
		Screens.waitFor(() -> rows(recent, R.id.recentSearchListView).size() == 2);
		assertEquals(Arrays.asList("brake pads", "P5001F"), rows(recent, R.id.recentSearchListView));
		tapRow(recent, R.id.recentSearchListView, "P5001F");
		ProductDetailActivity product = Screens.next(recent, ProductDetailActivity.class);
		Screens.waitFor(() -> HomeScreen.shows(product, "Apex Stop Ceramic Brake Pads, Front"));

		SearchActivity clear = openSearch(home);
		Screens.waitFor(() -> rows(clear, R.id.recentSearchListView).size() == 2);
		assertEquals(Arrays.asList("P5001F", "brake pads"), rows(clear, R.id.recentSearchListView));
		clear.findViewById(R.id.clearAllBtn).performClick();
		Screens.waitFor(() -> rows(clear, R.id.recentSearchListView).isEmpty());
		assertFalse(clear.findViewById(R.id.clearAllBtn).isClickable());
		assertNoRecentSearches(openSearch(home));
	}

	@Test
	public void anEmptySearchFieldSendsNothing() {
		HomeActivity home = Screens.startHome();
		SearchActivity search = openSearch(home);
		Dialog shown = ShadowDialog.getLatestDialog();
		search(search, "");
		search(search, "   ");
		Screens.waitFor(() -> true);
		// No search (it would show its progress dialog and open a screen), no stored term.
		assertSame(shown, ShadowDialog.getLatestDialog());
		assertTrue(startedNoScreen(search));
		assertNoRecentSearches(openSearch(home));
	}

	@Test
	public void aTermNothingMatchesSaysNoResults() {
		SearchActivity search = openSearch(Screens.startHome());
		search(search, "zebra");
		Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		assertEquals(search.getString(R.string.results_not_available),
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(startedNoScreen(search));
	}
}
