package com.lordenor.jcw.garage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.Screens;
import com.lordenor.jcw.account.activity.LoginActivity;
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

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Taps through the garage's screens: the menu header, list rows by their text, the picker. */
final class Picker {

	private Picker() {
	}

	/** Opens the slide menu and taps its vehicle header, which opens My Garage. */
	static GarageActivity openGarage(BaseActivity from) {
		from.findViewById(R.id.sliding_menu_imgbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		from.getSlidingMenu().findViewById(R.id.slide_menu_top_rl).performClick();
		GarageActivity garage = next(from, GarageActivity.class);
		Screens.waitFor(() -> loaded(garage));
		return garage;
	}

	/** The garage has shown its list or its empty message. */
	static boolean loaded(GarageActivity garage) {
		ListView list = (ListView) garage.findViewById(R.id.garage_vehicle_lv);
		return list.getVisibility() == View.VISIBLE && list.getAdapter() != null
				|| garage.findViewById(R.id.no_vehicle_ll).getVisibility() == View.VISIBLE;
	}

	/**
	 * Waits for the app to start the named screen and returns that intent. The started intents
	 * come newest first; the older ones left behind are dropped.
	 */
	static Intent started(Activity from, Class<? extends Activity> screen) {
		Intent[] found = new Intent[1];
		Screens.waitFor(() -> {
			Intent next;
			while ((next = shadowOf(from).getNextStartedActivity()) != null)
				if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
					while (shadowOf(from).getNextStartedActivity() != null)
						;
					return true;
				}
			return false;
		});
		return found[0];
	}

	/** Builds the screen the app starts next (of that class). */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** Builds the screen that a NavigationHandlingActivity started by this one hands on to. */
	static <T extends Activity> T through(Activity from, Class<T> screen) {
		return next(next(from, NavigationHandlingActivity.class), screen);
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
			tap(picker, R.id.garage_ymmse_lv, choice[i]);
			if (i < screens.length)
				picker = next(picker, screens[i].asSubclass(Activity.class));
		}
		return picker;
	}

	/** Signs in from the slide menu's "Sign in" entry, as the user types it. */
	static LoginActivity signIn(BaseActivity from, String email, String password) {
		LoginActivity login = Screens.menu(from, "Sign in", LoginActivity.class);
		// The Home started before it by the menu is passed over.
		while (shadowOf(login).getNextStartedActivity() != null)
			;
		((EditText) login.findViewById(R.id.mEmailET)).setText(email);
		((EditText) login.findViewById(R.id.mPasswordET)).setText(password);
		login.findViewById(R.id.mLoginBtn).performClick();
		return login;
	}

	/**
	 * From the menu's Categories: the category, then the family in its listing, shown (its
	 * controller, as the family page is single top: the garage returns to it with a new intent).
	 */
	static ActivityController<ProductFamilyDetailActivity> family(BaseActivity from, String category,
			String family) {
		MoreCategoriesActivity categories = Screens.menu(from, "Categories", MoreCategoriesActivity.class);
		tapRow(categories, category);
		ProductFamilyListingActivity listing = next(categories, ProductFamilyListingActivity.class);
		tapRow(listing, family);
		ActivityController<ProductFamilyDetailActivity> detail = Robolectric
				.buildActivity(ProductFamilyDetailActivity.class, started(listing, ProductFamilyDetailActivity.class))
				.setup();
		Screens.waitFor(() -> detail.get().findViewById(R.id.totalProductDetailView).isShown());
		return detail;
	}

	/** Taps the browse list row that shows the text. */
	private static void tapRow(Activity screen, String text) {
		ListView rows = (ListView) screen.findViewById(R.id.product_family_listing_listview);
		Screens.waitFor(() -> rows.getAdapter() != null && position(rows, text) >= 0);
		int position = position(rows, text);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
	}

	private static int position(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (shows(list.getAdapter().getView(i, null, list), text))
				return i;
		return -1;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text))
			return true;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				if (shows(((ViewGroup) view).getChildAt(i), text))
					return true;
		return false;
	}

	/** A text of the slide menu's vehicle header: yearmakemodel_tv or submodelengine_tv. */
	static String header(BaseActivity screen, int id) {
		return ((TextView) screen.getSlidingMenu().findViewById(id)).getText().toString();
	}

	/** The texts of a list's rows. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.garage_row_tv)).getText().toString()
					.trim());
		return rows;
	}

	/** Waits for the picker screen's list, taps the row with that text and builds the next screen. */
	static <T extends Activity> T choose(Activity picker, String row, Class<T> next) {
		tap(picker, R.id.garage_ymmse_lv, row);
		return next(picker, next);
	}

	/** Waits for the list to show the row, then taps it. */
	static void tap(Activity screen, int listId, String row) {
		ListView list = (ListView) screen.findViewById(listId);
		Screens.waitFor(() -> rows(list).contains(row));
		int position = rows(list).indexOf(row);
		assertNotNull(list.getOnItemClickListener());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
