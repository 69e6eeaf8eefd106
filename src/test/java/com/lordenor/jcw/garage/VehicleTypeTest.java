package com.lordenor.jcw.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.garage.activity.GarageShopActivity;
import com.lordenor.jcw.garage.activity.YearActivity;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SplashActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** The vehicle type screen: a shop tile (or all shops) and on into the year picker. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTypeTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void splashSelectVehicleChoosesAShopThenAddsTheVehicle() {
		ActivityController<SplashActivity> started = Screens.launch();
		SplashActivity splash = started.get();
		Screens.waitFor(() -> splash.findViewById(R.id.button_ll).getVisibility() == View.VISIBLE);
		splash.findViewById(R.id.select_vehicle_btn).performClick();

		GarageShopActivity types = Screens.next(splash, GarageShopActivity.class);
		assertEquals(Arrays.asList("Truck/SUV/Van", "Car", "Jeep", "Motorcycle", "Classic VW", "Sport Compact",
				"RV/Camper", "ATV/UTV"), Screens.rows((ListView) types.findViewById(R.id.garage_vehicle_type_lv)));
		Screens.tap((ListView) types.findViewById(R.id.garage_vehicle_type_lv), "Jeep");
		assertEquals("Jeep", AppSession.getInstance().selectedVehicle.getTitle());

		// After its short delay the screen goes on to the year picker, which shows the chosen shop.
		YearActivity year = Screens.next(types, YearActivity.class);
		assertEquals(View.VISIBLE, year.findViewById(R.id.garage_ymmse_vehicle_ll).getVisibility());
		Intent back = Screens.started(Picker.pick(year, "2015", "Arlen", "Ridgeback", "Limited", "3.6L V6"),
				SplashActivity.class);
		// The flow ends where it began: the splash (single top, below the picker), which goes on to
		// Home with the new vehicle.
		started.newIntent(back);
		HomeActivity home = Screens.next(splash, HomeActivity.class);
		assertEquals("2015 Arlen Ridgeback", Picker.header(home, R.id.yearmakemodel_tv));
		assertEquals("Jeep", AppSession.getInstance().defaultVehicle.getShopName());
	}

	@Test
	public void productPageAddsAVehicleThroughAllTypesAndIsShownTheFit() {
		ActivityController<ProductFamilyDetailActivity> page = Picker.family(Screens.startHome(), "Brakes",
				"Ceramic Brake Pads");
		ProductFamilyDetailActivity detail = page.get();
		TextView fit = (TextView) detail.findViewById(R.id.addVehicleText);
		Screens.waitFor(() -> fit.getText().toString().startsWith("Add Vehicle"));
		detail.findViewById(R.id.addVehicleTextBar).performClick();
		detail.findViewById(R.id.addVehicleOptionButton).performClick();

		// "Show all" instead of a tile: every shop, then on to the year picker.
		GarageShopActivity types = Picker.through(detail, GarageShopActivity.class);
		types.findViewById(R.id.show_all_vehicle_btn).performClick();
		assertTrue(types.findViewById(R.id.show_all_vehicle_btn).isSelected());
		YearActivity year = Screens.next(types, YearActivity.class);
		assertEquals(View.GONE, year.findViewById(R.id.garage_ymmse_vehicle_ll).getVisibility());

		// Saved, the flow returns to the family page (single top), which checks the new vehicle.
		page.newIntent(Screens.started(Picker.pick(year, "2014", "Brisco", "Sparrow"),
				ProductFamilyDetailActivity.class));
		Screens.waitFor(() -> fit.getText().toString().startsWith("Product fits"));
		assertTrue(fit.getText().toString(), fit.getText().toString().contains("2014 Brisco Sparrow"));
	}
}
