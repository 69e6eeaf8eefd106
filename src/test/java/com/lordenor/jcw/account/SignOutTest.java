/*
 * Signs in, chooses "Sign out" from the slide menu and confirms the dialog. It then checks that
 * the stored customer id, token and user name are cleared, that Home stays up with no new screen
 * started, and that the menu again offers "Sign in" instead of "Sign out". AppSession's dirty flag
 * turning false is what the test waits on as the sign that sign-out has finished.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 4: signing out from the slide menu. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void signingOutForgetsTheUserAndTheMenuOffersSignInAgain() {
		HomeActivity home = AccountScreens.startSignedIn();
		SharedPreferences prefs = home.getSharedPreferences("com.jcw.app", Context.MODE_PRIVATE);
		// Confirms the signed-in starting state, so that the empty values read later show a
		// change.
		assertEquals("1001", prefs.getString("CUSTOMER_ID", ""));
		assertTrue(Screens.menuLabels(home).contains("Sign out"));

		android.app.Dialog before = ShadowDialog.getLatestDialog();
		Screens.tapMenu(home, "Sign out");
		// The menu tap opens a confirmation first, and nothing is cleared until its positive
		// button is pressed.
		AlertDialog confirm = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(home.getString(R.string.sign_out_message),
				org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The checks below run only after sign-out has reset the flag.
		Screens.waitFor(() -> !AppSession.getInstance().dirty);
		// Signed out on Home, the app stays there: the menu closes and no other screen opens.
		assertFalse(home.getSlidingMenu().g());
		// Home has started no other screen.
		assertTrue(Screens.started(home).isEmpty());

		assertEquals("", prefs.getString("CUSTOMER_ID", ""));
		assertEquals("", prefs.getString("TOKEN_NUMBER", ""));
		assertEquals("", prefs.getString("USER_NAME", ""));
		assertTrue(Screens.menuLabels(home).contains("Sign in"));
		assertFalse(Screens.menuLabels(home).contains("Sign out"));
	}
}
