/*
 * Runs the garage add-vehicle flow as a chain of asynchronous tasks, each started with a reply
 * code that handleResult switches on to start the next step. getTotalNumberOfVehicles starts the
 * chain with a local count. Below 10 vehicles it goes straight to the presence check; at 10 or
 * more it first removes one stored vehicle. That removal goes through the server as well as the
 * local database when AppSession's dirty flag is set. The presence check either alerts or asks the
 * catalog for a vehicle id, then the vehicle is added to the account when dirty and finally
 * inserted locally with a chosen shop. The vehicle field is shared by every step: it is stripped
 * of prefixes in place and later replaced by the inserted copy.
 */
package com.lordenor.jcw.garage.controller;

import android.app.Activity;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.PostActionHandler;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.garage.database.GarageDatabaseTask;
import com.lordenor.jcw.garage.request.VehicleDetailRequest;
import com.lordenor.jcw.garage.request.VehicleIdParser;
import com.lordenor.jcw.garage.request.VehicleListRequest;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Controller class to handle server operations for vehicles.
 */
public class AccountGarageController extends ResponseHandler {
	/** The Constant TAG. */
	public static final String TAG = "PartsApp:" + AccountGarageController.class.getSimpleName();

	/*
	 * Current view to which we will notify of results. May be null if no view
	 * was set
	 */
	private ResultView dispatcher = null;

	/**
	 * The vehicle being added; read by the catalog and account requests, mutated by stripPrefixes
	 * and replaced by addVehicle.
	 */
	private YmmGarageModel vehicle;
	private Activity activity = null;
	/**
	 * Vehicle returned by the id lookup (reply 5009), kept so the 5005 reply can pass it to
	 * addVehicle.
	 */
	private YmmGarageModel selectedVehicle;
	/**
	 * Index into the returned shop list when no session shop is kept; nothing in this class
	 * changes it from 0.
	 */
	private int selectedIndex = 0;
	/**
	 * True while a server removal (5006) was started for the current add flow.
	 */
	private boolean serverRemovalStarted = false;

	/**
	 * Creates a controller working on the given vehicle.
	 */
	public AccountGarageController(ResultView resultDispatcher, Activity activity, YmmGarageModel vehicle) {
		// The dispatcher is stored here as well as in the superclass because handleResult calls
		// showResult on it directly.
		super(resultDispatcher);
		this.dispatcher = resultDispatcher;
		this.activity = activity;
		this.vehicle = vehicle;
	}

	// User vehicle Operation
	/** The get account vehicle opertorator. */
	private final String accountVehiclesOp = "getMyAccountAllVehicles";

	// Vehicle detail
	/** The vehicle id by ymm opertorator. */
	private final String vehicleIdByYmmOp = "getVehicleIdByYMM";

	// Removes everything up to and including the first ':' of a prefixed name.
	private static String stripPrefix(String prefixedName)
	{
		// Null and empty input are returned unchanged.
		if(prefixedName!=null && prefixedName.length()>0)
		{
			// With no ':' present indexOf gives -1, so substring(0) returns the whole string;
			// "12:Civic" gives "Civic".
			return prefixedName.substring(prefixedName.indexOf(":") + 1);
		}
		
		return prefixedName;
	}
	
	/**
	 * Mutates the given model in place and returns the same instance, so callers passing the
	 * vehicle field change that field.
	 */
	private static YmmGarageModel stripPrefixes(YmmGarageModel garage)
	{
		garage.setMakeValue(stripPrefix(garage.getMakeValue()));
		garage.setModelValue(stripPrefix(garage.getModelValue()));
		garage.setSubmodelValue(stripPrefix(garage.getSubmodelValue()));
		
		return garage;
	}
	
	/**
	 * 
	 * Method to to get result from background thread as a result of operation
	 * performed on Vehicle in the back ground.
	 * 
	 * @param operationalResult
	 *            provide access to the result returned from the operation
	 *            executed in back ground thread.
	 */
	@Override
	protected void handleResult(OperationalResult operationalResult) {
		// Every step of the chain is routed by this result code, including replies to tasks
		// started from within this method.
		int operationalCode = operationalResult.getResultCode();
		switch (operationalCode) {

		// Reply to checkVehicleInDb; the boolean under "BUNDLE" tells whether the vehicle is
		// already stored locally.
		case 5100:
			AppLog.info(TAG, "IS_PRESENT_IN_DB");
			if (operationalResult.getBundle().getBoolean("BUNDLE")) // if Vehicle Exit in garage than it will show alert else it will request the vehicle id.
			{
				AppLog.info(TAG, "Vehicle already present in garage.");
				showAlert("Alert", "Vehicle already present in garage.", true, operationalResult);
			} else {
				// JSON Object for vehicle id request data
				String operation = vehicleIdByYmmOp;
				// The request is sent as two pairs, "op" naming the server operation and "data"
				// holding the JSON text.
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				JSONObject data = null;
				try {
					data = new JSONObject();
					data.put("catalogSource", "productlookupdb");
					data.put("site", "shop.example");
					data.put("year", vehicle.getYearValue());
					data.put("makeId", vehicle.getMakeId());
					data.put("modelId", vehicle.getModelId());
					data.put("submodelId", vehicle.getSubmodelId());
					data.put("engineId", vehicle.getEngineId());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				params.add(new BasicNameValuePair("op", operation));
				params.add(new BasicNameValuePair("data", data.toString()));
				String operationOnAction = AppConfig.catalogUrl;
				AppLog.info(TAG, "getShopList");
				// Unlike the local database steps, this lookup runs with silent set to false.
				silent = false;
				// Trigger business operation
				VehicleIdParser getvehicleIdTask = new VehicleIdParser(this, params, operationOnAction);
				startRequest(getvehicleIdTask);
			}
			break;
		// Reply to the vehicle id lookup; a request response code other than 0 ends the chain here
		// without notifying the dispatcher.
		case 5009:
			AppLog.info(TAG, "VEHICLEID_BY_YMM");
			if (operationalResult.getRequestResponseCode() == 0) {
				selectedVehicle = (YmmGarageModel) operationalResult.getBundle().getSerializable("RESULTCODEBEAN");
				
				// When dirty, the account on the server is updated first and the local insert
				// waits for the 5005 reply; otherwise the insert starts at once.
				if (AppSession.getInstance().dirty) {
					//Add vehicle to server
					// JSON Object for add vehicle request data
					// Data to add single vehicle to the server.
					YmmGarageModel vehicleTobeAddtoServer = vehicle;
					String operation = AppConfig.accountUrl;
					List<NameValuePair> params = new LinkedList<NameValuePair>();
					JSONObject data = null;
					try {
						data = new JSONObject();
						data.put("customerId", UserPreferences.getUserDetails(activity).getUserID());
						data.put("year", vehicleTobeAddtoServer.getYearValue());
						// Make and model go as "id:value" pairs, e.g. id 12 and "Civic" give
						// "12:Civic"; stripPrefix undoes this form before local storage.
						data.put("make", vehicleTobeAddtoServer.getMakeId() + ":" + vehicleTobeAddtoServer.getMakeValue());
						data.put("model", vehicleTobeAddtoServer.getModelId() + ":" + vehicleTobeAddtoServer.getModelValue());
						// Submodel is sent only when its id is non-null, non-empty and not the
						// text "null"; the engine check below applies the same rule.
						if (vehicleTobeAddtoServer.getSubmodelId() != null
								&& !vehicleTobeAddtoServer.getSubmodelId().equalsIgnoreCase("")
								&& !vehicleTobeAddtoServer.getSubmodelId().equalsIgnoreCase("null")) {
							data.put("submodel", vehicleTobeAddtoServer.getSubmodelId() + ":"
									+ vehicleTobeAddtoServer.getSubmodelValue());
						}
						if (vehicleTobeAddtoServer.getEngineId() != null
								&& !vehicleTobeAddtoServer.getEngineId().equalsIgnoreCase("")
								&& !vehicleTobeAddtoServer.getEngineId().equalsIgnoreCase("null")) {
							// Unlike make and model, the engine is sent as its value alone,
							// without the id prefix.
							data.put("engine", vehicleTobeAddtoServer.getEngineValue());
						}
						data.put("include_vehicle_info", "1");

					} catch (JSONException e) {
						e.printStackTrace();
					}

					params.add(new BasicNameValuePair("op", "addMyAccountVehicle"));
					params.add(new BasicNameValuePair("data", data.toString()));

					AppLog.info(TAG, "addVehicleToUserAccount");
					silent = false;
					// Trigger business operation
					startRequest(new VehicleDetailRequest(this, params, operation, 5005));
				} else {
					addVehicle(selectedVehicle);
				}
			}
			break;
		case 5005:
			// Adding single vehicle to local db .
			
			AppLog.info(TAG, "ADD_ACCOUNT_VEHICLE");
			// Reply to the server add; its own result is not read, and the vehicle kept from the
			// 5009 reply is inserted instead.
			addVehicle(selectedVehicle);
			break;
		case 5101:
			AppLog.info(TAG, "INSERT_IN_DB");
			// Local insert done; the newly built vehicle becomes the default before the view is
			// told of the result.
			PostActionHandler.getInstance().changeDefaultVehicle(vehicle);
			dispatcher.showResult(operationalResult);
			break;

		case 5006:
			AppLog.info(TAG, "REMOVE_ACCOUNT_VEHICLE");
			// Server removal replied; on success it starts the presence check, the one route to it
			// when both removals were started.
			if (operationalResult.getRequestResponseCode() == 0) {
				checkVehicleInDb();
			}
			break;

		case 5103:
			AppLog.info(TAG, "DELETE_IN_DB");
			// When dirty and a server removal was started, the 5006 server reply starts the check
			// instead, so the local delete does not start it a second time.
			if (!AppSession.getInstance().dirty || !serverRemovalStarted) {
				checkVehicleInDb();
			}
			break;

		case 5105:
			AppLog.info(TAG, "GET_DB_COUNT");
			int count = operationalResult.getBundle().getInt("RESULTCODEBEAN", 0);
			// Garage limit: a count of 9 goes straight to the check, while 10 or more first
			// removes one vehicle to make room.
			if (count < 10) {
				checkVehicleInDb();
			} else {
				// When dirty the server's vehicle list decides which vehicle to remove; otherwise
				// the local list does.
				if (AppSession.getInstance().dirty) {
					// Getting all vehicle from server.
					String operation = accountVehiclesOp;
					List<NameValuePair> params = new LinkedList<NameValuePair>();
					JSONObject data = null;
					try {
						data = new JSONObject();
						data.put("customerId", AppSession.getInstance().user.getUserID());
						data.put("domain_name", "shop.example");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					params.add(new BasicNameValuePair("op", operation));
					params.add(new BasicNameValuePair("data", data.toString()));
					String operationOnAction = AppConfig.accountUrl;
					AppLog.info(TAG, "retrieveAllUserAccountVehicles");
					silent = true;
					// Trigger business operation
					VehicleListRequest getAccountVehicleslist = new VehicleListRequest(this, params, operationOnAction);
					startRequest(getAccountVehicleslist);
				} else {
					loadAllVehicles();
				}
			}
			break;
		// Reply to the server vehicle list; the first entry is removed both on the server and
		// locally.
		case 5007:
			AppLog.info(TAG, "GET_ALL_ACCOUNT_VEHICLES");
			@SuppressWarnings("unchecked")
			ArrayList<YmmGarageModel> vehicleList = (ArrayList<YmmGarageModel>) operationalResult.getBundle().getSerializable(
					"RESULTCODEBEAN");
			if (vehicleList != null && vehicleList.size() > 0) {
				YmmGarageModel removeVehicle = vehicleList.get(0);
				// JSON Object for Delete vehicle request data
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				JSONObject data = null;
				try {
					data = new JSONObject();
					data.put("customerId", UserPreferences.getUserDetails(activity).getUserID());
					data.put("vehicleId", removeVehicle.getVehicleId());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				params.add(new BasicNameValuePair("op", "deleteMyAccountVehicle"));
				params.add(new BasicNameValuePair("data", data.toString()));
				String operationOnAction = AppConfig.accountUrl;
				AppLog.info(TAG, "removeVehicleToUserAccount");
				silent = true;

				// Trigger business operation
				VehicleDetailRequest removeAccountVehicletask = new VehicleDetailRequest(this, params,
						operationOnAction, 5006);
				// Set before the request starts so the 5103 reply from the local delete below
				// already sees it.
				serverRemovalStarted = true;
				startRequest(removeAccountVehicletask);
				// The local delete runs alongside the server removal; its 5103 reply skips the
				// presence check while dirty.
				deleteVehicleFromDb(vehicleList.get(0));
			} else {
				// An empty server list falls back to removing the first vehicle from the local
				// list.
				serverRemovalStarted = false;
				loadAllVehicles();
			}
			break;
		case 5104:
			AppLog.info(TAG, "SELECt_IN_DB");
			ArrayList<YmmGarageModel> list = (ArrayList<YmmGarageModel>) operationalResult.getBundle().getSerializable(
					"RESULTCODEBEAN");
			if (list != null && list.size() > 0)
			{
				// Deletes the first stored vehicle; an empty or null list stops the chain here.
				deleteVehicleFromDb(list.get(0));
			}
			break;
		default:
			AppLog.info(TAG, "DEFAULT");
			// Codes not handled above, including failures of the requests started here, are passed
			// straight to the view.
			dispatcher.showResult(operationalResult);
			break;
		}
	}

	/**
	 * Stores the vehicle with the given vehicle id and shops in local db.
	 * 
	 * @param garageModel
	 *            the vehicle returned by the server
	 */
	private void addVehicle(YmmGarageModel garageModel) {
		// A null result, e.g. when the lookup returned no vehicle, only logs and ends the flow.
		if (garageModel == null) {
			AppLog.info(TAG, "vehicle addition failed");
		} else {
			GarageShopModel shopModel = null;
			

			// With the session shop id "1", the shop at selectedIndex is taken; otherwise the
			// session shop is kept if the returned list contains it.
			if (AppSession.getInstance().selectedVehicle.getId().equalsIgnoreCase("1")) {
				if (garageModel.getShopModelDataList() != null && garageModel.getShopModelDataList().size() > 0) {
					shopModel = garageModel.getShopModelDataList().get(selectedIndex);
				}
			} else {
				if (garageModel.getShopModelDataList() != null && garageModel.getShopModelDataList().size() > 0) {
					if (garageModel.getShopModelDataList().contains(AppSession.getInstance().selectedVehicle)) {
						shopModel = AppSession.getInstance().selectedVehicle;
					} else {
						shopModel = garageModel.getShopModelDataList().get(selectedIndex);
					}
				}
			}
			// Called even when shopModel stayed null because the returned list was null or empty.
			AppSession.getInstance().selectVehicle(shopModel);
			
			AppLog.info(TAG, "Add:Data: " + garageModel.toString());
			AppLog.debug(TAG, "garageModel.getmShopModelDataList() :" + garageModel.getShopModelDataList());

			String vehicleid = garageModel.getVehicleId();
			ArrayList<GarageShopModel> shopModelDataList = garageModel.getShopModelDataList();
			PostActionHandler.getInstance().setContext(this.activity);
			AppLog.debug(TAG, ":" + shopModelDataList);

			// A new model is built from the user's chosen year, make, model, submodel and engine
			// plus the server's vehicle id and shop list, so the lookup result supplies only those
			// two.
			YmmGarageModel newvehicle = new YmmGarageModel();
			newvehicle.setYearValue(vehicle.getYearValue());
			newvehicle.setYearId(vehicle.getYearId());
			newvehicle.setMakeValue(vehicle.getMakeValue());
			newvehicle.setMakeId(vehicle.getMakeId());
			newvehicle.setModelValue(vehicle.getModelValue());
			newvehicle.setModelId(vehicle.getModelId());
			newvehicle.setSubmodelValue(vehicle.getSubmodelValue());
			newvehicle.setSubmodelId(vehicle.getSubmodelId());
			newvehicle.setEngineValue(vehicle.getEngineValue());
			newvehicle.setEngineId(vehicle.getEngineId());
			// The inserted vehicle is always marked as the default.
			newvehicle.setDefaultVehicle("1");
			newvehicle.setVehicleId(vehicleid);
			newvehicle.setShopModelDataList(shopModelDataList);
			// Reads the session selection after the selectVehicle call above, so the shop id and
			// name stored follow that choice.
			if (AppSession.getInstance().selectedVehicle != null) {
				newvehicle.setShopId(AppSession.getInstance().selectedVehicle.getId());
				newvehicle.setShopName(AppSession.getInstance().selectedVehicle.getTitle());
			}
			vehicle = newvehicle;
			vehicle.setShopModelDataList(shopModelDataList);
			AppLog.debug(TAG, "shopModelDataList:" + shopModelDataList);

			// Strips the prefixes from the new vehicle field itself, not a copy.
			YmmGarageModel strippedVehicle = stripPrefixes(vehicle);
			
			AppLog.info(TAG, "insertVehicleInDB");
			silent = true;
			// Fifteen values in a fixed order that the database task reads by position;
			// checkVehicleInDb builds the same array.
			String[] dbQueryParam = { strippedVehicle.getYearValue(), strippedVehicle.getMakeValue(),
					strippedVehicle.getModelValue(), strippedVehicle.getSubmodelValue(),
					strippedVehicle.getEngineValue(), strippedVehicle.getDefaultVehicle(),
					strippedVehicle.getVehicleId(), strippedVehicle.getYearId(), strippedVehicle.getMakeId(),
					strippedVehicle.getModelId(), strippedVehicle.getSubmodelId(), strippedVehicle.getEngineId(),
					strippedVehicle.getShopId(), strippedVehicle.getShopName(),
					strippedVehicle.buildShopModelString() };
			// The reply code 5101 leads handleResult to set the default vehicle and notify the
			// view.
			GarageDatabaseTask addVehicleTask = new GarageDatabaseTask(this, dbQueryParam, 1, 5101);
			AppLog.info(TAG, "dbQueryParam:" + dbQueryParam.toString());
			startRequest(addVehicleTask);

		}
	}

	// method to check whether vehicle is present in DB or not.
	private void checkVehicleInDb() {
		silent = true;

		// Strips the vehicle field in place, so later requests send the stripped make, model and
		// submodel values.
		YmmGarageModel strippedVehicle = stripPrefixes(vehicle);
		
		String[] dbQueryParam = { strippedVehicle.getYearValue(), strippedVehicle.getMakeValue(),
				strippedVehicle.getModelValue(), strippedVehicle.getSubmodelValue(),
				strippedVehicle.getEngineValue(), strippedVehicle.getDefaultVehicle(),
				strippedVehicle.getVehicleId(), strippedVehicle.getYearId(), strippedVehicle.getMakeId(),
				strippedVehicle.getModelId(), strippedVehicle.getSubmodelId(), strippedVehicle.getEngineId(),
				strippedVehicle.getShopId(), strippedVehicle.getShopName(),
				strippedVehicle.buildShopModelString() };
		// The reply code 5100 is handled as the presence check that leads to the vehicle id
		// lookup.
		GarageDatabaseTask removeVehicleTask = new GarageDatabaseTask(this, dbQueryParam, 4, 5100);
		startRequest(removeVehicleTask);
	}

	// method to get all Vehicles present in DB
	private void loadAllVehicles() {
		AppLog.info(TAG, "getAllVehicleFromDB");
		silent = true;
		// Null parameters: all stored vehicles are read and returned under reply 5104.
		GarageDatabaseTask loadAllVehiclesTask = new GarageDatabaseTask(this, null, 0, 5104);
		startRequest(loadAllVehiclesTask);
	}

	private void deleteVehicleFromDb(YmmGarageModel vehicle) {
		AppLog.info(TAG, "removeVehicleFromDB");
		silent = true;
		// Only seven values, the descriptive fields plus default flag and vehicle id, identify the
		// row to delete.
		String[] dbQueryParam = { vehicle.getYearValue(), vehicle.getMakeValue(), vehicle.getModelValue(),
				vehicle.getSubmodelValue(), vehicle.getEngineValue(), vehicle.getDefaultVehicle(),
				vehicle.getVehicleId() };
		GarageDatabaseTask removeVehicleTask = new GarageDatabaseTask(this, dbQueryParam, 3, 5103);
		AppLog.verbose(TAG, "dbQueryParam:" + dbQueryParam.toString());
		startRequest(removeVehicleTask);
	}

	/**
	 * Public entry point of the add flow; the field vehicle from the constructor must be set
	 * before calling it.
	 */
	public final void getTotalNumberOfVehicles() {
		AppLog.info(TAG, "Start GetTotalNumberOfVehicles");
		silent = true;
		// Trigger business operation
		GarageDatabaseTask getDbCountTask = new GarageDatabaseTask(this, null, 5, 5105);
		startRequest(getDbCountTask);
		AppLog.info(TAG, "End GetTotalNumberOfVehicles");

	}
}
