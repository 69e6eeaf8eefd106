package com.lordenor.jcw.garage;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.NavigationHandlingActivity;
import com.lordenor.jcw.browse_product.activity.MoreCategoriesActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.garage.activity.EngineActivity;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.activity.MakeActivity;
import com.lordenor.jcw.garage.activity.ModelActivity;
import com.lordenor.jcw.garage.activity.SubModelActivity;
import com.lordenor.jcw.garage.activity.YearActivity;

import org.robolectric.android.controller.ActivityController;

/** Taps through the garage's screens: the menu header, list rows by their text, the picker. */
final class Picker {

	private Picker() {
	}

	/** Opens the slide menu and taps its vehicle header, which opens My Garage. */
	static GarageActivity openGarage(BaseActivity from) {
		Screens.openMenu(from);
		from.getSlidingMenu().findViewById(R.id.slide_menu_top_rl).performClick();
		GarageActivity garage = Screens.next(from, GarageActivity.class);
		Screens.waitFor(() -> loaded(garage));
		return garage;
	}

	/** The garage has shown its list or its empty message. */
	static boolean loaded(GarageActivity garage) {
		ListView list = (ListView) garage.findViewById(R.id.garage_vehicle_lv);
		return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
				|| garage.findViewById(R.id.no_vehicle_ll).getVisibility() == View.VISIBLE;
	}

	/** Builds the screen that a NavigationHandlingActivity started by this one hands on to. */
	static <T extends Activity> T through(Activity from, Class<T> screen) {
		return Screens.next(Screens.next(from, NavigationHandlingActivity.class), screen);
	}

	/**
	 * From My Garage, adds the vehicle named by the rows to tap (year, make, model, then the
	 * submodel and engine where the picker offers them) and returns the screen the flow lands on.
	 */
	static <T extends Activity> T add(GarageActivity garage, Class<T> landing, String... choice) {
		// The button reads the loaded list (where to return to, the limit of ten).
		Screens.waitFor(() -> loaded(garage));
		garage.findViewById(R.id.leftImageButton).performClick();
		return through(pick(through(garage, YearActivity.class), choice), landing);
	}

	/**
	 * Taps the choices from the year picker on and returns the picker screen that saved the
	 * vehicle (every choice but the engine opens the next screen, which may save it at once).
	 */
	static Activity pick(YearActivity year, String... choice) {
		Class<?>[] screens = { MakeActivity.class, ModelActivity.class, SubModelActivity.class, EngineActivity.class };
		Activity picker = year;
		for (int i = 0; i < choice.length; i++) {
			tap(picker, choice[i]);
			if (i < screens.length)
				picker = Screens.next(picker, screens[i].asSubclass(Activity.class));
		}
		return picker;
	}

	/**
	 * From the menu's Categories: the category, then the family in its listing, shown (its
	 * controller, as the family page is single top: the garage returns to it with a new intent).
	 */
	static ActivityController<ProductFamilyDetailActivity> family(BaseActivity from, String category,
			String family) {
		MoreCategoriesActivity categories = Screens.menu(from, "Categories", MoreCategoriesActivity.class);
		tapRow(categories, category);
		ProductFamilyListingActivity listing = Screens.next(categories, ProductFamilyListingActivity.class);
		tapRow(listing, family);
		ActivityController<ProductFamilyDetailActivity> detail = Screens.nextController(listing,
				ProductFamilyDetailActivity.class);
		Screens.waitFor(() -> detail.get().findViewById(R.id.totalProductDetailView).isShown());
		return detail;
	}

	/** Waits for the browse list to show a row holding the text, then taps it. */
	private static void tapRow(Activity screen, String text) {
		ListView rows = (ListView) screen.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> Screens.rowWith(rows, text) >= 0);
		Screens.tap(rows, Screens.rowWith(rows, text));
	}

	/** A text of the slide menu's vehicle header: yearmakemodel_tv or submodelengine_tv. */
	static String header(BaseActivity screen, int id) {
		return Screens.text(screen.getSlidingMenu(), id);
	}

	/** Waits for the picker screen's list, taps the row with that text and builds the next screen. */
	static <T extends Activity> T choose(Activity picker, String row, Class<T> next) {
		tap(picker, row);
		return Screens.next(picker, next);
	}

	/** Waits for the picker screen's list to show the row, then taps it. */
	static void tap(Activity picker, String row) {
		Screens.tap((ListView) picker.findViewById(R.id.garage_ymmse_lv), row);
	}
}
