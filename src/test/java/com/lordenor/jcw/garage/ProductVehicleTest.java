/*
 * Drives a product family page whose fit line follows the chosen vehicle. Two vehicles are added
 * through the garage picker, and the page first reports that the product fits. The saved-vehicle
 * chooser is then opened as its own activity and the Meridian is tapped. Its result is handed back
 * to the page with Robolectric's receiveResult, after which the page reports that the product
 * doesn't fit.
 */
package com.lordenor.jcw.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.home.activity.HomeActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The product screens and the garage: a saved vehicle chosen for the product, or a new one added. */
@RunWith(RobolectricTestRunner.class)
public class ProductVehicleTest {

	/**
	 * One StandIn is set up for the whole class, so every test here shares it.
	 */
	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void savedVehicleChosenForTheFamilyIsCheckedForFit() {
		// The brake pads fit the Ridgeback (the default) but not the Meridian.
		HomeActivity home = Picker.add(Picker.openGarage(Screens.startHome()), HomeActivity.class, "2015", "Corvan",
				"Meridian", "Touring", "2.0L I4");
		// The Ridgeback is added last, and the first fit text checked below is expected to be for
		// it, not for the Meridian.
		GarageActivity garage = Picker.add(Picker.openGarage(home), GarageActivity.class, "2015", "Arlen",
				"Ridgeback", "Sport", "3.6L V6");
		ProductFamilyDetailActivity detail = Picker.family(garage, "Brakes", "Ceramic Brake Pads").get();
		TextView fit = (TextView) detail.findViewById(R.id.addVehicleText);
		Screens.waitFor(() -> fit.getText().toString().startsWith("Product fits"));

		detail.findViewById(R.id.addVehicleTextBar).performClick();
		detail.findViewById(R.id.selectVehicleFromSavedVehicleButton).performClick();
		// The intent that the saved-vehicle button is expected to start is used twice: it builds
		// the chooser activity, and it is the request that the result answers.
		Intent asked = Screens.started(detail, GarageActivity.class);
		GarageActivity saved = Robolectric.buildActivity(GarageActivity.class, asked).setup().get();
		ListView list = (ListView) saved.findViewById(R.id.garage_vehicle_lv);
		Screens.waitFor(() -> Screens.rows(list).size() == 2);
		assertEquals(Arrays.asList("2015 Arlen Ridgeback Sport 3.6L V6", "2015 Corvan Meridian Touring 2.0L I4"),
				Screens.rows(list));
		// Adding and removing are off here; a tap chooses the vehicle and returns it.
		assertTrue(saved.findViewById(R.id.leftImageButton).getVisibility() != android.view.View.VISIBLE);
		// Row 1 is the Meridian, the second entry in the list asserted above.
		Screens.tap(list, 1);
		assertTrue(saved.isFinishing());

		// The chooser's result code and intent go back to the page as if the chooser had returned
		// normally. Without this step the page keeps showing the Ridgeback's fit text.
		shadowOf(detail).receiveResult(asked, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
		Screens.waitFor(() -> fit.getText().toString().startsWith("Product doesn't fit"));
		assertTrue(fit.getText().toString().contains("2015 Corvan Meridian"));
	}
}
