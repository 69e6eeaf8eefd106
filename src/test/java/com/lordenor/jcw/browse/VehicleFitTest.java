package com.lordenor.jcw.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.StandIn;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4, the family page's vehicle-fit bar: adding a vehicle through the garage's picker, the
 * page telling whether it fits, and the listing of the category's families that do.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleFitTest {

	@ClassRule
	public static final StandIn standIn = new StandIn();

	@Test
	public void vehicleThatDoesNotFitLeadsToTheFamiliesThatDo() {
		ProductFamilyDetailActivity detail = Browse.family("Brakes", "Ceramic Brake Pads");
		assertEquals("Add Vehicle", Screens.text(detail, R.id.addVehicleText));
		View choices = detail.findViewById(R.id.selectVehicleOptionLayout);
		detail.findViewById(R.id.addVehicleTextBar).performClick();
		Screens.waitFor(() -> choices.isShown());

		detail.findViewById(R.id.addVehicleOptionButton).performClick();
		Browse.deliver(detail, Browse.pickVehicle(detail, ProductFamilyDetailActivity.class,
				"Car", "2015", "Corvan", "Meridian", "Touring", "2.0L I4"));
		Screens.waitFor(() -> Screens.text(detail, R.id.addVehicleText).startsWith("Product doesn't fit"));
		assertEquals("Product doesn't fits 2015 Corvan Meridian Touring2.0L I4 ", Screens.text(detail, R.id.addVehicleText));

		// The "does not fit" choices open by themselves.
		View notFit = detail.findViewById(R.id.productnotfitLayout);
		Screens.waitFor(() -> notFit.isShown());
		detail.findViewById(R.id.viewProductFitVehicleButton).performClick();
		ProductFamilyListingActivity listing = Screens.next(detail, ProductFamilyListingActivity.class);
		Screens.waitFor(() -> listing.findViewById(R.id.refineLayout).isShown());
		// Only the universal kits of the category fit that vehicle.
		assertTrue(Screens.texts(listing).toString(), Screens.texts(listing).contains("20 Products in Brake Pads"));
	}
}
