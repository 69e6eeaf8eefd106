/*
 * Starts the app from SplashActivity in three states: nothing stored, a default vehicle written
 * straight into the garage table, and user details saved through UserPreferences. Each state is
 * prepared before Screens.launch, because the splash reads it while it starts. The checks follow
 * where the splash goes next and what it leaves in AppSession, the garage table and the Home
 * screen.
 */
package com.lordenor.jcw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.garage.activity.GarageShopActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.logging.DatabaseHelper;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.standin.GarageOps;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.TreeSet;

/** The app's start: first run, a saved vehicle, stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * One StandIn for the class, whose server also answers the account lookup in the last test.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	/**
	 * Both ways out of a first run. "Select vehicle" opens the vehicle types (the whole pick of a
	 * vehicle, on to Home, is garage.VehicleTypeTest#splashSelectVehicleChoosesAShopThenAddsTheVehicle);
	 * coming back without one, the user continues without a vehicle.
	 */
	@Test
	public void firstRunOffersToSelectAVehicleOrToContinueWithoutOne() {
		ActivityController<SplashActivity> started = Screens.launch();
		SplashActivity splash = started.get();
		// The two buttons appear only once the splash has decided this is a first run.
		Screens.waitFor(() -> splash.findViewById(R.id.button_ll).getVisibility() == View.VISIBLE);
		assertTrue(Screens.texts(splash).containsAll(Arrays.asList(splash.getString(R.string.splash_choose_vehicle),
				splash.getString(R.string.continue_without_vehicle))));

		splash.findViewById(R.id.select_vehicle_btn).performClick();
		// After "select vehicle" is tapped, the continue button is switched off until the splash
		// comes back into view.
		assertFalse(splash.findViewById(R.id.continue_wo_vehicle_btn).isClickable());
		// The splash is paused and stopped as the types screen covers it. The later restart and
		// resume act out the return, after which the continue button is clickable again.
		started.pause().stop();
		GarageShopActivity types = Screens.next(splash, GarageShopActivity.class);
		// The vehicle types are the stand-in's shops.
		assertTrue(Screens.texts(types).containsAll(Arrays.asList("Truck/SUV/Van", "Car", "Motorcycle")));

		types.onBackPressed();
		started.restart().resume();
		View continueButton = splash.findViewById(R.id.continue_wo_vehicle_btn);
		assertTrue(continueButton.isClickable());
		continueButton.performClick();
		HomeActivity home = Screens.next(splash, HomeActivity.class);
		// The splash finishes once Home starts.
		assertTrue(splash.isFinishing());
		// No vehicle: Home shows the first shop's featured categories.
		Screens.waitFor(() -> HomeScreen.categoriesWithImages(home).size() == 3);
	}

	@Test
	public void savedVehicleBecomesTheDefaultAndHomeFollowsAfterTheTimer() {
		// The row uses garage_table's own column names.
		ContentValues row = new ContentValues();
		row.put("year_name", "2012");
		row.put("year_id", "2012");
		row.put("make_name", "Kestrel");
		row.put("make_id", "71");
		row.put("model_name", "Tern 650");
		row.put("model_id", "712");
		// As the garage stores a vehicle chosen without submodel and engine.
		for (String none : new String[] { "submodel_name", "submodel_id", "engine_name", "engine_name_id" })
			row.put(none, "");
		// default_vehicle set to 1 makes this the vehicle the splash takes up as the default.
		row.put("default_vehicle", 1);
		row.put("vehicle_id", "9001");
		row.put("shop_id", "4");
		row.put("shop_name", "Motorcycle");
		row.put("shop_list", "4:Motorcycle");
		// Written before launch, so the splash finds a saved vehicle and skips the first-run
		// buttons.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().insert("garage_table", null, row);

		long started = System.currentTimeMillis();
		SplashActivity splash = Screens.launch().get();
		HomeActivity home = Screens.next(splash, HomeActivity.class);
		// At least 2000 ms must pass between launch and Home, which shows the splash waits out its
		// timer before going on.
		assertTrue(System.currentTimeMillis() - started >= 2000);
		assertEquals(View.GONE, splash.findViewById(R.id.button_ll).getVisibility());
		assertTrue(splash.isFinishing());
		// The default vehicle in AppSession is the stored row, read back through its model value.
		assertEquals("Tern 650", AppSession.getInstance().defaultVehicle.getModelValue());
		// Home loads the saved vehicle's shop: the motorcycle shop's featured category and brand.
		HomeScreen.await(new TreeSet<String>(Arrays.asList("Lighting")), () -> HomeScreen.categoriesWithImages(home));
		HomeScreen.await(Arrays.asList("logo:Brightline"), () -> HomeScreen.brands(home));
	}

	@Test
	public void signedInStartSignsInSyncsTheAccountVehiclesAndGoesHome() throws Exception {
		// Credentials as the app's sign-in stores them.
		UserDetail stored = new UserDetail();
		stored.setUserID("1001");
		stored.setTokenCode("T-earlier");
		stored.setUserName("pat.driver@example.com");
		stored.setPassword("Garage2024");
		// Saved before launch, so the splash takes the signed-in path.
		UserPreferences.setUserDetails(RuntimeEnvironment.getApplication(), stored);

		SplashActivity splash = Screens.launch().get();
		HomeActivity home = Screens.next(splash, HomeActivity.class);
		assertEquals(View.GONE, splash.findViewById(R.id.button_ll).getVisibility());
		// The signed-in user is 1001, the same account the garage check below asks the server
		// about.
		assertEquals("1001", AppSession.getInstance().user.getUserID());
		// The account's vehicles are now the garage's.
		Cursor garage = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().query("garage_table",
				new String[] { "year_name", "make_name", "model_name", "submodel_name", "engine_name" }, null, null, null, null, null);
		TreeSet<String> saved = new TreeSet<String>();
		while (garage.moveToNext()) {
			// Builds each name from year, make, model, submodel and engine, skipping empty parts.
			// For example, 2014, Brisco, Sparrow with an empty submodel and engine gives "2014
			// Brisco Sparrow".
			StringBuilder name = new StringBuilder(garage.getString(0));
			for (int i = 1; i < 5; i++)
				if (!garage.getString(i).isEmpty())
					name.append(' ').append(garage.getString(i));
			saved.add(name.toString());
		}
		garage.close();
		TreeSet<String> account = new TreeSet<String>(GarageOps.accountVehicleNames(standIn.server(), "1001"));
		// Both sides are sets, so neither row order nor account order matters.
		assertEquals(account, saved);
		// Ends only once Home has shown at least one top brand.
		Screens.waitFor(() -> HomeScreen.brands(home).size() > 0);
	}
}
