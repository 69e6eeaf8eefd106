/*
 * Drives startup data loading for the splash screen as chains of background tasks whose results
 * all arrive in handleResult. fetchAppConfiguration posts the configuration operation. Its result,
 * code 4000, is copied into AppConfig and then triggers a request for all shops; a shop list under
 * code 5010 is stored in the session. Separately, fetchAllVehicles reads the garage database (code
 * 5104). If any vehicles exist, a second database task looks up the default vehicle (code 5106);
 * otherwise the default is cleared. Each chain reuses one field (configRequest or vehicleRequest),
 * so only its latest task is referenced.
 */
package com.lordenor.jcw.home.request;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.PostActionHandler;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.task.AsyncDataTask;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.garage.database.GarageDatabaseTask;
import com.lordenor.jcw.garage.request.ShopListRequest;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.home.model.AppConfigurationModel;
import com.lordenor.jcw.home.tasks.MobileAppConfigTask;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigRequests extends ResponseHandler {

    public static final String TAG = "ShopApp:"
            + AppConfigRequests.class.getSimpleName();
    /**
     * The operation name sent as the "op" form parameter.
     */
    private final String operation = "getMobileAppConfiguration";
    private AsyncDataTask configRequest;
    private AsyncDataTask vehicleRequest;
    private ArrayList<YmmGarageModel> garageVehicles;
    private SplashActivity splashActivity;

    public AppConfigRequests(ResultView resultView, SplashActivity splashActivity) {
        super(resultView);
        this.splashActivity = splashActivity;
        // Every request from this handler is marked silent, and each fetch method sets the flag
        // again.
        this.silent = true;
    }

    public final void fetchAppConfiguration() {
        this.silent = true;
        AppLog.debug(TAG, "Start getAppConfiguration");

        // The request body is two form pairs: "op" and "data". "data" holds a JSON object with the
        // site name.
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("site", "apps.shop.example");

        } catch (JSONException e) {
            // data is created before put, so it is non-null here even if put throws.
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("op", operation));
        params.add(new BasicNameValuePair("data", data.toString()));
        configRequest = new MobileAppConfigTask(this, params, AppConfig.contentUrl);
        startRequest(configRequest);
        AppLog.debug(TAG, "End getAppConfiguration");
    }

    @Override
    protected final void handleResult(OperationalResult result) {

        switch (result.getResultCode()) {
            // The session's vehicles are replaced only by a non-empty list, so an empty or missing
            // list keeps the previous value. The base handler still receives the result.
            case 5010:
                ArrayList<GarageShopModel> garageList = (ArrayList<GarageShopModel>) result
                        .getBundle().getSerializable("RESULTCODEBEAN");
                if (garageList != null && garageList.size() > 0) {
                    AppLog.debug(TAG, "start handleGarageShopData");
                    AppSession.getInstance().vehicles = garageList;
                    AppLog.debug(TAG, "end handleGarageShopData");
                }
                super.handleResult(result);
                break;
            case 4000:
                // handle getConfiguration data
                AppLog.debug(TAG, "Switch GET_APP_CONFIGURATION");
                AppConfigurationModel appConfig =
                        (AppConfigurationModel) result.getBundle()
                                .getSerializable("RESULTCODEBEAN"
                                );
                // The server values are copied into static AppConfig before the shop request is
                // chained, so later readers of AppConfig see them.
                AppConfig.lloydMatSeries = appConfig.getLloydMatSeriesList();
                AppLog.log(TAG, "handleConfigurationData" + appConfig.getLloydMatSeriesList());
                AppConfig.applyServiceVersions(appConfig);
                AppLog.debug(TAG, "Start getAllShops");
                List<NameValuePair> shopParams = new LinkedList<NameValuePair>();
                JSONObject shopData = null;
                try {
                    shopData = new JSONObject();
                    shopData.put("site", "apps.shop.example");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shopParams.add(new BasicNameValuePair("op", "getAllShops"));
                shopParams.add(new BasicNameValuePair("data", shopData.toString()));
                // The follow-up shop request reuses configRequest.
                configRequest = new ShopListRequest(this, shopParams, AppConfig.contentUrl);
                startRequest(configRequest);
                AppLog.debug(TAG, "End getAllShops");
                // Unlike the 5010 and 5104 cases, this case does not pass the result on to the
                // base handler.
                break;
            case 5104:
                // handle getAllVehicleFromDB data
                AppLog.log(TAG, "updateGarageList");
                garageVehicles = (ArrayList<YmmGarageModel>) result.getBundle()
                        .getSerializable("RESULTCODEBEAN");
                if (garageVehicles != null && garageVehicles.size() > 0) {
                    // The task is created with result code 5106, so its answer comes back to the
                    // 5106 case below.
                    vehicleRequest = new GarageDatabaseTask(this, null,
                            6, 5106);
                    startRequest(vehicleRequest);
                } else {
                    // An empty or missing list clears the default vehicle by passing null.
                    AppLog.log(TAG, "No Default Vehicle is present in garage.");
                    PostActionHandler.getInstance();
                    PostActionHandler.changeDefaultVehicle((YmmGarageModel) null);

                }
                super.handleResult(result);
                break;
            case 5106:
                // getDefaultVehicle response data
                AppLog.debug(TAG, "switch GET_DEFAULT_VEHICLE " + result);
                AppLog.log(TAG, "GET_DEFAULT_VEHICLE");
                AppLog.debug(TAG, "handleDefauleVehicleScenarion " + result);

                // A request response code of 3 means no default vehicle exists, and the default is
                // cleared. Otherwise the returned vehicle becomes the session's default.
                if (result.getRequestResponseCode() == 3) {

                    // No Default Vehicle present
                    AppLog.log(TAG, "No Default Vehicle is present in garage.");
                    PostActionHandler.getInstance();
                    PostActionHandler.changeDefaultVehicle((YmmGarageModel) null);

                } else {
                    YmmGarageModel ymmGarageModel = (YmmGarageModel) result
                            .getBundle().getSerializable("RESULTCODEBEAN");
                    AppSession.getInstance().setDefaultVehicle(ymmGarageModel);
                }
                // This result is not forwarded to the base handler either.
                break;
            default:
                AppLog.debug(TAG, "Switch DEFAULT");
                // All other codes are left to the base ResponseHandler.
                super.handleResult(result);

        }
        AppLog.debug(TAG, "End responseHandle");
    }

    public final void fetchAllVehicles() {
        AppLog.log(TAG, "getAllVehicleFromDB");
        this.silent = true;
        // Starts the vehicle chain; the result comes back under 5104.
        vehicleRequest = new GarageDatabaseTask(this, null,
                0, 5104);
        startRequest(vehicleRequest);
    }


}
