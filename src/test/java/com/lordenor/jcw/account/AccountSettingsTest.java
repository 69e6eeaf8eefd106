package com.lordenor.jcw.account;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.account.activity.AccountActivity;
import com.lordenor.jcw.account.activity.AccountSettingActivity;
import com.lordenor.jcw.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the account settings screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static String text(AccountSettingActivity settings, int id) {
		return ((EditText) settings.findViewById(id)).getText().toString();
	}

	private static AccountSettingActivity openSettings(AccountActivity account) {
		ListView options = (ListView) account.findViewById(R.id.mAccountOptionsListView);
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		AccountSettingActivity settings = Screens.next(account, AccountSettingActivity.class);
		Screens.waitFor(() -> !text(settings, R.id.mEmailET).isEmpty());
		return settings;
	}

	@Test
	public void settingsShowTheAccountAndSaveChangedNames() {
		AccountActivity account = Screens.menu(AccountScreens.startSignedIn(), "Account management",
				AccountActivity.class);
		AccountSettingActivity settings = openSettings(account);
		assertEquals("Pat", text(settings, R.id.mFirstNameET));
		assertEquals("Driver", text(settings, R.id.mLastNameET));
		assertEquals(AccountScreens.EMAIL, text(settings, R.id.mEmailET));

		AccountScreens.type(settings, R.id.mFirstNameET, "Patricia");
		Dialog before = ShadowDialog.getLatestDialog();
		settings.findViewById(R.id.mCreateAccountBtn).performClick();
		AlertDialog saved = (AlertDialog) AccountScreens.nextDialog(before);
		assertEquals(settings.getString(R.string.update_account_success),
				org.robolectric.Shadows.shadowOf(saved).getMessage().toString());
		saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(settings::isFinishing);

		// The account service kept the new name.
		AccountSettingActivity again = openSettings(account);
		assertEquals("Patricia", text(again, R.id.mFirstNameET));
	}
}
