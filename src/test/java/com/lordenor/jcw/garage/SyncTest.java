package com.lordenor.jcw.garage;

import static org.junit.Assert.assertEquals;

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

import java.util.Arrays;
import java.util.List;

/** After a sign-in the account's vehicles and the device's are merged, and waiting screens go on. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void signInMergesBothGaragesAndTheWaitingScreensGoOn() throws Exception {
		// The device has a vehicle the account lacks; the account has two the device lacks.
		HomeActivity home = Picker.add(Picker.openGarage(Screens.startHome()), HomeActivity.class, "2014", "Brisco",
				"Sparrow");
		GarageActivity garage = Picker.openGarage(home);
		AccountScreens.signInFrom(garage);

		// The open garage is told when the sync ends and shows the merged list.
		ListView list = (ListView) garage.findViewById(R.id.garage_vehicle_lv);
		Screens.waitFor(() -> Screens.rows(list).size() == 3);
		List<String> merged = Arrays.asList("2015 Arlen Ridgeback Sport 3.6L V6", "2014 Brisco Sparrow",
				"2015 Corvan Meridian Touring 2.0L I4");
		assertEquals(merged, Screens.rows(list));
		assertEquals(Arrays.asList("2015 Corvan Meridian Touring 2.0L I4", "2015 Arlen Ridgeback Sport 3.6L V6",
				"2014 Brisco Sparrow"), GarageOps.accountVehicleNames(standIn.server(), "1001"));

		// Next start, signed in: the splash signs in, waits for the sync and goes on to Home.
		HomeActivity next = Screens.next(Screens.launch().get(), HomeActivity.class);
		assertEquals(merged, Screens.rows((ListView) Picker.openGarage(next).findViewById(R.id.garage_vehicle_lv)));
	}
}
