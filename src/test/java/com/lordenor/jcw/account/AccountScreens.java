package com.lordenor.jcw.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.slidemenu.MenuItem2;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account steps for tests of every area: signing in through the app's own sign-in screen with an
 * account of the stand-in's accounts.json.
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
		signIn(Screens.menu(home, "Sign in", LoginActivity.class), EMAIL, PASSWORD);
		return home;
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

	/** The labels the slide menu shows, as bound now. */
	public static java.util.List<String> menuLabels(Activity screen) {
		screen.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		java.util.List<String> labels = new java.util.ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			labels.add(((android.widget.TextView) list.getAdapter().getView(i, null, list)
					.findViewById(R.id.row_title)).getText().toString());
		return labels;
	}

	/** Opens the slide menu and taps the entry showing this label (the screen's own handling follows). */
	public static void tapMenu(Activity screen, String label) {
		screen.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) screen.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (label.equals(((android.widget.TextView) row.findViewById(R.id.row_title)).getText().toString())) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no menu entry " + label);
	}

	/**
	 * Taps a slide-menu entry that asks to sign in first (signed out), confirms the question and
	 * builds the sign-in screen it opens.
	 */
	public static LoginActivity menuAskingSignIn(Activity from, String label) {
		from.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) from.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (label.equals(((MenuItem2) list.getAdapter().getItem(i)).getTitle())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(ask.isShowing());
				ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				Intent started = null;
				for (int n = 0; n < 3 && started == null; n++) {
					Intent next = Screens.startedScreen(from);
					if (next.getComponent().getClassName().equals(LoginActivity.class.getName()))
						started = next;
				}
				return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
			}
		throw new AssertionError("no menu entry " + label);
	}
}
