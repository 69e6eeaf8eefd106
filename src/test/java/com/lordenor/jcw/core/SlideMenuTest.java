/*
 * Drives the slide menu of HomeActivity and TrackOrderActivity under Robolectric and judges each
 * tap by the intents it starts. Every test begins from a started Home. The private menu helper
 * drops earlier intents, taps an entry by its label and returns only what that tap started.
 * assertOpens builds on menu to expect Home with FLAG_ACTIVITY_CLEAR_TOP followed by the entry's
 * screen. The header test saves a default vehicle through VehicleCacheController before the app
 * launches, and the account test signs in through LoginActivity before it checks how the labels
 * change.
 */
package com.lordenor.jcw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.AccountScreens;
import com.lordenor.jcw.account.activity.AboutUsActivity;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.ContactUsActivity;
import com.lordenor.jcw.account.activity.HelpAndFAQsActivity;
import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.account.activity.OrderHistoryActivity;
import com.lordenor.jcw.account.activity.TrackOrderActivity;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.manager.SignInManager;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.wishlist.activity.WishlistActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 1: the slide menu of the screens built with it, its vehicle header and its entries. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void entriesOpenTheirScreensAboveHome() {
		HomeActivity home = Screens.startHome();
		// The title bar's menu button opens the menu first, so the Back check below tests closing
		// the menu rather than leaving Home.
		home.findViewById(R.id.sliding_menu_imgbtn).performClick();
		assertTrue(home.getSlidingMenu().g());
		// Back closes the menu, and only the menu.
		home.onBackPressed();
		assertFalse(home.getSlidingMenu().g());
		// isFinishing staying false shows that Back was taken by the open menu and Home stayed up.
		assertFalse(home.isFinishing());

		assertOpens(home, "Categories", MoreCategoriesActivity.class);
		assertFalse(home.getSlidingMenu().g());
		assertOpens(home, "Brands", BrandActivity.class);
		assertOpens(home, "Wish list", WishlistActivity.class);
		assertOpens(home, "About the store", AboutUsActivity.class);
		assertOpens(home, "Contact", ContactUsActivity.class);
		assertOpens(home, "Help and FAQ", HelpAndFAQsActivity.class);
		assertOpens(home, "Sign in", LoginActivity.class);
		// Signed out, tracking an order asks for the order's number.
		assertOpens(home, "Track order", TrackOrderActivity.class);
		// Home on Home only closes the menu; from another screen it opens Home.
		assertTrue(menu(home, "Home").isEmpty());
		assertFalse(home.getSlidingMenu().g());
		// Screens.menu opens Track order from Home and returns the built TrackOrderActivity, so
		// the Home entry can then be tapped from a screen other than Home.
		TrackOrderActivity track = Screens.menu(home, "Track order", TrackOrderActivity.class);
		// Every intent the Home entry starts from the track screen must name HomeActivity.
		for (Intent started : menu(track, "Home"))
			assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		assertFalse(track.getSlidingMenu().g());
	}

	@Test
	public void headerShowsTheSavedVehicleAndOpensTheGarage() {
		// An earlier run saved a default vehicle on the device; the app starts with it.
		saveDefaultVehicle();
		// Starting from Screens.launch() instead of startHome reaches Home the way a fresh start
		// does, so Home reads the vehicle saved just above.
		HomeActivity home = Screens.next(Screens.launch().get(), HomeActivity.class);

		home.findViewById(R.id.sliding_menu_imgbtn).performClick();
		// The header splits the saved values over two lines: year, make and model (2015, Arlen,
		// Ridgeback) on the first, and submodel and engine (Sport, 2.0L I4) on the second.
		assertEquals("2015 Arlen Ridgeback", Screens.text(home.getSlidingMenu(), R.id.yearmakemodel_tv));
		assertEquals("Sport 2.0L I4", Screens.text(home.getSlidingMenu(), R.id.submodelengine_tv));
		// The result is dropped so that the next call returns only the intents started by the
		// header tap.
		Screens.started(home);
		home.getSlidingMenu().findViewById(R.id.slide_menu_top_rl).performClick();
		List<Intent> started = Screens.started(home);
		// Like the menu entries, the header tap starts Home first and the garage second.
		assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
		assertEquals(GarageActivity.class.getName(), started.get(1).getComponent().getClassName());
		assertFalse(home.getSlidingMenu().g());
	}

	@Test
	public void accountEntriesFollowTheSignedInState() {
		HomeActivity home = Screens.startHome();
		assertTrue(Screens.menuLabels(home).contains("Sign in"));
		// Signed out, account management asks to sign in first, then opens sign-in naming itself.
		assertTrue(menu(home, "Account management").isEmpty());
		// The tap started nothing; the latest alert dialog carries the sign-in prompt instead, and
		// its positive button does the navigating.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.sign_in_message), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> true);
		List<Intent> started = Screens.started(home);
		assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
		Intent signIn = started.get(1);
		assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
		// The extra holds AccountActivity's class name, and after signing in below, the login
		// screen starts exactly that screen.
		assertEquals(AccountActivity.class.getName(), signIn.getStringExtra("start_new_activity"));

		// The login screen is built from the very intent the dialog produced, so it reads that
		// extra.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
		AccountScreens.signIn(login, AccountScreens.EMAIL, AccountScreens.PASSWORD);
		assertEquals(AccountActivity.class.getName(), Screens.startedScreen(login).getComponent().getClassName());
		// Signing in starts a sync in SignInManager, and the labels below are read only after its
		// syncing flag drops.
		Screens.waitFor(() -> !SignInManager.getInstance(home).syncing);

		// Signed in: the entry offers signing out, account management opens at once and tracking
		// an order shows the order history.
		assertTrue(Screens.menuLabels(home).contains("Sign out"));
		assertFalse(Screens.menuLabels(home).contains("Sign in"));
		assertOpens(home, "Account management", AccountActivity.class);
		// Signed in, Track order leads to OrderHistoryActivity, where signed out it led to
		// TrackOrderActivity.
		assertOpens(home, "Track order", OrderHistoryActivity.class);
		assertTrue(menu(home, "Sign in").isEmpty());
		// The account entry now starts no screen and shows a confirmation whose message is
		// sign_out_message.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.sign_out_message), shadowOf(confirm).getMessage().toString());
		// Cancel keeps the user signed in and closes the menu.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.waitFor(() -> true);
		assertFalse(confirm.isShowing());
		assertFalse(home.getSlidingMenu().g());
		// Checked last, the label shows that the sign-out never ran.
		assertTrue(Screens.menuLabels(home).contains("Sign out"));
	}

	@Test
	public void otherAppAndRateEntriesOpenTheMarket() {
		HomeActivity home = Screens.startHome();
		// The other app isn't installed, so its free button opens its market page.
		Screens.started(home);
		// openMenu returns the menu's ListView; the Other app row is built through its adapter at
		// the position found by its label, and the free button inside that row is tapped.
		ListView menu = Screens.openMenu(home);
		menu.getAdapter().getView(Screens.menuEntry(menu, "Other app"), null, menu).findViewById(R.id.free_button)
				.performClick();
		List<Intent> started = Screens.started(home);
		// The tap starts exactly one intent, an ACTION_VIEW for the other app's market page, and
		// unlike the plain entries no Home intent comes before it.
		assertEquals(1, started.size());
		assertEquals(Intent.ACTION_VIEW, started.get(0).getAction());
		assertEquals("market://details?id=com.example.otherapp", started.get(0).getDataString());
		assertFalse(home.getSlidingMenu().g());

		// Rate this app also starts a single intent, pointing at the market page whose id is this
		// app's own package.
		started = menu(home, "Rate this app");
		assertEquals(1, started.size());
		assertEquals("market://details?id=com.lordenor.jcw", started.get(0).getDataString());
	}

	/** Taps the slide menu's entry with that label and returns the screens it started (earlier ones are dropped). */
	private static List<Intent> menu(Activity from, String label) {
		Screens.started(from);
		Screens.tapMenu(from, label);
		return Screens.started(from);
	}

	/**
	 * The cast to HomeActivity means callers must pass Home; any other screen fails with
	 * ClassCastException after the intents have been checked.
	 */
	private static void assertOpens(Activity from, String label, Class<?> screen) {
		List<Intent> started = menu(from, label);
		assertEquals(2, started.size());
		assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
		// Only the clear-top bit is masked out, so other flags on the Home intent are allowed.
		assertTrue((started.get(0).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals(screen.getName(), started.get(1).getComponent().getClassName());
		assertFalse(((HomeActivity) from).getSlidingMenu().g());
	}

	/** Saves a default vehicle in the device's garage as the vehicle picker does. */
	private static void saveDefaultVehicle() {
		YmmGarageModel vehicle = new YmmGarageModel();
		vehicle.setYearValue("2015");
		vehicle.setMakeValue("Arlen");
		vehicle.setModelValue("Ridgeback");
		vehicle.setSubmodelValue("Sport");
		vehicle.setEngineValue("2.0L I4");
		vehicle.setShopId("3");
		vehicle.setShopName("Jeep");
		// The default flag is the string "1"; the header test needs this vehicle to be the
		// default.
		vehicle.setDefaultVehicle("1");
		// VehicleCacheController takes its Context from the ResultView, so a bare Activity is
		// built only to supply one.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback set a flag that the wait below reads,
		// because captured locals must be effectively final.
		boolean[] saved = new boolean[1];
		new VehicleCacheController(new ResultView() {
			@Override
			public void showResult(OperationalResult result) {
				saved[0] = true;
			}

			@Override
			public void finishRequest(OperationalResult result) {
				saved[0] = true;
			}

			@Override
			public Context getContext() {
				return host;
			}
		}).insertVehicle(vehicle);
		// Blocks until a callback fires, so the vehicle is stored before the app launches.
		Screens.waitFor(() -> saved[0]);
	}
}
