package com.lordenor.jcw.garage.manager;

import android.content.Context;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.callback.Callback;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This {@link VehicleSyncManager} class helps to get the user vehicle
 * information when user sign-in from Garage page and fetches the available
 * vehicles that were added in server for the user. This class also
 * implements ResultView for getting the results from controller.
 */

public class VehicleSyncManager implements ResultView {

	/** Application Log TAG */
	public static final String TAG = "PartsApp:" + VehicleSyncManager.class.getSimpleName ();

	private ResultView listener = null;
	private Context context;
	private boolean needsRefresh;
	private final String fetchOperation = "getMyAccountAllVehicles";
	private ArrayList <YmmGarageModel> allVehicles;
	private ArrayList <YmmGarageModel> dbVehicles;
	public boolean syncing = false;
	private final String addOperation = "addMyAccountVehicle";
	private Callback callback = null;
	private int dbInsertCount;
	public int pendingCount = 0;

	/** Constructor */
	public VehicleSyncManager (ResultView listener, Context context) {
		this.callback = (Callback) listener;
		this.listener = listener;
		this.context = context;
		this.needsRefresh = false;

	}

	/**
	 * To fetch the available vehicles from server
	 */
	private void fetchVehiclesFromServer () {

		/** Creating parameters list for webservice */
		final List <NameValuePair> params = new LinkedList <NameValuePair> ();
		/** Create jsonObj to store parameters */
		JSONObject requestData = null;
		AppLog.info (TAG, "fetchVehicleFromServer=" + AppSession.getInstance ().user.getUserID ());
		try {
			requestData = new JSONObject ();
			requestData.put ("customerId", AppSession.getInstance ().user.getUserID ());
			/** The domain name for the client whose app used this web service */
			requestData.put ("domain_name", "apps.autoparts.example");
		} catch (final JSONException jsonException) {
			jsonException.printStackTrace ();
		}

		/** Add parameters to params */
		params.add (new BasicNameValuePair ("op", fetchOperation));
		params.add (new BasicNameValuePair ("data", requestData.toString ()));

		/** Webservice hits start and fetches the vehicle detail from server */
		final VehicleCacheController vehicleCacheController = new VehicleCacheController (this);
		vehicleCacheController.retrieveAccountVehicles (AppConfig.accountUrl, params);

	}

	/**
	 * To perform operations after fetching the data from server, db and
	 * etc,......
	 */
	@Override
	public final void showResult (final OperationalResult result) {

		AppLog.info (TAG, "excecutePostAction");
		// switch loop statements
		switch (result.getResultCode ()) {

		// case perform when retrieve the vehicle from jcw server
		case 5007:

			AppLog.info (TAG, "GET_ALL_ACCOUNT_VEHICLES");
			// allVehicles object will store the retrieve vehicle from server
			allVehicles = (ArrayList <YmmGarageModel>) result.getBundle ().getSerializable (
					"RESULTCODEBEAN");
			// If a refresh was requested the sync is finished, otherwise
			// the vehicles stored in the database are loaded
			if (needsRefresh) {
				finishSync ();
			} else {
				// Load all vehicles stored in the database
				new VehicleCacheController (this).loadAllVehicles (true);
			}
			break;

		// case perform when added account vehicle from jcw server
		case 5010:

			AppLog.info (TAG, "ADD_ACCOUNT_VEHICLE");
			final ArrayList <YmmGarageModel> vehiclesList = (ArrayList <YmmGarageModel>) result.getBundle ()
					.getSerializable ("RESULTCODEBEAN");
			if ((vehiclesList != null) && (vehiclesList.size () > 0)) {

				needsRefresh = true;
				fetchVehiclesFromServer ();
			} else {
				AppLog.error (TAG, "There is some problem while adding vehicle to user account");
				// ends the sync, so the screens waiting for it go on
				finishRequest (result);
			}
			break;

		// case perform when insert the vehicle in database form server
		case 5101:

			dbInsertCount--;
			if (dbInsertCount == 0) {
				AppLog.info (TAG, "Final Sync Completed");
				syncing = false;
				callback.execute ();
			} else {
				AppLog.info (TAG, "INSERT_IN_DB");
			}
			break;

		// case perform when select the vehicle from database
		case 5104:

			AppLog.info (TAG, "SELECT_IN_DB");
			dbVehicles = (ArrayList <YmmGarageModel>) result.getBundle ()
					.getSerializable ("RESULTCODEBEAN");
			// This Arraylist will store the vehicles that are want to added
			// into user account
			final ArrayList <YmmGarageModel> vehiclesToAdd = new ArrayList <YmmGarageModel> ();

			// Server vehicle list size should be greater than 0
			if ((allVehicles != null) && (allVehicles.size () > 0)) {
				if (allVehicles.size () >= 10) {
					needsRefresh = true;
					finishSync ();
					break;
				} else {
					int accountVehiclesPauseSize = allVehicles.size ();
					// Check vehicle_details(db) size
					if ((dbVehicles != null) && (dbVehicles.size () > 0)) {
						for (int i = dbVehicles.size () - 1; i >= 0; i--) {
							// Check whether dbVehicle not containing in the
							// server vehicles
							if ((allVehicles.contains (dbVehicles.get (i)) == false)
									&& (vehiclesToAdd.contains (dbVehicles.get (i)) == false)) {
								accountVehiclesPauseSize++;
								vehiclesToAdd.add (dbVehicles.get (i));
								if (accountVehiclesPauseSize == 10) {
									break;
								}
							}
						}
					}
				}
			}
			// Accounts empty.
			else {
				if ((dbVehicles != null) && (dbVehicles.size () > 0)) {
					vehiclesToAdd.addAll (dbVehicles);
				}
			}
			if (vehiclesToAdd.size () > 0) {
				addVehiclesOnServer (vehiclesToAdd);
			} else {
				needsRefresh = true;
				fetchVehiclesFromServer ();
			}
			break;

		case 5107:

			AppLog.info (TAG, "CLEAR_CACHE");
			addRecentVehiclesToDb ();
			break;

		default:
			break;
		}
	}

	/** Method to finish the sync when post the result to activity */
	private void finishSync () {

		final VehicleCacheController vehicleCacheController = new VehicleCacheController (this);
		vehicleCacheController.clearCache ();
		AppSession.getInstance ().setDefaultVehicle ((YmmGarageModel) null);
	}

	/**
	 * To process the vehicles added in server.
	 */
	private void addVehiclesOnServer (final ArrayList <YmmGarageModel> vehiclesToAdd) {

		AppLog.info (TAG, "processVehicleToAddOnServer=" + AppSession.getInstance ().user.getUserID ());
		/** Creating parameters list for webservice */

		YmmGarageModel vehicle = null;
		final List <NameValuePair> params = new LinkedList <NameValuePair> ();
		/** Create jsonObj to store parameters */
		JSONObject requestData = null;
		try {

			requestData = new JSONObject ();

			// Get the details for the vehicles that are want to added into
			requestData.put ("customerId", AppSession.getInstance ().user.getUserID ());
			requestData.put ("include_vehicle_info", "1");
			JSONObject jsonVehicleInfo = new JSONObject ();
			if (vehiclesToAdd.size () > 0) {

				for (int i = 0; i < vehiclesToAdd.size (); i++) {

					JSONObject jsonVehicleObj = new JSONObject ();
					vehicle = vehiclesToAdd.get (i);
					jsonVehicleObj.put ("year", vehicle.getYearValue ());
					jsonVehicleObj.put ("make", (vehicle.getMakeId () + ":" + vehicle.getMakeValue ()));
					jsonVehicleObj.put ("model", (vehicle.getModelId () + ":" + vehicle.getModelValue ()));

					if ((vehicle.getSubmodelId () != null) && !vehicle.getSubmodelId ().equalsIgnoreCase ("null")
							&& !vehicle.getSubmodelId ().equalsIgnoreCase ("")) {
						jsonVehicleObj.put ("submodel",
								(vehicle.getSubmodelId () + ":" + vehicle.getSubmodelValue ()));
					}

					if ((vehicle.getEngineId () != null) && !vehicle.getEngineId ().equalsIgnoreCase ("null")
							&& !vehicle.getEngineId ().equalsIgnoreCase ("")) {
						jsonVehicleObj.put ("engine", (vehicle.getEngineId () + ":" + vehicle.getEngineValue ()));
					}

					jsonVehicleInfo.put (String.valueOf (i), jsonVehicleObj);
				}
			}
			requestData.put ("vehicleInfo", jsonVehicleInfo);
			requestData.put ("include_vehicle_info", "1");
		} catch (final JSONException jsonException) {
			jsonException.printStackTrace ();
		}

		/** Add parameters to params */
		params.add (new BasicNameValuePair ("op", addOperation));
		params.add (new BasicNameValuePair ("data", requestData.toString ()));

		final VehicleCacheController vehicleCacheController = new VehicleCacheController (this);
		vehicleCacheController.addVehicleToAccount (AppConfig.accountUrl, params);

	}

	/**
	 * Method when vehicle retrieved from server successfully. This arraylist
	 * will store the vehicle information that taken from server
	 */
	private void addRecentVehiclesToDb () {

		if ((allVehicles != null) && (allVehicles.size () > 0)) {
			AppLog.info (TAG, "addRecentVehicleinDB" + allVehicles.toString ());
			int accountVehiclesPauseSizeOverK = 0;
			if (allVehicles.size () > 10) {
				dbInsertCount = 10;
			} else {
				dbInsertCount = allVehicles.size ();
			}
			for (final YmmGarageModel dbVehicle : allVehicles) {
				/** Avoid insertion of more than 10 user account vehicles. */
				if (accountVehiclesPauseSizeOverK < 10) {
					final VehicleCacheController vehicleCacheController = new VehicleCacheController (this);
					dbVehicle.setDefaultVehicle ("0");
					vehicleCacheController.insertVehicle (dbVehicle);
				}
				accountVehiclesPauseSizeOverK++;
			}
		} else {
			syncing = false;
			callback.execute ();
		}

	}

	/**
	 * Method started when the sync process was failed and needs to return back
	 * to activity
	 */
	@Override
	public final void finishRequest (final OperationalResult result) {
		syncing = false;
		callback.execute ();
		listener.finishRequest (result);
	}

	/** Method to start the sync process */
	public final void syncVehicle () {
		AppLog.info (TAG, "syncVehicle");
		if (!syncing) {
			AppLog.info (TAG, "initiateSync");
			syncing = true;
			needsRefresh = false;
			fetchVehiclesFromServer ();
		}
	}

	@Override
	public final Context getContext () {

		return this.context;
	}

}
