package com.lordenor.jcw.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.activity.MakeActivity;
import com.lordenor.jcw.garage.activity.ModelActivity;
import com.lordenor.jcw.garage.activity.SubModelActivity;
import com.lordenor.jcw.garage.activity.YearActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the pass-through screen starts the screen its bundle names and hands the bundle on. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	/** Waits for the picker's list to show the row with that text and taps it. */
	private static void tap(Activity picker, String text) {
		Screens.tap((ListView) picker.findViewById(R.id.garage_ymmse_lv), text);
	}

	@Test
	public void passesTheBundleToTheScreenItNames() {
		HomeActivity home = Screens.startHome();
		home.findViewById(R.id.sliding_menu_imgbtn).performClick();
		home.getSlidingMenu().findViewById(R.id.slide_menu_top_rl).performClick();
		GarageActivity garage = Screens.next(home, GarageActivity.class);
		Screens.waitFor(() -> garage.findViewById(R.id.no_vehicle_ll).getVisibility() == View.VISIBLE);

		// Adding a vehicle goes through it to the first picker screen, in a task of its own; it
		// stays, as the bundle doesn't ask it to finish.
		Screens.started(garage);
		garage.findViewById(R.id.leftImageButton).performClick();
		NavigationHandlingActivity toPicker = Screens.next(garage, NavigationHandlingActivity.class);
		Intent year = Screens.startedScreen(toPicker);
		assertEquals(YearActivity.class.getName(), year.getComponent().getClassName());
		assertTrue((year.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Bundle handed = year.getBundleExtra("BUNDLE");
		assertEquals(GarageActivity.class.getName(), handed.getString("BUNDLE_ORIGIN_ACTIVITY_NAME"));
		assertEquals(HomeActivity.class.getName(), handed.getString("BUNDLE_ACTIVITY_NAME"));
		assertFalse(toPicker.isFinishing());

		// Once the vehicle is saved (this one has no submodels), it goes through again to the
		// screen the bundle names for the return, above the ones before it, and finishes.
		YearActivity years = Robolectric.buildActivity(YearActivity.class, year).setup().get();
		Screens.started(years);
		tap(years, "2014");
		MakeActivity makes = Screens.next(years, MakeActivity.class);
		tap(makes, "Brisco");
		ModelActivity models = Screens.next(makes, ModelActivity.class);
		tap(models, "Sparrow");
		SubModelActivity subModels = Screens.next(models, SubModelActivity.class);
		NavigationHandlingActivity back = Screens.next(subModels, NavigationHandlingActivity.class);
		Intent home2 = Screens.startedScreen(back);
		assertEquals(HomeActivity.class.getName(), home2.getComponent().getClassName());
		assertTrue((home2.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(home2.getBundleExtra("BUNDLE").getBoolean("FINISH"));
		assertTrue(back.isFinishing());
	}
}
