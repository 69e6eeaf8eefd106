/*
 * Walks the garage picker YearActivity → MakeActivity → ModelActivity → SubModelActivity →
 * EngineActivity through the Picker helper. It checks the rows each step offers, where the flow
 * lands and what the garage and the menu header show afterwards. A step that has no submodels or
 * engines (ERR6000) saves the vehicle at that step. The landing screen depends on whether the
 * garage was empty. Choosing a vehicle that is already saved shows an alert and saves nothing.
 */
package com.lordenor.jcw.garage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.garage.activity.EngineActivity;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.activity.MakeActivity;
import com.lordenor.jcw.garage.activity.ModelActivity;
import com.lordenor.jcw.garage.activity.SubModelActivity;
import com.lordenor.jcw.garage.activity.YearActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

/** Adding a vehicle with the Year → Make → Model → Submodel → Engine picker. */
@RunWith(RobolectricTestRunner.class)
public class AddVehicleTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void pickedVehicleIsSavedAsDefaultAndTheFlowReturns() {
		HomeActivity home = Screens.startHome();
		GarageActivity garage = Picker.openGarage(home);
		// The left button starts the picker through a NavigationHandlingActivity, which
		// Picker.through steps past to reach the year screen.
		garage.findViewById(R.id.leftImageButton).performClick();

		YearActivity year = Picker.through(garage, YearActivity.class);
		// Each list is read only after its adapter is set, so the rows come from loaded data; the
		// years come newest first.
		assertEquals(Arrays.asList("2016", "2015", "2014"), waitRows(year));
		MakeActivity make = Picker.choose(year, "2015", MakeActivity.class);
		assertEquals(Arrays.asList("Arlen", "Brisco", "Corvan"), waitRows(make));
		ModelActivity model = Picker.choose(make, "Arlen", ModelActivity.class);
		assertEquals(Arrays.asList("Ridgeback", "Trailhand"), waitRows(model));
		SubModelActivity subModel = Picker.choose(model, "Ridgeback", SubModelActivity.class);
		assertEquals(Arrays.asList("Sport", "Limited"), waitRows(subModel));
		EngineActivity engine = Picker.choose(subModel, "Sport", EngineActivity.class);
		assertEquals(Arrays.asList("3.6L V6", "2.0L I4"), waitRows(engine));
		// The engine is the last choice; tapping it saves the vehicle instead of opening another
		// picker.
		Picker.tap(engine, "2.0L I4");

		// The garage was empty, so the flow goes on to Home, whose menu header shows the vehicle.
		HomeActivity back = Picker.through(engine, HomeActivity.class);
		// The saved vehicle appears split over the two header lines: year, make and model, then
		// submodel and engine.
		assertEquals("2015 Arlen Ridgeback", Picker.header(back, R.id.yearmakemodel_tv));
		assertEquals("Sport 2.0L I4", Picker.header(back, R.id.submodelengine_tv));
		GarageActivity again = Picker.openGarage(back);
		assertEquals(Arrays.asList("2015 Arlen Ridgeback Sport 2.0L I4"),
				Screens.rows((ListView) again.findViewById(R.id.garage_vehicle_lv)));
	}

	@Test
	public void vehicleWithoutSubmodelsOrEnginesIsSavedAtThatStep() {
		// ERR6000 for the submodels: saved from the submodel screen, on to Home (empty garage).
		HomeActivity home = Picker.add(Picker.openGarage(Screens.startHome()), HomeActivity.class, "2014", "Brisco",
				"Sparrow");
		// Only three choices were tapped, so the header holds year, make and model and nothing
		// more.
		assertEquals("2014 Brisco Sparrow", Picker.header(home, R.id.yearmakemodel_tv));
		// ERR6000 for the engines: saved from the engine screen, back to the garage it started in.
		GarageActivity garage = Picker.add(Picker.openGarage(home), GarageActivity.class, "2016", "Arlen", "Ridgeback",
				"Sport");
		// The garage the flow returns to must be loaded before its rows are read; the new vehicle
		// comes first as the default.
		Screens.waitFor(() -> Picker.loaded(garage));
		assertEquals(Arrays.asList("2016 Arlen Ridgeback Sport", "2014 Brisco Sparrow"),
				Screens.rows((ListView) garage.findViewById(R.id.garage_vehicle_lv)));
		assertEquals("2016 Arlen Ridgeback", Picker.header(garage, R.id.yearmakemodel_tv));
	}

	@Test
	public void vehicleAlreadyInTheGarageIsNotAddedAgain() {
		HomeActivity home = Picker.add(Picker.openGarage(Screens.startHome()), HomeActivity.class, "2014", "Brisco",
				"Sparrow");
		GarageActivity garage = Picker.openGarage(home);
		garage.findViewById(R.id.leftImageButton).performClick();
		// With three choices pick builds three screens after the year screen, so it returns the
		// submodel screen that raised the alert.
		Activity subModel = Picker.pick(Picker.through(garage, YearActivity.class), "2014", "Brisco", "Sparrow");
		Screens.waitFor(() -> "Vehicle already present in garage."
				.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// OK closes the picker screen; nothing was saved.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Finishing is the only sign that OK took effect; the garage opened afterwards still lists
		// a single vehicle.
		Screens.waitFor(subModel::isFinishing);
		assertEquals(Arrays.asList("2014 Brisco Sparrow"),
				Screens.rows((ListView) Picker.openGarage(home).findViewById(R.id.garage_vehicle_lv)));
	}

	/**
	 * Waits only until garage_ymmse_lv has an adapter and then returns the texts of its rows.
	 */
	private static List<String> waitRows(Activity picker) {
		ListView list = (ListView) picker.findViewById(R.id.garage_ymmse_lv);
		Screens.waitFor(() -> list.getAdapter() != null);
		return Screens.rows(list);
	}
}
