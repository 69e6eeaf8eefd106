/*
 * Lets the user pick a vehicle type (a GarageShopModel shop) from the session's shop list, or
 * press the show-all button. The list shows AppSession.vehicles directly, and the session's
 * selectedVehicle holds the chosen shop; the show-all button appears selected while that shop's id
 * is "1". clearSelectedShop unselects the shops. setNextButtonState drops a default vehicle that
 * does not belong to the chosen shop and then runs NavigateToYearTask after a 500 ms delay. Back
 * navigation depends on the origin activity named in the launch bundle.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.PostActionHandler;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.garage.adapter.VehicleTypeAdapter;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;

public class GarageShopActivity extends BaseActivity implements ResultView
{

	public static final String TAG = "PartsApp:"
			+ GarageShopActivity.class.getSimpleName();

	ListView listView = null;

	private Button showAllButton = null;

	/**
	 * Last position clearSelectedShop found selected, or -1 before any. It keeps its earlier value
	 * when no shop is selected.
	 */
	int selectedIndex = -1;

	/**
	 * Stays null when the session has no shops, and then no adapter is set.
	 */
	ArrayList<GarageShopModel> shopList = null;

	private View.OnClickListener showAllClickListener = new ShowAllVehicleClickListener(
			GarageShopActivity.this);

	private AdapterView.OnItemClickListener itemClickListener = new GarageShopItemClickListener(
			GarageShopActivity.this);

	public GarageShopActivity() {
		super(false);
	}

	// unselects every selected shop and remembers the last selected position
	static void clearSelectedShop(GarageShopActivity activity)
	{

		if (activity.shopList != null) {
			for (int i = 0; i < activity.shopList.size(); i++) {
				if (activity.shopList.get(i).isSelected()) {
					activity.selectedIndex = i;
					activity.shopList.get(i).setSelected(false);
				}
			}
			// Unselects the remembered position again when it lies inside the list and is not 0.
			if (activity.selectedIndex > 0
					&& activity.selectedIndex < activity.shopList.size()) {
				activity.shopList.get(activity.selectedIndex).setSelected(false);
			}
		}
	}

	static void scheduleDelayedTask(GarageShopActivity activity)
	{

		NavigateToYearTask task = new NavigateToYearTask(activity);
		// The task runs after 500 ms on the Timer's own background thread, not the UI thread. Each
		// call creates a new Timer.
		new Timer().schedule(task, 500L);
	}

	// clears the default vehicle when it does not belong to the selected shop
	static void resetDefaultVehicle(GarageShopActivity activity)
	{

		// Example: a default vehicle whose shop list holds shops 2 and 3, while shop 4 is
		// selected, gets its flag set to "0" and is saved through the controller, and the app-wide
		// default is cleared. A null shop list leaves the default untouched.
		YmmGarageModel defaultVehicle = AppSession.getInstance().defaultVehicle;
		if (defaultVehicle != null
				&& defaultVehicle.getShopModelDataList() != null
				&& !defaultVehicle.getShopModelDataList().contains(
						AppSession.getInstance().selectedVehicle)) {
			VehicleCacheController controller = new VehicleCacheController(
					activity);
			defaultVehicle.setDefaultVehicle("0");
			controller.updateVehicle(defaultVehicle, false);
			PostActionHandler.getInstance();
			PostActionHandler.changeDefaultVehicle(null);
		}
	}

	// marks the show-all button while the session shop is the "all vehicles" shop "1"
	void refreshShowAllButton()
	{

		showAllButton.setSelected(AppSession.getInstance().selectedVehicle.getId()
				.equalsIgnoreCase("1"));
	}

	// a shop choice drops a default vehicle of another shop, then goes on to the year list
	void setNextButtonState()
	{

		// The default is settled before the delayed navigation task is scheduled.
		resetDefaultVehicle(this);
		scheduleDelayedTask(this);
	}

	@Override
	public final void showResult(OperationalResult result)
	{

		AppLog.verbose(TAG, "excecutePostAction");

	}

	@Override
	public final Context getContext()
	{

		return this;
	}

	@Override
	public void onBackPressed()
	{

		Intent intent = null;
		// Only a launch bundle that names an origin activity changes what happens. Every path ends
		// in super.onBackPressed, which leaves this screen.
		if (getIntent() != null
				&& getIntent().getBundleExtra("BUNDLE") != null) {
			Bundle bundle = getIntent().getBundleExtra("BUNDLE");
			if (bundle.getString("BUNDLE_ORIGIN_ACTIVITY_NAME") != null) {
				if (bundle.getString("BUNDLE_ORIGIN_ACTIVITY_NAME")
						.equalsIgnoreCase(SplashActivity.class.getName())) {
					// Set a temporary shop as the selected one after
					// clicking up button
					GarageShopModel tempVehicle = new GarageShopModel();
					tempVehicle.setSelected(false);
					// The temporary shop gets id "1", the id for which refreshShowAllButton marks
					// the show-all button selected.
					tempVehicle.setId("1");
					AppSession.getInstance().selectVehicle(tempVehicle);
					AppSession.getInstance().selectedVehicle = tempVehicle;

				}
				else if (bundle
						.getString("BUNDLE_ORIGIN_ACTIVITY_NAME")
						.equalsIgnoreCase(
								ProductFamilyDetailActivity.class.getName())
						|| bundle.getString("BUNDLE_ORIGIN_ACTIVITY_NAME")
								.equalsIgnoreCase(
										ProductDetailActivity.class.getName())) {

				}
				else {
					intent = new Intent(GarageShopActivity.this,
							GarageActivity.class);
				}
			}
		}
		if (intent != null) {
			// CLEAR_TOP removes the activities that sit above an existing GarageActivity in the
			// task before that screen is shown.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
		super.onBackPressed();

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		AppLog.info(TAG, "onCreate");
		setTitle(R.string.vehicle_types);
		setupLayout(R.layout.activity_garage_vehicle_type_home,
				R.layout.title_text_button);

		findViewById(R.id.top_ll).setVisibility(View.VISIBLE);
		findViewById(R.id.top_ll).setBackgroundResource(
				R.drawable.nav_blue_bar_bg);

		TextView garageText = (TextView) findViewById(R.id.titleText);
		garageText.setText(getResources().getString(R.string.vehicle_types));

		Button addVehicleButton = (Button) findViewById(R.id.leftImageButton);
		addVehicleButton.setVisibility(View.INVISIBLE);

		OmnitureTracker.getInstance().trackPage(getString(R.string.select_vehicle_type),
				getString(R.string.select_vehicle),
				getString(R.string.my_garage),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(), "", "");

		setSoftInputAdjust();
		listView = (ListView) findViewById(R.id.garage_vehicle_type_lv);
		// Single choice mode lets the list show one checked shop at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(itemClickListener);

		// shopList is the session's own list, not a copy, so selection changes made here show in
		// AppSession.vehicles.
		if (!(AppSession.getInstance().vehicles == null)
				&& AppSession.getInstance().vehicles.size() > 0) {

			shopList = AppSession.getInstance().vehicles;
			final VehicleTypeAdapter myAdapter = new VehicleTypeAdapter(this,
					shopList, true);

			listView.setAdapter(myAdapter);

			myAdapter.notifyDataSetChanged();

		}

		// find showAll button
		findViewById(R.id.shop_bottom_button_ll).setVisibility(View.VISIBLE);
		showAllButton = (Button) findViewById(R.id.show_all_vehicle_btn);

		showAllButton.setOnClickListener(showAllClickListener);

	}
}
