package com.lordenor.jcw.garage.controller;

import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.garage.database.GarageDatabaseTask;
import com.lordenor.jcw.garage.request.EnginesRequest;
import com.lordenor.jcw.garage.request.MakesParser;
import com.lordenor.jcw.garage.request.ModelsParser;
import com.lordenor.jcw.garage.request.SubModelsParser;
import com.lordenor.jcw.garage.request.VehicleDetailRequest;
import com.lordenor.jcw.garage.request.VehicleInfoRequest;
import com.lordenor.jcw.garage.request.VehicleListRequest;
import com.lordenor.jcw.garage.request.YearsParser;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class allows developers to retrieve, insert, update, delete Vehicle .
 * 
 */
public class VehicleCacheController extends ResponseHandler {

	/** The Constant TAG. */
	public static final String TAG = "PartsApp:" + VehicleCacheController.class.getSimpleName();

	/** The view that is notified of results. */
	private ResultView dispatcher = null;

	/**
	 * Creates the controller.
	 * 
	 * @param resultDispatcher
	 *            the view that is notified of results.
	 */
	public VehicleCacheController(ResultView resultDispatcher) {
		// Keeps its own reference to the same view so handleResult can call showResult on it
		// directly.
		super(resultDispatcher);
		this.dispatcher = resultDispatcher;
	}

	// Messages
	/** The already present message. */
	private final String alreadyPresentMessage = "Vehicle already present in garage.";

	/** The not deleted message. */
	private final String notDeletedMessage = "Vehicle not deleted from garage.";

	/**
	 * Method to to get result from background thread as a result of operation
	 * performed on Vehicle in the back ground.
	 * 
	 * @param operationalResult
	 *            provide access to the result returned from the operation
	 *            executed in back ground thread.
	 */
	@Override
	protected void handleResult(OperationalResult operationalResult) {
		// Codes 5101 to 5107 are the ones this class passes as the last GarageDatabaseTask
		// argument. Any other code, including the results of server requests, goes to the default
		// case and straight to the view.
		int operationalCode = operationalResult.getOperationalCode();
		switch (operationalCode) {

		case 5107: // cached vehicles cleared
			// Reset to false here, undoing the true set by clearCache.
			silent = false;
			// A response code of 3 is the failure branch for every database result in this switch.
			// Both branches still forward the result, so the view must inspect the code itself.
			if (operationalResult.getRequestResponseCode() == 3) {
				AppLog.info(TAG, "Vehicle clear cache failed.");
				dispatcher.showResult(operationalResult);
			} else {
				AppLog.info(TAG, "Vehicle clear cache successful.");
				dispatcher.showResult(operationalResult);
			}

			break;

		case 5100: // presence of the vehicle in the garage checked
			// The "BUNDLE" flag reports whether the vehicle already exists. A duplicate stops here
			// with an alert, and nothing is inserted.
			if (operationalResult.getBundle().getBoolean("BUNDLE")) {
				AppLog.info(TAG, "Vehicle already present in garage.");
				showAlert("Alert", alreadyPresentMessage, true, operationalResult);
			} else {
				YmmGarageModel garageModel = new YmmGarageModel();
				AppLog.info(TAG, "insertVehicleInDB");
				silent = true;
				// The values carried by the check result become the insert row. The insert uses
				// the same arguments as insertVehicle (1, 5101), so its result returns to the 5101
				// case.
				String[] values = operationalResult.getDbParameter().getValues();
				GarageDatabaseTask task = new GarageDatabaseTask(this, values, 1, 5101);
				// With null or empty values the task is built but never started, and the view
				// hears nothing further.
				if (values != null && values.length != 0) {
					AppLog.info(TAG, "dbQueryParam:" + values.toString());
					startRequest(task);
				} else {
					AppLog.error(TAG, "insertVehicleInDB:Null Data");
				}
			}
			break;

		case 5101: // vehicle inserted
			silent = false;
			// On failure only a log line is written; the view is notified only when the insert
			// succeeds.
			if (operationalResult.getRequestResponseCode() == 3) {
				AppLog.info(TAG, "Vehicle not added in garage.");
			} else {
				AppLog.info(TAG, "Vehicle added in garage.");
				dispatcher.showResult(operationalResult);
			}
			break;

		case 5103: // vehicle removed
			// Failure shows an alert. Success forwards the result and then reloads the list
			// silently; that list arrives later as 5104.
			if (operationalResult.getRequestResponseCode() == 3) {
				AppLog.info(TAG, "Vehicle not deleted from garage.");
				showAlert("Alert", notDeletedMessage, false, operationalResult);
			} else {
				AppLog.info(TAG, "Vehicle deleted from garage.");
				silent = true;
				dispatcher.showResult(operationalResult);
				loadAllVehicles(true);
			}
			break;

		case 5104: // all vehicles read
			silent = false;
			if (operationalResult.getRequestResponseCode() == 3) {
				AppLog.info(TAG, "No Vehicle is present in garage.");
				dispatcher.showResult(operationalResult);
			} else {
				AppLog.info(TAG, "Some Vehicles are presents in garage.");
				dispatcher.showResult(operationalResult);
			}
			break;

		case 5106: // default vehicle read
			silent = false;
			if (operationalResult.getRequestResponseCode() == 3) {
				AppLog.info(TAG, "No Default Vehicle is present in garage.");
				dispatcher.showResult(operationalResult);
			} else {
				AppLog.info(TAG, "Default Vehicles are presents in garage.");
				dispatcher.showResult(operationalResult);
			}
			break;

		case 5102: // vehicle updated
			// Neither branch notifies the view directly. On success the refreshed list is
			// delivered through the 5104 case.
			if (operationalResult.getRequestResponseCode() == 3) {
				AppLog.info(TAG, "Vehicle not Updated in garage.");
			} else {
				AppLog.info(TAG, "Vehicle updated from garage.");
				silent = true;
				loadAllVehicles(silent);
			}
			break;

		default:
			// Results with codes not listed above reach the view unchanged.
			dispatcher.showResult(operationalResult);
			break;
		}
	}

	/**
	 * Retrieve All vehicles associated to the user from local DB
	 * 
	 * This method get all vehicles associated with user from local
	 * cache,Control will be return immediately to the main thread, It will
	 * start a background thread to get vehicles list
	 * */
	public final void loadAllVehicles(boolean silentProgress) {
		AppLog.info(TAG, "getAllVehicleFromDB");
		// The silent flag is shared by every request on this controller, so each entry point sets
		// it before startRequest.
		silent = silentProgress;
		// With no parameters, this reads every cached vehicle; the result comes back as 5104.
		GarageDatabaseTask loadAllVehiclesTask = new GarageDatabaseTask(this, null, 0, 5104);
		startRequest(loadAllVehiclesTask);
	}

	/**
	 * Clears all cached vehicles.
	 */
	public final void clearCache() {
		AppLog.info(TAG, "clearCache");
		silent = true;
		// The result comes back as 5107, whose case resets silent to false.
		GarageDatabaseTask clearCacheTask = new GarageDatabaseTask(this, null, 7, 5107);
		startRequest(clearCacheTask);
	}

	/**
	 * Retrieve All vehicles associated to the user from the server
	 * 
	 * This method get all vehicles associated with user from the
	 * server,Control will be return immediately to the main thread, It
	 * will start a background thread to get all vehicles list
	 * */
	public final void retrieveAccountVehicles(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "retrieveAllUserAccountVehicles");
		silent = true;
		VehicleListRequest getAccountVehicleslist = new VehicleListRequest(this, params, operation);
		startRequest(getAccountVehicleslist);
	}

	/**
	 * 
	 * Add vehicles associated to the user on the server
	 * 
	 * This method add vehicles associated with user on the server,Control
	 * will be return immediately to the main thread, It will start a
	 * background thread to add vehicle.
	 * */
	public final void addVehicleToAccount(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "addVehicleToUserAccount");
		silent = true;
		// Trigger business operation
		VehicleInfoRequest addAccountVehicletask = new VehicleInfoRequest(this, params, operation);
		startRequest(addAccountVehicletask);
	}

	/**
	 * 
	 * Update a vehicle in local cache.
	 * 
	 * Control will be return immediately to the main thread, It will start a
	 * background thread to update the vehicle.
	 * */
	public final void updateVehicle(YmmGarageModel vehicle, boolean needProgress) {
		AppLog.info(TAG, "updateVehicleofDB");
		silent = needProgress;
		// Six values in this order. The result arrives as 5102, which on success triggers a silent
		// reload.
		String[] dbQueryParam = { vehicle.getYearValue(), vehicle.getMakeValue(), vehicle.getModelValue(),
				vehicle.getSubmodelValue(), vehicle.getEngineValue(), vehicle.getDefaultVehicle() };
		AppLog.verbose(TAG, "dbQueryParam:" + dbQueryParam.toString());
		GarageDatabaseTask removeVehicleTask = new GarageDatabaseTask(this, dbQueryParam, 2, 5102);
		startRequest(removeVehicleTask);
	}

	/**
	 * 
	 * Remove vehicles associated to the user from the server
	 * 
	 * This method remove vehicles associated with user on the server,Control
	 * will be return immediately to the main thread, It will start a
	 * background thread to delete vehicle
	 * */
	public final void removeVehicleFromAccount(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "Start emoveVehicleToUserAccount");
		// Trigger business operation
		VehicleDetailRequest removeAccountVehicletask = new VehicleDetailRequest(this, params, operation, 5006);
		startRequest(removeAccountVehicletask);
		AppLog.info(TAG, "End emoveVehicleToUserAccount");
	}

	/**
	 * Inserts a vehicle into the garage.
	 * 
	 * Control will be return immediately to the main thread, as this method
	 * uses a task object. This method 's work will be done on a background
	 * thread.
	 * 
	 * @param vehicle
	 *            the vehicle to add.
	 */
	public final void insertVehicle(final YmmGarageModel vehicle) {
		silent = true;
		// Fifteen values in this order, the same layout AccountGarageController builds for its
		// insert and presence check. Changing the order here means changing it there too.
		String[] dbQueryParam = { vehicle.getYearValue(), vehicle.getMakeValue(), vehicle.getModelValue(),
				vehicle.getSubmodelValue(), vehicle.getEngineValue(), vehicle.getDefaultVehicle(),
				vehicle.getVehicleId(), vehicle.getYearId(), vehicle.getMakeId(), vehicle.getModelId(),
				vehicle.getSubmodelId(), vehicle.getEngineId(), vehicle.getShopId(), vehicle.getShopName(),
				vehicle.buildShopModelString() };
		GarageDatabaseTask task = new GarageDatabaseTask(this, dbQueryParam, 1, 5101);
		startRequest(task);
	}

	/**
	 * 
	 * Remove vehicle from local cache.
	 * 
	 * @param vehicle
	 *            the vehicle to remove.
	 */
	public final void deleteVehicle(YmmGarageModel vehicle) {
		AppLog.info(TAG, "removeVehicleFromDB");
		// Not silent, unlike the other local writes; on success the 5103 case switches to silent
		// for the reload.
		silent = false;
		// Seven values: the six used for update plus the vehicle id.
		String[] dbQueryParam = { vehicle.getYearValue(), vehicle.getMakeValue(), vehicle.getModelValue(),
				vehicle.getSubmodelValue(), vehicle.getEngineValue(), vehicle.getDefaultVehicle(),
				vehicle.getVehicleId() };
		GarageDatabaseTask removeVehicleTask = new GarageDatabaseTask(this, dbQueryParam, 3, 5103);
		AppLog.verbose(TAG, "dbQueryParam:" + dbQueryParam.toString());
		startRequest(removeVehicleTask);
	}

	/**
	 * 
	 * To fetch year from the server
	 * 
	 * This method fetch year from the server,Control will be return
	 * immediately to the main thread, It will start a background thread to
	 * fetch year list
	 * */
	public final void fetchYearData(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "getPartsYEARData");
		// Trigger business operation
		YearsParser getYearstask = new YearsParser(this, params, operation);
		startRequest(getYearstask);
	}

	/**
	 * 
	 * To fetch make from the server
	 * 
	 * This method fetch make from the server,Control will be return immediately
	 * to the main thread, It will start a background thread to fetch make list
	 * */
	public final void fetchMakeData(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "getPartsMakeData");
		OperationalResult operationalCode = new OperationalResult();
		// Trigger business operation
		MakesParser yearstask = new MakesParser(this, params, operation);
		operationalCode.setResultCode(5001);
		startRequest(yearstask);
	}

	/**
	 * 
	 * To fetch model from the server
	 * 
	 * This method fetch model from the server,Control will be return
	 * immediately to the main thread, It will start a background thread to fetch
	 * model list
	 * */
	public final void fetchModelData(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "Start getPartsModelData");
		// Trigger business operation
		ModelsParser modelstask = new ModelsParser(this, params, operation);
		startRequest(modelstask);
		AppLog.info(TAG, "End getPartsModelData");
	}

	/**
	 * 
	 * To fetch submodel from the server
	 * 
	 * This method fetch Submodel from the server,Control will be return
	 * immediately to the main thread, It will start a background thread to fetch
	 * submodel list
	 * */
	public final void fetchSubModelData(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "getPartsSubModelData");
		silent = true;
		// Trigger business operation
		SubModelsParser modelstask = new SubModelsParser(this, params, operation);
		startRequest(modelstask);
	}

	/**
	 * 
	 * To fetch engine from the server
	 * 
	 * This method fetch Engine from the server,Control will be return
	 * immediately to the main thread, It will start a background thread to fetch
	 * Engine list
	 * */
	public final void fetchEngineData(String operation, List<NameValuePair> params) {
		AppLog.info(TAG, "getPartsEngineData");
		silent = true;
		// Trigger business operation
		EnginesRequest engineTask = new EnginesRequest(this, params, operation);
		startRequest(engineTask);
	}
}
