/*
 * Checks that a request refused as an expired session brings up a sign-in dialog with the stored
 * e-mail filled in, and that giving the password sends the request again under a new token. Each
 * test first gets the app signed in. It then signs the same account in again by calling the class
 * rule's server directly with loginMyAccount, outside the app, so the app's stored token is
 * outdated. The first test meets the refusal while the card list loads from the account screen.
 * The second meets it on a card row's make-default tap. token() reads the stored token so each
 * test can compare it before and after.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.CreditCardListingActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: a request answered "session expired" asks to sign in again and then repeats itself. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiredTest {

	/**
	 * The class rule is shared by every test in the class, and its server() is the one the tests
	 * call directly.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Reads the session token from the app's "com.jcw.app" preferences and gives "" when none is
	 * stored.
	 */
	private static String token(Context screen) {
		return screen.getSharedPreferences("com.jcw.app", Context.MODE_PRIVATE).getString("TOKEN_NUMBER", "");
	}

	@Test
	public void expiredSessionAsksToSignInAgainAndRepeatsTheRequest() throws Exception {
		HomeActivity home = AccountScreens.startSignedIn();
		// Kept so the last assertion can show that signing in again stored a different token.
		String token = token(home);
		// The account signs in on another device: the app's session token is no longer valid.
		standIn.server().call("loginMyAccount", new JSONObject().put("customer_username", AccountScreens.EMAIL)
				.put("customer_password", AccountScreens.PASSWORD).put("domain_name", "autoparts.example"));

		AccountActivity account = Screens.menu(home, "Account management", AccountActivity.class);
		// Captured before the tap and passed to nextDialog, so the dialog the tap opens is told
		// apart from any earlier one.
		Dialog before = ShadowDialog.getLatestDialog();
		// Option 2 of the account screen opens the card list, and its loading request is the one
		// refused.
		CreditCardListingActivity cards = AccountScreens.option(account, 2, CreditCardListingActivity.class);

		Dialog signIn = AccountScreens.nextDialog(before);
		assertEquals(AccountScreens.EMAIL, ((EditText) signIn.findViewById(R.id.username_edit)).getText().toString());
		// While the dialog waits, no card rows are shown, because the list request has not yet
		// succeeded.
		assertTrue(CreditCardsTest.rows(cards).isEmpty());
		((EditText) signIn.findViewById(R.id.password_edit)).setText(AccountScreens.PASSWORD);
		signIn.findViewById(R.id.mLoginButton).performClick();

		// Rows appear only once the repeated request succeeds, so a non-empty list shows that the
		// request was sent again.
		Screens.waitFor(() -> !CreditCardsTest.rows(cards).isEmpty());
		assertTrue(CreditCardsTest.rows(cards).toString().contains("Everyday card | Visa ****1111"));
		// The card screen reads the same preferences file, so a changed value means the sign-in
		// stored a fresh session.
		assertNotEquals(token, token(cards));
	}

	@Test
	public void expiredSessionOnACardRowTapAsksToSignInAgain() throws Exception {
		CreditCardListingActivity cards = CreditCardsTest.openCards();
		// Waits until Spare card is listed, so that row 1 exists before it is tapped.
		Screens.waitFor(() -> CreditCardsTest.rows(cards).toString().contains("Spare card"));
		standIn.server().call("loginMyAccount", new JSONObject().put("customer_username", AccountScreens.EMAIL)
				.put("customer_password", AccountScreens.PASSWORD).put("domain_name", "autoparts.example"));

		// Making another card the default is sent by the list's row, not by the screen.
		Dialog before = ShadowDialog.getLatestDialog();
		android.widget.ListView list = CreditCardsTest.list(cards);
		// getView(1, null, list) builds row 1's view fresh from the adapter, and clicking its
		// creditCardRL sends the make-default request from the row.
		list.getAdapter().getView(1, null, list).findViewById(R.id.creditCardRL).performClick();
		Dialog signIn = AccountScreens.nextDialog(before);
		assertEquals(AccountScreens.EMAIL, ((EditText) signIn.findViewById(R.id.username_edit)).getText().toString());
		// Read after the dialog shows and before signing in, so it holds the token the server
		// refused.
		String expired = token(cards);
		((EditText) signIn.findViewById(R.id.password_edit)).setText(AccountScreens.PASSWORD);
		signIn.findViewById(R.id.mLoginButton).performClick();

		// Signed in again (a new session), the tap goes through.
		Screens.waitFor(() -> !token(cards).equals(expired));
		// Once the new token is stored, row 1 is built and tapped again, and this time the request
		// is accepted.
		list.getAdapter().getView(1, null, list).findViewById(R.id.creditCardRL).performClick();
		// The test takes a leading "*" on row 0 as the sign that Spare card is now the default and
		// sorted first.
		Screens.waitFor(() -> CreditCardsTest.rows(cards).get(0).startsWith("*Spare card"));
	}
}
