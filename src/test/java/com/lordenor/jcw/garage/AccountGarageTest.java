/*
 * Checks that once the user signs in from the garage, the vehicles added or removed there also
 * change on account 1001, read back with GarageOps.accountVehicleNames from the class rule's
 * server. After sign-in the garage shows two rows. A vehicle is then added through the picker and
 * removed by long press, and each step is compared both with the list on screen and with the
 * account's list.
 */
package com.lordenor.jcw.garage;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.AccountScreens;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.standin.GarageOps;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** Signed in, the garage's changes go to the account too. */
@RunWith(RobolectricTestRunner.class)
public class AccountGarageTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void addedAndRemovedVehiclesReachTheAccount() throws Exception {
		HomeActivity home = Screens.startHome();
		GarageActivity garage = Picker.openGarage(home);
		AccountScreens.signInFrom(garage);
		ListView synced = (ListView) garage.findViewById(R.id.garage_vehicle_lv);
		// The list is rebuilt after sign-in, so the test waits for both rows before adding.
		Screens.waitFor(() -> Screens.rows(synced).size() == 2);

		// Added: looked up by year/make/model/submodel/engine, then sent to the account.
		GarageActivity after = Picker.add(garage, GarageActivity.class, "2016", "Arlen", "Trailhand", "Base", "5.0L V8");
		ListView list = (ListView) after.findViewById(R.id.garage_vehicle_lv);
		Screens.waitFor(() -> Screens.rows(list).size() == 3);
		// The account keeps vehicles in the order they were added, with the new one last, while
		// the screen lists the new default first.
		assertEquals(Arrays.asList("2015 Corvan Meridian Touring 2.0L I4", "2015 Arlen Ridgeback Sport 3.6L V6",
				"2016 Arlen Trailhand Base 5.0L V8"), GarageOps.accountVehicleNames(standIn.server(), "1001"));

		// Removed (the new default, first in the list): from the account, then from the device.
		assertEquals("2016 Arlen Trailhand Base 5.0L V8", Screens.rows(list).get(0));
		// The long-click listener is called directly for row 0 and OK confirms; the other two
		// remain, with Arlen now first on screen.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> Screens.rows(list).size() == 2);
		assertEquals(Arrays.asList("2015 Arlen Ridgeback Sport 3.6L V6", "2015 Corvan Meridian Touring 2.0L I4"),
				Screens.rows(list));
		assertEquals(Arrays.asList("2015 Corvan Meridian Touring 2.0L I4", "2015 Arlen Ridgeback Sport 3.6L V6"),
				GarageOps.accountVehicleNames(standIn.server(), "1001"));
	}
}
