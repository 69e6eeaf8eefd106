/*
 * Robolectric tests of the create-account form reached from the sign-in screen. A complete valid
 * form ends in a verification dialog and an account that can't sign in until it is verified.
 * Invalid forms are stopped before any dialog appears, and an email the account already uses shows
 * the server's message. fill types all five fields and presses create, and each test detects a new
 * dialog by comparing it with the latest dialog captured before the action.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.CreateAccountActivity;
import com.lordenor.jcw.account.activity.LoginActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: creating an account from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	private static LoginActivity openSignIn() {
		return Screens.menu(Screens.startHome(), "Sign in", LoginActivity.class);
	}

	private static CreateAccountActivity openCreateAccount(LoginActivity login) {
		login.findViewById(R.id.mCreateAccountBtn).performClick();
		return Screens.next(login, CreateAccountActivity.class);
	}

	/**
	 * The names are fixed; only the email and the two password fields vary, so mismatch and email
	 * format can be tested separately.
	 */
	private static void fill(CreateAccountActivity create, String email, String password, String again) {
		AccountScreens.type(create, R.id.mFirstNameET, "Robin");
		AccountScreens.type(create, R.id.mLastNameET, "Wrench");
		AccountScreens.type(create, R.id.mEmailET, email);
		AccountScreens.type(create, R.id.mPasswordET, password);
		AccountScreens.type(create, R.id.mReEnterPasswordET, again);
		create.findViewById(R.id.mCreateAccountBtn).performClick();
	}

	@Test
	public void fiveFieldsCreateAnAccountThatAwaitsVerification() {
		LoginActivity login = openSignIn();
		CreateAccountActivity create = openCreateAccount(login);
		Dialog before = ShadowDialog.getLatestDialog();
		fill(create, "robin.wrench@example.com", "Torque123", "Torque123");

		AlertDialog almostDone = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(create.getString(R.string.almost_done), shadowOf(almostDone).getTitle().toString());
		// The message is the verification text with the address appended directly, with no
		// separator.
		assertEquals(create.getString(R.string.verification_msg) + "robin.wrench@example.com",
				shadowOf(almostDone).getMessage().toString());
		almostDone.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK closes the create screen, and the test goes on with the login activity it opened
		// earlier.
		Screens.waitFor(create::isFinishing);

		// Back on the sign-in screen: the new account exists with its password and waits for its
		// email to be verified.
		AccountScreens.signIn(login, "robin.wrench@example.com", "Torque123");
		assertEquals(login.getString(R.string.not_verified),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void mismatchedPasswordOrBadEmailIsRefusedBeforeSending() {
		CreateAccountActivity create = openCreateAccount(openSignIn());
		Dialog before = ShadowDialog.getLatestDialog();
		// Non-progress dialogs are counted before the bad forms, so the end can show that the
		// three submissions produced exactly one answer.
		long answers = answers();
		// In the first case the passwords differ in their last character; in the second the email
		// has no dot after the at sign.
		String[][] cases = { { "lee.socket@example.com", "Torque123", "Torque124" },
				{ "lee.socket@example", "Torque123", "Torque123" } };
		for (String[] form : cases) {
			fill(create, form[0], form[1], form[2]);
			// Waiting on an always-true condition lets queued work run before the test checks that
			// nothing was shown.
			Screens.waitFor(() -> true);
			// A refused form shows the mandatory-fields note and leaves the latest dialog
			// unchanged.
			assertEquals(View.VISIBLE, create.findViewById(R.id.mFieldsMandatoryTV).getVisibility());
			assertSame(before, ShadowDialog.getLatestDialog());
		}

		// Nothing was sent: the requests go out one after another, and the corrected form's answer
		// is the only one (the service saw no earlier form, or it would say "already saved").
		fill(create, "lee.socket@example.com", "Torque123", "Torque123");
		AlertDialog answer = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(create.getString(R.string.almost_done), shadowOf(answer).getTitle().toString());
		assertEquals(answers + 1, answers());
	}

	/** How many answers (dialogs other than progress) the app has shown. */
	private static long answers() {
		// Progress dialogs are filtered out so that only dialogs carrying a result are counted.
		return ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count();
	}

	@Test
	public void takenEmailShowsTheServersAnswer() {
		CreateAccountActivity create = openCreateAccount(openSignIn());
		Dialog before = ShadowDialog.getLatestDialog();
		fill(create, AccountScreens.EMAIL, "Torque123", "Torque123");

		// A taken address yields the data_present text, and the screen stays open for another try.
		assertEquals(create.getString(R.string.data_present), AccountScreens.nextAlert(before));
		assertFalse(create.isFinishing());
	}
}
