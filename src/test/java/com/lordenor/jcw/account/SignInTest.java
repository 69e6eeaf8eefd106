/*
 * Exercises the sign-in screen in four cases: a successful sign-in reached from a menu item that
 * needs an account, a wrong password, an e-mail not yet verified, and e-mails refused before any
 * request is sent. Success is read from the "com.jcw.app" preferences (customer id, user name and
 * token), from AppSession's dirty flag and from the slide menu's labels. Failures are read from
 * the latest alert's message and from preferences that stay empty. prefs() and message() are small
 * readers that the tests share.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.LoginActivity;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.manager.SignInManager;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: signing in with the store's own account service. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * The preferences file the app writes the signed-in user to; a missing key reads as the ""
	 * default that the tests pass in.
	 */
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.jcw.app", Context.MODE_PRIVATE);
	}

	/**
	 * Reads the alert's message text through its Robolectric shadow.
	 */
	private static String message(AlertDialog alert) {
		return shadowOf(alert).getMessage().toString();
	}

	@Test
	public void signingInWhenAScreenAsksOpensThatScreen() {
		HomeActivity home = Screens.startHome();
		// Account management needs an account, so the menu opens the login screen first.
		LoginActivity login = AccountScreens.menuAskingSignIn(home, "Account management");
		AccountScreens.signIn(login, AccountScreens.EMAIL, AccountScreens.PASSWORD);

		// After signing in, the login screen goes on to the screen that asked for it rather than
		// back to Home.
		AccountActivity account = Screens.next(login, AccountActivity.class);
		assertEquals("1001", prefs(account).getString("CUSTOMER_ID", ""));
		assertEquals(AccountScreens.EMAIL, prefs(account).getString("USER_NAME", ""));
		assertFalse(prefs(account).getString("TOKEN_NUMBER", "").isEmpty());
		// The dirty flag is expected true after a successful sign-in and false after a failed one.
		assertTrue(AppSession.getInstance().dirty);
		// The menu labels are read only after SignInManager has stopped syncing.
		Screens.waitFor(() -> !SignInManager.getInstance(account).syncing);
		assertTrue(Screens.menuLabels(account).contains("Sign out"));
		assertFalse(Screens.menuLabels(account).contains("Sign in"));
	}

	@Test
	public void wrongPasswordShowsTheSignInScreensMessage() {
		LoginActivity login = Screens.menu(Screens.startHome(), "Sign in", LoginActivity.class);
		// "Garage2025" is simply a password other than AccountScreens.PASSWORD.
		AccountScreens.signIn(login, AccountScreens.EMAIL, "Garage2025");

		assertEquals(login.getString(R.string.invalid_account_details),
				message(ShadowAlertDialog.getLatestAlertDialog()));
		// A failed sign-in leaves the login screen open.
		assertFalse(login.isFinishing());
		assertEquals("", prefs(login).getString("CUSTOMER_ID", ""));
		assertFalse(AppSession.getInstance().dirty);
	}

	@Test
	public void unverifiedEmailOffersToResendTheVerification() {
		LoginActivity login = Screens.menu(Screens.startHome(), "Sign in", LoginActivity.class);
		AccountScreens.signIn(login, AccountScreens.UNVERIFIED_EMAIL, AccountScreens.UNVERIFIED_PASSWORD);

		AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(login.getString(R.string.not_verified), message(verify));
		assertEquals("", prefs(login).getString("CUSTOMER_ID", ""));
		// The test taps the not-verified alert's negative button to ask for the e-mail to be sent
		// again.
		verify.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The follow-up alert is the resend message with the address appended.
		assertEquals(login.getString(R.string.email_resend_msg) + AccountScreens.UNVERIFIED_EMAIL,
				AccountScreens.nextAlert(verify));
	}

	@Test
	public void emptyOrMalformedEmailIsRefusedBeforeSending() {
		LoginActivity login = Screens.menu(Screens.startHome(), "Sign in", LoginActivity.class);
		// An empty e-mail and a malformed one must each be refused in the same way.
		for (String email : new String[] { "", "pat.driver@example" }) {
			AccountScreens.type(login, R.id.mEmailET, email);
			AccountScreens.type(login, R.id.mPasswordET, AccountScreens.PASSWORD);
			// If the click sent a request, a progress dialog would replace this one as the latest.
			android.app.Dialog before = ShadowDialog.getLatestDialog();
			login.findViewById(R.id.mLoginBtn).performClick();
			// The condition is true at once, so this only passes through waitFor before the
			// checks.
			Screens.waitFor(() -> true);

			// The mandatory-fields message is how the screen shows the refusal.
			assertEquals(View.VISIBLE, login.findViewById(R.id.mFieldsMandatoryTV).getVisibility());
			// Nothing was sent: no progress dialog, no reply.
			assertSame(before, ShadowDialog.getLatestDialog());
			assertFalse(login.isFinishing());
		}
	}
}
