/*
 * Routes an incoming link to a screen. onCreate keeps the link's path, starts loading cached
 * vehicles and requests the mobile app configuration. Results then come back through showResult,
 * chosen by result code. The configuration branch stores config values, then fetches the link's
 * data by URL if the path ends in ".jcwx", and otherwise goes Home. The vehicle-list branch clears
 * the session's default vehicle. The link-data branch resolves a ServiceName and opens the
 * matching screen with the rewrapped response. inputData and serviceName carry state from onCreate
 * into these later callbacks.
 */
package com.lordenor.jcw.appindexing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.browse_product.activity.BrandActivity;
import com.lordenor.jcw.browse_product.activity.BrandDetailsActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.model.AppConfigurationModel;
import com.lordenor.jcw.manager.RequestManager;
import com.lordenor.jcw.input.InputParams;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AppIndexingActivity extends BaseActivity implements ResultView{
	/**
	 * These constants are the request parameter names, operation names and JSON keys shared by the
	 * requests and by wrapResponse.
	 */
	public final String TAG = "ShopApp:" + AppIndexingActivity.class.getSimpleName();
	private final String dataByUrlOp = "getDataByUrl";
	private final String mobileConfigOp = "getMobileAppConfiguration";
    private final String opKey = "op";
    private final String dataKey = "data";
    private final String siteKey = "site";
    private final String requestUriKey = "request_uri";
    private final String jcwxSuffix = ".jcwx";
    /**
     * Set once in onCreate and read when the configuration result arrives. An empty value means
     * the link had no path, which leads Home.
     */
    private String inputData = "";
    private final String payloadKey = "_payload";
    private final String resultKey = "result";
    private final String valueKey = "value";
    /**
     * Null until a response's service name matches a constant. Only setServiceName assigns it.
     */
    private com.lordenor.jcw.appindexing.ServiceName serviceName;
    
    public AppIndexingActivity() {
    	super(true);
    }
    
    /**
     * Moves the value of the getDataByUrl response under the given service name.
     */
    private String wrapResponse(final String receivedString, final String service) {
    	JSONObject responseObj = null;
    	JSONObject valueObj = null;
    	JSONObject finalJsonObj = new JSONObject();
    	try {
    		responseObj = new JSONObject(receivedString);
    		responseObj = responseObj.getJSONObject(payloadKey);
    		responseObj = responseObj.getJSONObject(resultKey);
    		responseObj = responseObj.getJSONObject(dataByUrlOp);
    		valueObj = responseObj.getJSONObject(valueKey);
    		
    		finalJsonObj.put(payloadKey, new JSONObject());
    		finalJsonObj.getJSONObject(payloadKey).put(resultKey, new JSONObject());
    		finalJsonObj.getJSONObject(payloadKey).getJSONObject(resultKey).put(service, valueObj);
    		
			AppLog.info(TAG, "Final JSON OBJ==" + finalJsonObj.toString());
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return finalJsonObj.toString();
    }

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Intent intent = getIntent();
		
		AppLog.info("intent", String.valueOf(intent));
		
		String action = intent.getAction();
		// The launching intent must carry a data URI, because toString is called on it directly.
		Uri data = intent.getData();
		AppLog.info("First", "action=" + action + "\ndata=" + data);
		String receiveddataStr = data.toString().trim();
		
		AppLog.info("receiveddataStr", receiveddataStr);

		// Path of the link, starting after the "//" that precedes the host
		int start = receiveddataStr.indexOf("/", (receiveddataStr.indexOf("/")+2));
		AppLog.info("", "start==" + start);
		inputData = start < 0 ? "" : receiveddataStr.substring(start, receiveddataStr.length());
		AppLog.info("", "inputDataStr==" + inputData);
		
    	AppLog.info("retrieveGarageVehiclesFromDB","Inside");
    	new VehicleCacheController(this).loadAllVehicles(true);
    	
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		JSONObject requestData = null;
    	try{
			requestData = new JSONObject();
			// The configuration request sends op=getMobileAppConfiguration, with data set to a
			// JSON object holding only the site key.
			requestData.put(siteKey, "apps.shop.example");
    	} catch (JSONException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair(opKey, mobileConfigOp));
		params.add(new BasicNameValuePair(dataKey, requestData.toString()));
		new RequestManager(this).loadAppConfiguration(params);
	}

	@Override
	public void showResult(OperationalResult result) {
		// Result codes other than these three are ignored, and the activity stays open.
		int switchVal = result.getResultCode();
		switch(switchVal){
		case 4000:
			AppLog.warn(TAG,"Switch GET_APP_CONFIGURATION");
			// The configuration is stored in AppConfig before the link-data request below is
			// built, and that request reads AppConfig.catalogUrl.
			AppConfigurationModel appConfigModel = (AppConfigurationModel)result.getBundle().getSerializable("RESULTCODEBEAN");
			AppConfig.lloydMatSeries = appConfigModel.getLloydMatSeriesList();
			AppLog.debug(TAG,"handleConfigurationData" + appConfigModel.getLloydMatSeriesList());
			AppConfig.applyServiceVersions(appConfigModel);
			
			// Only paths ending exactly in ".jcwx" are fetched. For example, "/brands/x.jcwx" is
			// sent as request_uri with op getDataByUrl, while "/brands/x.jcwx?a=1" or an empty
			// path goes Home.
			if(inputData != null && inputData.length() > 0 && inputData.endsWith(jcwxSuffix)) {
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				JSONObject requestData = null;
				
		    	try{
					requestData = new JSONObject();
					requestData.put(siteKey, "apps.shop.example");
					requestData.put(requestUriKey, inputData);
		    	} catch (JSONException e) {
					e.printStackTrace();
				}
		    	
				params.add(new BasicNameValuePair(opKey, dataByUrlOp));
				params.add(new BasicNameValuePair(dataKey, requestData.toString()));
				new RequestManager(this).loadAppIndexingData(AppConfig.catalogUrl, params);
			} else {
				goHome();
			}
			break;
		case 5104:
			AppLog.warn(TAG,"Switch SELECT_IN_DB");
			if(result.getBundle().getSerializable("RESULTCODEBEAN")!=null){
				ArrayList<YmmGarageModel> arr = (ArrayList<YmmGarageModel>)result.getBundle().getSerializable("RESULTCODEBEAN");
				if(arr!=null){
					AppLog.warn(TAG, "arr="+arr.toString());
					// The session's default is cleared and a fresh empty GarageShopModel is
					// selected before the stored default is searched for.
					AppSession.getInstance().setDefaultVehicle(null);
					GarageShopModel temp = new GarageShopModel();
					AppSession.getInstance().selectVehicle(temp);
					AppSession.getInstance().selectedVehicle = temp;
					YmmGarageModel defaultVehicle = null;
					// Flags are compared as strings ignoring case. If several vehicles carry "1",
					// the last one wins, and only that one is reset to "0" and written back
					// through updateVehicle.
					for(int i = 0;i<arr.size();i++){
						if(arr.get(i).getDefaultVehicle() != null && arr.get(i).getDefaultVehicle().equalsIgnoreCase("1")){
							defaultVehicle=arr.get(i);
						}
					}
					if(defaultVehicle != null){
						defaultVehicle.setDefaultVehicle("0");
						VehicleCacheController vehicleCacheController=new VehicleCacheController(AppIndexingActivity.this);
						vehicleCacheController.updateVehicle(defaultVehicle,true);
					}
					AppLog.warn(TAG, "defalut vehicle="+AppSession.getInstance().defaultVehicle);
					
				}
				}
			break;
			case 8016:
			AppLog.warn(TAG,"Switch APP_INDEXING");
			// A response without a service name goes straight Home.
			if(result.getBundle().getSerializable("SERVICENAME")!=null){
				String Response=(String)result.getBundle().getSerializable("RESULTCODESTRING");
				AppLog.info(TAG, "Response="+Response);
				
				String activityType=(String)result.getBundle().getSerializable("ACTIVITYTYPE");
				AppLog.info(TAG, "activityType="+activityType);
				InputParams input=(InputParams)result.getBundle().getSerializable("INPUTPARAMS");
				if(input!=null){
					String str = input.getValue();
					// A non-empty INPUTPARAMS value becomes the checkout category id before any
					// navigation happens.
					if(str != null && str.length() != 0){
					AppSession.getInstance().checkout.setCategoryId(str);
				}
				}
				String serviceNameStr = (String)result.getBundle().getSerializable("SERVICENAME");
				
				// The name must match a ServiceName constant, ignoring case. Otherwise serviceName
				// keeps its previous value; while it is null the link goes Home.
				setServiceName(serviceNameStr);
				
				// The rewrap runs even when the name matched nothing; its result is only passed on
				// by the matched cases.
				String wrappedString = wrapResponse(Response, serviceNameStr);
				
				// This check is needed because switching on a null enum throws
				// NullPointerException.
				if (serviceName == null) { goHome(); break; }
				switch(serviceName) {
				case getProductFamilies: 
					AppLog.debug(TAG, "getProductFamilies");
					Intent listing=new Intent(this,ProductFamilyListingActivity.class);
					// NEW_TASK together with CLEAR_TASK makes the target the root of a cleared
					// task, so Back does not return to this activity or the screens below it.
					listing.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					Bundle bundleListing = new Bundle();
					// Only this target also gets an empty "BUNDLE" extra; the other targets get
					// the response string alone.
					listing.putExtra("BUNDLE", bundleListing);
					listing.putExtra("RESULTCODESTRING", wrappedString);
					startActivity(listing);
					finish();
					break;
					
				case getProductFamilyDetails:
					AppLog.debug(TAG, "getProductFamilyDetails");
					Intent productfamilyDetail = new Intent(this, ProductFamilyDetailActivity.class);
					productfamilyDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					productfamilyDetail.putExtra("RESULTCODESTRING", wrappedString);
					startActivity(productfamilyDetail);
					finish();
					break;
					
				case getBrandLettersList:
					AppLog.debug(TAG, "getBrandLettersList");
					Intent brandAction = new Intent(this, BrandActivity.class); 
					brandAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					brandAction.putExtra("RESULTCODESTRING", wrappedString);
					startActivity(brandAction);
					finish();
					break;
					
				case getBrands:
					AppLog.debug(TAG, "getBrands");
					Intent brandDetailsAction = new Intent(this, BrandDetailsActivity.class);
					brandDetailsAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					brandDetailsAction.putExtra("RESULTCODESTRING", wrappedString);
					startActivity(brandDetailsAction); 
					finish();
					break;
					
				default:
					// Any constant without its own case goes Home.
					goHome();
					break;
				}
				
			} else {
				goHome();
			}
			break;
		}
	}
	
	private void goHome() {
		// Home is started without the task-clearing flags used by the other targets, and this
		// activity finishes so it does not stay on the back stack.
		startActivity(new Intent(this, HomeActivity.class));
		finish();	
	}
	
	/**
	 * Tries each constant's name against the string ignoring case and keeps the first match, so
	 * "GETBRANDS" selects getBrands. A null string matches nothing.
	 */
	private void setServiceName(final String serviceNameStr){
		com.lordenor.jcw.appindexing.ServiceName servcieName;
		for(int i=0;i<com.lordenor.jcw.appindexing.ServiceName.values().length;i++){
			servcieName=com.lordenor.jcw.appindexing.ServiceName.values()[i];
			AppLog.debug(TAG, "servcieName.name()="+servcieName.name());
			if(servcieName.name().equalsIgnoreCase(serviceNameStr))
			{
				serviceName = servcieName;
				AppLog.info(TAG, "setServiceName serviceName=" + serviceName);
				break;
			}
		}
	}
	
}
