/*
 * Signs in, opens account settings as option 1 of the account screen, checks the fields filled in
 * from the account, saves a changed first name and reopens settings to show that the service kept
 * it.
 */
package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.AccountSettingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the account settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountSettingsTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	private static AccountSettingActivity openSettings(AccountActivity account) {
		AccountSettingActivity settings = AccountScreens.option(account, 1, AccountSettingActivity.class);
		// The fields fill only after the account reply arrives, so an empty email field means the
		// reply is not in yet.
		Screens.waitFor(() -> !Screens.text(settings, R.id.mEmailET).isEmpty());
		return settings;
	}

	@Test
	public void settingsShowTheAccountAndSaveChangedNames() {
		AccountActivity account = AccountScreens.startInAccount();
		AccountSettingActivity settings = openSettings(account);
		assertEquals("Pat", Screens.text(settings, R.id.mFirstNameET));
		assertEquals("Driver", Screens.text(settings, R.id.mLastNameET));
		assertEquals(AccountScreens.EMAIL, Screens.text(settings, R.id.mEmailET));
		// wide needs more than three quarters of the root width: with a root 1080 pixels wide, the
		// field must be wider than 810.
		assertTrue(Screens.wide(settings.findViewById(R.id.mEmailET)));

		AccountScreens.type(settings, R.id.mFirstNameET, "Patricia");
		// Recorded first, so nextDialog returns only a dialog shown after the click, passing over
		// any progress dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.mCreateAccountBtn).performClick();
		AlertDialog saved = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(settings.getString(R.string.update_account_success),
				org.robolectric.Shadows.shadowOf(saved).getMessage().toString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the alert closes the screen; waiting for that keeps the next open from
		// starting while it is still closing.
		Screens.waitFor(settings::isFinishing);

		// The account service kept the new name.
		AccountSettingActivity again = openSettings(account);
		assertEquals("Patricia", Screens.text(again, R.id.mFirstNameET));
	}
}
