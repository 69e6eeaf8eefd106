/*
 * Covers the My Garage list. Tapping a row makes it the default, which moves it to the top with
 * the tick while the header follows, and tapping the default again clears it. A long press
 * confirmed with OK removes a vehicle. With ten vehicles saved, the add button shows garage_limit
 * and starts no screen. Vehicles are added with Picker.add, which lands on Home from an empty
 * garage and back in a new GarageActivity otherwise. ticked builds a row through the adapter and
 * checks its tick icon.
 */
package com.lordenor.jcw.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** My Garage: the saved vehicles, the default one, removing, and the limit of ten. */
@RunWith(RobolectricTestRunner.class)
public class GarageTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void tappingRowsChangesTheDefaultAndLongPressRemoves() {
		// The first add starts from an empty garage and lands on Home; the second starts from a
		// garage that is not empty and lands back in the garage.
		HomeActivity home = Picker.add(Picker.openGarage(Screens.startHome()), HomeActivity.class, "2015", "Arlen",
				"Ridgeback", "Sport", "2.0L I4");
		GarageActivity garage = Picker.add(Picker.openGarage(home), GarageActivity.class, "2014", "Brisco", "Sparrow");
		Screens.waitFor(() -> Picker.loaded(garage));
		ListView list = (ListView) garage.findViewById(R.id.garage_vehicle_lv);
		// The vehicle added last is the default: first, with the tick.
		assertEquals(Arrays.asList("2014 Brisco Sparrow", "2015 Arlen Ridgeback Sport 2.0L I4"), Screens.rows(list));
		assertTrue(ticked(list, 0));
		assertFalse(ticked(list, 1));

		// Another row becomes the default; it moves to the top and the menu header follows.
		Screens.tap(list, 1);
		// A header starting with 2015 shows that the Arlen vehicle became the default, and the
		// rows are read only after that.
		Screens.waitFor(() -> Picker.header(garage, R.id.yearmakemodel_tv).startsWith("2015"));
		assertEquals(Arrays.asList("2015 Arlen Ridgeback Sport 2.0L I4", "2014 Brisco Sparrow"), Screens.rows(list));
		assertTrue(ticked(list, 0));
		assertFalse(ticked(list, 1));

		// Tapping the default again clears it.
		Screens.tap(list, 0);
		// With no default vehicle, the header shows the select_vehicle string in place of a
		// vehicle.
		String none = garage.getString(R.string.select_vehicle);
		Screens.waitFor(() -> Picker.header(garage, R.id.yearmakemodel_tv).equals(none));
		assertFalse(ticked(list, 0));
		assertFalse(ticked(list, 1));

		// A long press asks, and OK removes the vehicle.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(garage.getString(R.string.garage_vehicle_remove), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Row 0 at this point is the Arlen vehicle, so after OK only the Brisco one is left.
		Screens.waitFor(() -> Screens.rows(list).size() == 1);
		assertEquals(Arrays.asList("2014 Brisco Sparrow"), Screens.rows(list));
	}

	@Test
	public void eleventhVehicleIsRefused() {
		// Ten distinct vehicles fill the garage; Brisco Sparrow has only year, make and model
		// because its picker stops early.
		String[][] vehicles = { { "2014", "Arlen", "Ridgeback", "Sport", "3.6L V6" },
				{ "2014", "Arlen", "Ridgeback", "Sport", "2.0L I4" }, { "2014", "Arlen", "Ridgeback", "Limited", "3.6L V6" },
				{ "2014", "Arlen", "Ridgeback", "Limited", "2.0L I4" }, { "2015", "Arlen", "Ridgeback", "Sport", "3.6L V6" },
				{ "2015", "Arlen", "Ridgeback", "Limited", "2.0L I4" }, { "2015", "Arlen", "Trailhand", "Base", "5.0L V8" },
				{ "2016", "Arlen", "Trailhand", "Base", "5.0L V8" }, { "2015", "Brisco", "Sparrow" },
				{ "2016", "Corvan", "Meridian", "Touring", "2.0L I4" } };
		// The first add lands on Home, so the garage is opened again; each later add returns a new
		// GarageActivity, which the loop keeps.
		GarageActivity garage = Picker.openGarage(Picker.add(Picker.openGarage(Screens.startHome()), HomeActivity.class,
				vehicles[0]));
		for (int i = 1; i < vehicles.length; i++)
			garage = Picker.add(garage, GarageActivity.class, vehicles[i]);
		// Copied into an effectively final local so that the lambda below can use it.
		GarageActivity full = garage;
		Screens.waitFor(() -> Screens.rows((ListView) full.findViewById(R.id.garage_vehicle_lv)).size() == 10);

		full.findViewById(R.id.leftImageButton).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(full.getString(R.string.garage_limit), shadowOf(alert).getMessage().toString());
		Screens.waitFor(() -> true);
		// No next started activity shows that the limit alert took the place of starting the
		// picker.
		assertNull(shadowOf(full).getNextStartedActivity());
	}

	/**
	 * Builds the row view fresh from the adapter rather than reading the on-screen child, and
	 * counts the tick only when it is VISIBLE, so INVISIBLE and GONE both read as not ticked.
	 */
	private static boolean ticked(ListView list, int position) {
		return list.getAdapter().getView(position, null, list).findViewById(R.id.vehicle_tick_iv)
				.getVisibility() == View.VISIBLE;
	}
}
