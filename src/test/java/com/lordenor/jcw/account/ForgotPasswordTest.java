/*
 * Robolectric tests of the password-reset request. ask opens sign-in from home, moves to the reset
 * screen, submits an email and returns once the answer dialog has appeared. Each test then checks
 * which answer came: the sent-link alert for a known email, or an offer to create an account for
 * an unknown one.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.CreateAccountActivity;
import com.lordenor.jcw.account.activity.ForgotPasswordActivity;
import com.lordenor.jcw.account.activity.LoginActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: asking for a password reset link from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Each call starts a fresh home screen, so each test begins from sign-in; the returned screen
	 * is still open and the answer is the latest dialog.
	 */
	private static ForgotPasswordActivity ask(String email) {
		LoginActivity login = Screens.menu(Screens.startHome(), "Sign in", LoginActivity.class);
		login.findViewById(R.id.mForgotPasswordTV).performClick();
		ForgotPasswordActivity forgot = Screens.next(login, ForgotPasswordActivity.class);
		Dialog before = ShadowDialog.getLatestDialog();
		AccountScreens.type(forgot, R.id.mEmailET, email);
		forgot.findViewById(R.id.mForgotPasswordBtn).performClick();
		AccountScreens.nextDialog(before);
		return forgot;
	}

	@Test
	public void knownEmailIsSentAResetLink() {
		ForgotPasswordActivity forgot = ask(AccountScreens.EMAIL);

		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		// The message puts the email between two strings, with one space on each side.
		assertEquals(forgot.getString(R.string.forgot_password_text1) + " " + AccountScreens.EMAIL + " "
				+ forgot.getString(R.string.forgot_password_text2), shadowOf(sent).getMessage().toString());
		sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(forgot::isFinishing);
	}

	@Test
	public void unknownEmailOffersToCreateAnAccount() {
		ForgotPasswordActivity forgot = ask("nobody.here@example.com");

		// The unknown-email answer is a custom dialog; its create button opens the create-account
		// screen.
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.createAccountBtn).performClick();
		Screens.next(forgot, CreateAccountActivity.class);
	}
}
