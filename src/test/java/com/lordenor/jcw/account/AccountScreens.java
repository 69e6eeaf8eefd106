package com.lordenor.jcw.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Account steps for tests of every area: signing in through the app's own sign-in screen with an
 * account of the stand-in's accounts.json, the account screens and the results they hand back.
 */
public final class AccountScreens {

	/** A verified account of accounts.json, with two addresses and past orders. */
	public static final String EMAIL = "pat.driver@example.com", PASSWORD = "Garage2024";
	/** An account whose email is not verified yet. */
	public static final String UNVERIFIED_EMAIL = "sam.newman@example.com", UNVERIFIED_PASSWORD = "Welcome2024";

	private AccountScreens() {
	}

	/** Starts the app (first run, no vehicle) and signs in from the slide menu; returns Home. */
	public static HomeActivity startSignedIn() {
		HomeActivity home = Screens.startHome();
		signInFrom(home);
		return home;
	}

	/** Starts the app signed in and opens account management from the slide menu. */
	public static AccountActivity startInAccount() {
		return Screens.menu(startSignedIn(), "Account management", AccountActivity.class);
	}

	/** Taps the account screen's option at that position and builds the screen it opens. */
	public static <T extends Activity> T option(AccountActivity account, int position, Class<T> screen) {
		Screens.tap((ListView) account.findViewById(R.id.mAccountOptionsListView), position);
		return Screens.next(account, screen);
	}

	/** Signs in with the verified account from the screen's slide menu; returns once sign-in has closed. */
	public static void signInFrom(Activity screen) {
		LoginActivity login = Screens.menu(screen, "Sign in", LoginActivity.class);
		signIn(login, EMAIL, PASSWORD);
		Screens.waitFor(login::isFinishing);
	}

	/** Types the email and password into the sign-in screen, taps Sign in and waits for the reply. */
	public static void signIn(LoginActivity login, String email, String password) {
		type(login, R.id.mEmailET, email);
		type(login, R.id.mPasswordET, password);
		Dialog before = ShadowDialog.getLatestDialog();
		login.findViewById(R.id.mLoginBtn).performClick();
		Screens.waitFor(() -> login.isFinishing() || shownSince(before) != null);
	}

	/** The dialog (other than a progress dialog) shown after the given one, or null. */
	public static Dialog shownSince(Dialog before) {
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest != before && !(latest instanceof ProgressDialog) && latest.isShowing()
				? latest : null;
	}

	/** Waits for the screen's next dialog (progress dialogs are passed over). */
	public static Dialog nextDialog(Dialog before) {
		Screens.waitFor(() -> shownSince(before) != null);
		return shownSince(before);
	}

	/** Waits for the screen's next alert and returns its message. */
	public static String nextAlert(Dialog before) {
		return shadowOf((AlertDialog) nextDialog(before)).getMessage().toString();
	}

	public static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * Taps a slide-menu entry that asks to sign in first (signed out), confirms the question and
	 * builds the sign-in screen it opens.
	 */
	public static LoginActivity menuAskingSignIn(Activity from, String label) {
		Screens.tapMenu(from, label);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return Robolectric.buildActivity(LoginActivity.class, Screens.started(from, LoginActivity.class)).setup().get();
	}

	/** Waits for the screen to close and hands its result back to the one that started it, as the system does. */
	public static void returnTo(Activity caller, Activity closed) {
		Screens.waitFor(closed::isFinishing);
		shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
				shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
	}

	/** Taps the row of the address with this label in the address book (opened to choose one). */
	public static void pickAddress(AddressBookAtivity book, String label) {
		ListView addresses = (ListView) book.findViewById(R.id.mAddressListView);
		Screens.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() > 0);
		for (int i = 0; i < addresses.getAdapter().getCount(); i++) {
			View row = addresses.getAdapter().getView(i, null, addresses);
			if (label.equals(Screens.text(row, R.id.mLabelTV))) {
				row.findViewById(R.id.tableLayout1).performClick();
				return;
			}
		}
		throw new AssertionError("no address " + label);
	}

	/** The row, of rows shown as "label | …" ("*" before the default one), of the entry with this label. */
	static int rowOf(List<String> rows, String label) {
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).replace("*", "").startsWith(label + " |"))
				return i;
		throw new AssertionError("no " + label + " in " + rows);
	}
}
