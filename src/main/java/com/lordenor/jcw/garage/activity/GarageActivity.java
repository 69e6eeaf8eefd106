/*
 * Shows the user's saved vehicles, with the session default first, or a message panel when there
 * are none or a sign-in sync is running. onResume and execute ask VehicleCacheController for all
 * vehicles and pass it this activity, which implements ResultView. showResult then acts on the
 * result code, and a loaded list goes through populateGarage and buildVehicleList into a new
 * GarageListAdapter. The static helpers let the separate listener classes bind rows, change the
 * default vehicle and remove vehicles. State is shared with the AppSession singleton (default
 * vehicle, shop list, selected shop) and with PostActionHandler, which is told when the default
 * changes.
 */
package com.lordenor.jcw.garage.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.PostActionHandler;
import com.lordenor.jcw.activity.callback.Callback;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.garage.adapter.GarageListAdapter;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.manager.SignInManager;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class GarageActivity extends BaseActivity implements Callback, ResultView
{

	public static final String TAG = "PartsApp:"
			+ GarageActivity.class.getSimpleName();

	ListView vehicleListView = null;

	private LinearLayout noVehicleLayout = null;

	private TextView messageText = null;

	Button addVehicleButton;

	/**
	 * Length in milliseconds of the row-move animation in the 5104 branch of showResult.
	 */
	protected long animationDuration = 800;

	/**
	 * Position of the row being moved, where -1 means none; onResume and execute reset it.
	 * showResult animates only when it is above 0, so the top row is never animated.
	 */
	int selectedIndex = -1;

	View selectedView = null;

	/**
	 * populateGarage replaces it and buildVehicleList reorders it in place. removeVehicle indexes
	 * it by list position, so its order must match the adapter's rows.
	 */
	ArrayList<YmmGarageModel> vehicles = new ArrayList<YmmGarageModel>();

	/**
	 * Set by removeVehicle and read after the deletion round trip: deleteSelectedVehicle hands it
	 * to the controller, and the 5103 branch checks its default flag.
	 */
	YmmGarageModel selectedVehicle = null;

	/**
	 * Set from the PFD extra in onCreate; it limits the list to one shop and turns off adding and
	 * long press.
	 */
	boolean isPfdFlow = false;

	boolean pendingRefresh;

	private String shopId;

	// this filed is to track first load of the garage activity
	private boolean isFirstLoad = true;

	View.OnClickListener addVehicleClickListener = new GarageNavigationClickListener(
			GarageActivity.this);

	AdapterView.OnItemClickListener itemClickListener = new GarageItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new GarageItemLongClickListener(
			GarageActivity.this);

	public GarageActivity() {
		super(true);
	}

	// gives the listener classes access to the private row binding
	static void bindVehicleRow(GarageActivity activity, YmmGarageModel vehicle,
			View view)
	{

		activity.bindRow(vehicle, view);
	}

	// selects the shop of the given vehicle and makes the vehicle the default one
	static void makeDefaultVehicle(YmmGarageModel vehicle)
	{

		String vehicleShopId = vehicle.getShopId();
		AppLog.debug(TAG, "shopID : " + vehicleShopId);
		AppSession session = AppSession.getInstance();
		GarageShopModel shop = null;
		if (session.vehicles != null) {
			GarageShopModel key = new GarageShopModel();
			// A vehicle with no shop id is matched to shop "1". The lookup relies on
			// GarageShopModel equality against a key that carries only the id. If no shop matches,
			// shop stays null and the session gets null as its selected shop.
			key.setId(vehicleShopId == null ? "1" : vehicleShopId);
			if (session.vehicles.contains(key)) {
				int index = session.vehicles.indexOf(key);
				if (index != -1) {
					AppLog.debug(AppSession.TAG, "shopmodel : "
							+ String.valueOf(session.vehicles.get(index)));
					shop = session.vehicles.get(index);
				}
			}
		}
		AppLog.debug(TAG, "shopmodel : " + shop);
		AppSession.getInstance().selectVehicle(shop);
		// The flag "1" marks the default entry, which buildVehicleList searches for when it moves
		// the default to the top.
		vehicle.setDefaultVehicle("1");
		PostActionHandler.getInstance();
		PostActionHandler.changeDefaultVehicle(vehicle);
	}

	// removes the vehicle at the given position, from the account when signed in
	static void removeVehicle(GarageActivity activity, int position)
	{

		activity.selectedVehicle = activity.vehicles.get(position);
		// When the session field dirty is set, the vehicle is first deleted from the account. The
		// local deletion waits for the 5006 result and runs only if that result's request response
		// code is 0. Otherwise the cached copy is deleted at once.
		if (AppSession.getInstance().dirty) {
			YmmGarageModel vehicle = activity.selectedVehicle;
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			JSONObject jsonObject = null;
			try {
				// Building an empty JSONObject cannot throw, so jsonObject is non-null below even
				// if a put fails.
				jsonObject = new JSONObject();
				jsonObject.put("customerId",
						UserPreferences.getUserDetails(activity).getUserID());
				jsonObject.put("vehicleId", vehicle.getVehicleId());
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("op", "deleteMyAccountVehicle"));
			params.add(new BasicNameValuePair("data", jsonObject.toString()));
			new VehicleCacheController(activity).removeVehicleFromAccount(
					AppConfig.accountUrl, params);
			return;
		}
		activity.deleteSelectedVehicle();
	}

	private void bindRow(YmmGarageModel vehicle, View convertView)
	{

		TextView tv = (TextView) convertView.findViewById(R.id.garage_row_tv);
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.garage_vehicle_type_iv);
		ImageView check_mark = (ImageView) convertView
				.findViewById(R.id.vehicle_type_check_iv);
		// Both icons are hidden on every bind, so a reused row view never keeps icons from a
		// previous vehicle.
		iv.setVisibility(View.GONE);
		check_mark.setVisibility(View.GONE);
		// Example: year 2010, make Jeep, model Wrangler, no submodel and engine 3.8L give "2010
		// Jeep Wrangler 3.8L". A null year, make or model prints as "null" because plain
		// concatenation is used.
		String name = vehicle.getYearValue() + " " + vehicle.getMakeValue()
				+ " " + vehicle.getModelValue();

		if (vehicle.getSubmodelValue() != null) {
			name = name.concat(" " + vehicle.getSubmodelValue());

		}

		if (vehicle.getEngineValue() != null) {
			name = name.concat(" " + vehicle.getEngineValue());

		}
		tv.setText(name);
		tv.setTextColor(this.getResources().getColor(R.color.Dark_Blue));
	}

	private void trackScreen(String pageName, String channel,
			String supportingChannel)
	{

		// Sends the page with empty variable maps and empty trailing strings.
		OmnitureTracker.getInstance()
				.trackPage(pageName, channel, supportingChannel,
						new LinkedHashMap<Integer, String>(),
						new LinkedHashMap<Integer, String>(), "", "");
	}

	final void populateGarage(final OperationalResult result)
	{

		// The old list is cleared before it is replaced. The new list is the result bundle's
		// "RESULTCODEBEAN" entry; if it is null, the empty branch runs.
		if (vehicles != null) {
			vehicles.clear();
		}
		vehicles = (ArrayList<YmmGarageModel>) result.getBundle()
				.getSerializable("RESULTCODEBEAN");

		if (vehicles != null && vehicles.size() > 0) {
			noVehicleLayout.setVisibility(View.GONE);
			vehicleListView.setVisibility(View.VISIBLE);
			AppLog.info(TAG, "updateGarageList Data:" + vehicles.toString());

			buildVehicleList();

			// add omniture tracking
			String vehicletype = getString(R.string.my_garage);
			// Only the first non-empty load is tracked; the 5103 branch sets isFirstLoad back to
			// true when the garage held a single vehicle.
			if (isFirstLoad) {
				isFirstLoad = false;
				trackScreen(vehicletype, vehicletype, vehicletype);
			}

		}
		else {
			this.messageText.setText(getResources().getString(
					R.string.garage_vehicle_fit_message));

			// isFirstLoad is not cleared here, so every empty load repeats this tracking until a
			// non-empty load arrives.
			if (isFirstLoad) {
				trackScreen(getString(R.string.no_saved_vehicle),
						getString(R.string.add_a_vehicle),
						getString(R.string.my_garage));
			}

			// when there are no vehicles added, the default vehicle is cleared
			PostActionHandler.getInstance();
			// With no vehicles left, the app-wide default vehicle is cleared as well.
			PostActionHandler.changeDefaultVehicle(null);
			vehicleListView.setVisibility(View.GONE);
			noVehicleLayout.setVisibility(View.VISIBLE);
		}

		showDefaultVehicleName();
	}

	private void fetchVehicles()
	{

		new VehicleCacheController(this).loadAllVehicles(true);
	}

	private void buildVehicleList()
	{

		// Rebuilds vehicles in display order: the session default first, then the rest sorted by
		// YmmGarageModel's natural order. Example in the PFD flow with shopId "2": A (shop 2), B
		// (shop 3) and D (shop 2, default) filter to A and D. D is taken out and A is sorted,
		// giving D, A.
		YmmGarageModel defaultVehicle = AppSession.getInstance().defaultVehicle;
		ArrayList<YmmGarageModel> dataSet = null;
		// Only vehicles of the requested shop are kept, except that shop id "1" keeps every
		// vehicle.
		if (isPfdFlow && shopId.length() > 0) {
			AppLog.debug(TAG, "isFlowFrmPFD");

			dataSet = new ArrayList<YmmGarageModel>();
			for (int i = 0; i < vehicles.size(); i++) {
				if (shopId.equalsIgnoreCase("1")
						|| shopId.equalsIgnoreCase(vehicles.get(i)
								.getShopId()))
					dataSet.add(vehicles.get(i));

			}
			// A default whose year is empty or "null" is not placed first. A default that is not
			// among the kept vehicles is set to null, so it is not shown at all.
			if (defaultVehicle != null
					&& !defaultVehicle.getYearValue().equalsIgnoreCase("null")
					&& !defaultVehicle.getYearValue().equalsIgnoreCase("")) {
				AppLog.debug(TAG, "fillDataSet defaultVehicle:" + defaultVehicle);
				int index = dataSet.indexOf(defaultVehicle);
				if (index >= 0) {
					dataSet.remove(index);
				}
				else {
					defaultVehicle = null;
				}
				Collections.sort(dataSet);

			}
			else {
				Collections.sort(dataSet);
			}
			// dataSet is a separate list, so clearing vehicles here loses none of the kept
			// entries.
			if (vehicles != null)
				vehicles.clear();
			if (defaultVehicle != null
					&& !defaultVehicle.getYearValue().equalsIgnoreCase("null")
					&& !defaultVehicle.getYearValue().equalsIgnoreCase(""))
				vehicles.add(0, defaultVehicle);
		}
		else {

			dataSet = new ArrayList<YmmGarageModel>(vehicles);
			if (defaultVehicle != null
					&& !defaultVehicle.getYearValue().equalsIgnoreCase("null")
					&& !defaultVehicle.getYearValue().equalsIgnoreCase("")) {
				/** TO remove the default vehicle added previously before adding to position 0. */
				int index = -1;
				// Here the entry to drop is found by its flag "1", or by equality with the session
				// default when no entry has that flag.
				for (int i = 0; i < dataSet.size(); i++) {
					if (dataSet.get(i).getDefaultVehicle()
							.equalsIgnoreCase("1")) {
						index = i;
						break;
					}
				}
				if (index >= 0)
					dataSet.remove(index);
				else
					dataSet.remove(defaultVehicle);

			}
			Collections.sort(dataSet);

			if (vehicles != null)
				vehicles.clear();
			// In this branch the session default is placed first even when the loaded list did not
			// contain it.
			if (defaultVehicle != null
					&& !defaultVehicle.getYearValue().equalsIgnoreCase("null")
					&& !defaultVehicle.getYearValue().equalsIgnoreCase(""))
				vehicles.add(0, defaultVehicle);
		}
		vehicles.addAll(dataSet);
		AppLog.info(TAG, "fillDataSet Data:" + vehicles.toString());

		// When nothing is left, no adapter is set and the list view keeps whatever adapter it had
		// before.
		if (vehicles.size() > 0) {
			GarageListAdapter myAdapter = new GarageListAdapter(vehicles, this);
			vehicleListView.setAdapter(myAdapter);
			myAdapter.notifyDataSetChanged();
		}

	}

	final void deleteSelectedVehicle()
	{

		VehicleCacheController vehicleCacheController = new VehicleCacheController(
				this);
		// Works on selectedVehicle, so removeVehicle must have set it first.
		vehicleCacheController.deleteVehicle(selectedVehicle);
	}

	@Override
	public final void execute()
	{

		AppLog.info(TAG, "vehicleSyncComplete");
		// syncing is cleared just before the check below, so the fetch branch is the one taken
		// here, as in onResume when no sync is running.
		SignInManager.getInstance(this).syncing = false;
		selectedIndex = -1;
		AppLog.info(TAG, "onResume");
		if (!SignInManager.getInstance(this).syncing) {
			fetchVehicles();
			showDefaultVehicleName();
			addVehicleButton.setClickable(true);

		}
		else {

			vehicleListView.setVisibility(View.GONE);
			noVehicleLayout.setVisibility(View.VISIBLE);
			addVehicleButton.setClickable(false);
			messageText.setText(getResources().getString(
					R.string.garage_vehicle_sync_message));

		}
	}

	@Override
	public final void showResult(OperationalResult result)
	{

		AppLog.info(TAG, "excecutePostAction");

		switch (result.getResultCode()) {

			case 5006:
				AppLog.info(TAG, "REMOVE_ACCOUNT_VEHICLE");
				// Only a request response code of 0 leads on to deleting the cached vehicle; any
				// other code leaves both copies in place.
				if (result.getRequestResponseCode() == 0) {
					deleteSelectedVehicle();
				}
				else {
					AppLog.info(TAG, "Account Vehicle deletion Failed.");
				}
				break;

			case 5103:
				// Deleting the default vehicle leaves the session with no default and an empty
				// GarageShopModel as its selected shop.
				if (selectedVehicle.getDefaultVehicle()
						.equalsIgnoreCase("1")) {
					AppSession.getInstance().setDefaultVehicle(null);
					GarageShopModel tempVehicle = new GarageShopModel();
					AppSession.getInstance().selectVehicle(tempVehicle);
					AppSession.getInstance().selectedVehicle = tempVehicle;
				}
				// A size of 1 here means the garage held one vehicle, so the next non-empty load
				// is tracked again as a first load.
				if (vehicles != null && vehicles.size() == 1) {
					// this one is deleted so reset it.
					isFirstLoad = true;
				}
				break;

			case 5104:

				// For a chosen row below the top, a copy of the row is inflated into the outer
				// layout at the source row's position and slid upward. RowAnimationListener
				// receives the views, the vehicle and the result.
				if (selectedIndex > 0) {
					View source = selectedView;
					final YmmGarageModel draggedVehicle = vehicles
							.get(selectedIndex);

					AppLog.info(TAG, "actualAnimation");
					float from;

					// Example: a list top of 100 and a divider of 2 give from 98; a source row at
					// top 300 gives to 202, so the copy moves up 202 pixels.
					from = ((float) (vehicleListView.getTop() - vehicleListView
							.getDividerHeight()));
					float to = source.getTop() - from;

					final RelativeLayout outerLayout = (RelativeLayout) findViewById(R.id.m);
					final View target = LayoutInflater.from(
							GarageActivity.this).inflate(
							R.layout.activity_garage_row, null);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(source.getLeft(), source.getTop(), 0, 0);

					target.setLayoutParams(params);
					bindRow(draggedVehicle, target);
					outerLayout.bringToFront();
					target.bringToFront();
					outerLayout.addView(target);
					TranslateAnimation anim = new TranslateAnimation(
							0,
							0,
							0,
							-(to));
					anim.setDuration(animationDuration);
					anim.setFillBefore(true);
					target.startAnimation(anim);
					anim.setAnimationListener(
							new RowAnimationListener(this, source,
									target, outerLayout, draggedVehicle,
									result));
				}
				else {
					// Otherwise the click listeners are attached again before the list is rebuilt,
					// so the add button and the rows respond.
					addVehicleButton
							.setOnClickListener(addVehicleClickListener);
					vehicleListView.setClickable(true);
					vehicleListView.setOnItemClickListener(itemClickListener);
					populateGarage(result);
				}
				break;

			default:
				break;

		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setTitle(R.string.Garage);
		setupLayout(R.layout.activity_garage_home, R.layout.title_text_button);

		// Registers this instance in the application's activity map under its simple class name.
		JCWhitneyApplication.activities.put(GarageActivity.class.getSimpleName(), this);

		vehicleListView = (ListView) findViewById(R.id.garage_vehicle_lv);
		noVehicleLayout = (LinearLayout) findViewById(R.id.no_vehicle_ll);
		messageText = (TextView) findViewById(R.id.garage_message_tv);

		TextView garageText = (TextView) findViewById(R.id.titleText);
		garageText.setText(getResources().getString(R.string.Garage));

		// add top blue icon button to add vehicle
		addVehicleButton = (Button) findViewById(R.id.leftImageButton);

		addVehicleButton.setBackgroundResource(R.drawable.add_vehicle_selector);
		addVehicleButton.setOnClickListener(addVehicleClickListener);

		vehicleListView.setOnItemClickListener(itemClickListener);
		vehicleListView.setOnItemLongClickListener(itemLongClickListener);

		// During a sign-in sync the list is hidden and adding is blocked; onResume checks the flag
		// again.
		if (SignInManager.getInstance(this).syncing) {
			vehicleListView.setVisibility(View.GONE);
			noVehicleLayout.setVisibility(View.VISIBLE);
			addVehicleButton.setClickable(false);
			messageText.setText(getResources().getString(
					R.string.garage_vehicle_sync_message));
		}

		Bundle b = getIntent().getBundleExtra("BUNDLE");
		if (b != null) {

			String isPfd = b.getString("PFD");
			// The PFD flow hides and disables the add button and drops long press, so vehicles
			// cannot be added or removed here.
			if (isPfd != null && isPfd.equalsIgnoreCase("PFD")) {
				isPfdFlow = true;
				addVehicleButton.setClickable(false);
				addVehicleButton.setVisibility(View.INVISIBLE);
				vehicleListView.setOnItemLongClickListener(null);
			}
			// shopId stays null when there is no bundle; buildVehicleList reads it only in the PFD
			// flow.
			shopId = b.getString("SHOP_ID");

		}

	}

	@Override
	protected void onResume()
	{

		super.onResume();

		// Resetting selectedIndex makes the next 5104 result rebuild the list rather than animate
		// a row.
		selectedIndex = -1;
		AppLog.info(TAG, "onResume");
		if (!SignInManager.getInstance(this).syncing) {
			fetchVehicles();
			showDefaultVehicleName();
			addVehicleButton.setClickable(true);
		}
		else {

			vehicleListView.setVisibility(View.GONE);
			noVehicleLayout.setVisibility(View.VISIBLE);
			addVehicleButton.setClickable(false);
			messageText.setText(getResources().getString(
					R.string.garage_vehicle_sync_message));

		}

	}
}
