/*
 * Turns the mobile app configuration reply into one AppConfigurationModel. The constructor fixes
 * every JSON key name it recognises and registers the task with RequestTask. onResult walks
 * _payload, then result, then getMobileAppConfiguration, and loops over each object in its value
 * array. For each key it picks a setter by a case-insensitive name match; a few keys carry nested
 * objects or "1" flags that are converted before storing. The filled model goes to onSuccess under
 * RESULTCODEBEAN. A non-object config node is passed as an error code to onResponse, and JSON
 * errors end in onFailure(2).
 */
package com.lordenor.jcw.home.tasks;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.home.model.AppConfigurationModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Used for getting the app configurations.
 * 
 */
public class MobileAppConfigTask extends RequestTask
{
	public static final String TAG = "JCWApp:" + MobileAppConfigTask.class.getSimpleName();
	/**
	 * Built once in the constructor, so repeated onResult calls on the same task reuse this
	 * Bundle.
	 */
	protected Bundle bundle;
	
	private final String payloadKey;
	private final String resultKey;
	private final String configKey;
	private final String valueKey;
	
	private final String startYearKey;
	private final String jsRootPathKey;
	private final String jsUtilPathKey;
	private final String catalogKey;
	
	private final String catalogReviewKey;
	private final String myAccountKey;
	private final String braintreeKey;
	private final String seoKey;
	private final String contentKey;
	private final String orderKey;
	private final String couponKey;
	private final String checkInventoryKey;
	private final String useScene7Key;
	private final String matsSeriesKey;
	private final String encryptionKey;
	private final String myAccountActivationKey;
	private final String vendorUrlsKey;
	private final String consumerSalesTaxKey;
	/**
	 * Flag values are compared to "1" ignoring case. Any other string, such as "0", "true" or "",
	 * reads as false.
	 */
	private final String trueValue = "1";
	private final String isActiveKey;
	private final String messageKey;
	private final String productionKey;
	private final String stagingKey;
	
	/**
	 * Constructor to initialize the appconfigurations.
	 * 
	 * @param resultReceiverDataListener
	 * @param nameValuePairs
	 * @param url
	 */
	public MobileAppConfigTask(ResponseListener resultReceiverDataListener, List<NameValuePair> nameValuePairs, String url)
	{
		super(resultReceiverDataListener, nameValuePairs, url, 4000);
		
		bundle = new Bundle();
		payloadKey = "_payload";
		resultKey = "result";
		configKey = "getMobileAppConfiguration";
		valueKey = "value";
		
		startYearKey = "start_year";
		jsRootPathKey = "scnen_7_js_root_path";
		jsUtilPathKey = "scnen_7_js_util_path";
		catalogKey = "Catalog";
		
		catalogReviewKey = "Catalog_Review";
		myAccountKey = "Myaccount";
		braintreeKey = "Braintree";
		seoKey = "Seo";
		contentKey = "Content";
		orderKey = "Order";
		couponKey = "Coupon";
		checkInventoryKey = "Checkinventory";
		
		useScene7Key = "use_scene_7";
		matsSeriesKey = "lloyd_mats_series";
		encryptionKey = "enable_encryption";
		myAccountActivationKey = "android_myaccount_activation";
		
		vendorUrlsKey = "vendor_urls";
		consumerSalesTaxKey = "ConsumerSalesTax";
		isActiveKey = "isActive";
		messageKey = "message";
		productionKey = "production";
		
		stagingKey = "staging";
		resultTask = this;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String response)
	{
		String JSONData = response.toString();
		try
		{
			/**
			 * Parsing the JSON data
			 */
			JSONObject jsonobject = new JSONObject(JSONData);
			JSONObject tempPayload = jsonobject.getJSONObject(payloadKey);
			JSONObject resultPayload = tempPayload.getJSONObject(resultKey);
			// Only an object here counts as success. A string value is treated as an error code in
			// the else branch.
			if (resultPayload.optJSONObject(configKey) != null) {
				// One model collects settings from every element of the value array, so a key
				// repeated in a later element overwrites the setting from an earlier one.
				AppConfigurationModel result = new AppConfigurationModel();
				JSONArray getMobileAppConfiguration = resultPayload.getJSONObject(configKey).getJSONArray(valueKey);	

				for (int i = 0; i < getMobileAppConfiguration.length(); i++) {
					JSONObject obj = getMobileAppConfiguration.getJSONObject(i);
					// Each key of the element is checked against the known names ignoring case.
					// Keys that match none are skipped, and a matched value is read back using the
					// constant key name.
					Iterator<?> it = obj.keys();
					while (it.hasNext()) {
						String name = (String) it.next();
						
						if (name.equalsIgnoreCase(startYearKey))
							result.setStartYear(obj.getString(startYearKey));
						else if (name.equalsIgnoreCase(jsRootPathKey))
							result.setScene7RootPath(obj.getString(jsRootPathKey));
						else if (name.equalsIgnoreCase(jsUtilPathKey))
							result.setScene7UtilPath(obj.getString(jsUtilPathKey));
						else if (name.equalsIgnoreCase(useScene7Key))
						{
							// Example: "1" sets the Scene7 flag to true, while "0" or "" sets it
							// to false.
							String useScene7 = obj.getString(useScene7Key);
							
							if (useScene7.equalsIgnoreCase(trueValue))
								result.setUseScene7Flag(true);
							else
								result.setUseScene7Flag(false);
						} 
						else if (name.equalsIgnoreCase(catalogKey))
							result.setCatalogVersionId(obj.getString(catalogKey));
						else if (name.equalsIgnoreCase(myAccountKey))
							result.setMyAccountVersionId(obj.getString(myAccountKey));
						else if (name.equalsIgnoreCase(contentKey))
							result.setContentVersionId(obj.getString(contentKey));
						else if (name.equalsIgnoreCase(orderKey))
							result.setOrderVersionId(obj.getString(orderKey));
						else if (name.equalsIgnoreCase(couponKey))
							result.setCouponVersionId(obj.getString(couponKey));
						else if (name.equalsIgnoreCase(checkInventoryKey))
							result.setInventoryVersionId(obj.getString(checkInventoryKey));
						else if (name.equalsIgnoreCase(encryptionKey))
						{
							// Same "1" rule as the Scene7 flag, so only "1" turns encryption on.
							String encyptionFlag = obj.getString(encryptionKey);
							
							if(encyptionFlag.equalsIgnoreCase(trueValue))
								result.setUseEncryption(true);
							else
								result.setUseEncryption(false);
						}
						else if (name.equalsIgnoreCase(myAccountActivationKey))
							result.setAndroidMyaccountActivation(obj.getString(myAccountActivationKey));
                        
                        else if (name.equalsIgnoreCase(matsSeriesKey))
                        {
                            // A fresh map for this key. It reaches the model only when the value
                            // is a JSON object, so a string or array value leaves the model's mats
                            // list untouched.
                            HashMap<String, String> matHash = new HashMap<String, String>();
                            
                            if(obj.optJSONObject(matsSeriesKey)!=null)
                            {
                                JSONObject matsSeriesJsonObjectData = obj.optJSONObject(matsSeriesKey);
                                
                                JSONArray nameArray = matsSeriesJsonObjectData.names();
                                // names() returns null for an empty object. Swapping in an empty
                                // array skips the loop, so an empty map is still stored.
                                if (nameArray == null)
                                    nameArray = new JSONArray();
                                
                                AppLog.d(TAG, ":"+nameArray.toString());
                                
                                for(int index = 0; index < nameArray.length(); index++)
                                {
                                    String key = nameArray.getString(index);
                                    String value = (String) matsSeriesJsonObjectData.get(key);
                                    // Values are stored lower-cased while keys keep their case;
                                    // for example {"A":"Black"} becomes A -> black.
                                    matHash.put(key, value.toLowerCase());
                                }
                                
                                result.setLloydMatSeriesList(matHash);
                            }
                        }
						else if(name.equalsIgnoreCase(vendorUrlsKey))
                        {    
							// Only an object value is read. A missing staging or production entry
							// becomes an empty string through optString.
							if(obj.optJSONObject(vendorUrlsKey)!=null)
                            {
                                JSONObject vendorUrlsObj = obj.getJSONObject(vendorUrlsKey);
                                result.setVendorMemecacheUrls(vendorUrlsObj.optString(stagingKey));
                                result.setVendorProductionUrls(vendorUrlsObj.optString(productionKey));
                            }
                        }
						else if (name.equalsIgnoreCase(consumerSalesTaxKey))
						{
							if (obj.optJSONObject(consumerSalesTaxKey) != null)
							{
								JSONObject consumerSalesTaxObject = obj.getJSONObject(consumerSalesTaxKey);
								String is_active = "true";
								// An isActive of "0" gives "false". Anything else, including a
								// missing isActive that optString turns into "", gives "true".
								if (consumerSalesTaxObject.optString(isActiveKey).equalsIgnoreCase("0")) {
									is_active = "false";
								}
								result.setIsActive(is_active);
								// optString yields "" when message is absent, so the model always
								// receives a non-null message.
								String message = consumerSalesTaxObject.optString(messageKey);
								result.setMessage(message);
							}
						}
						else if (name.equalsIgnoreCase(braintreeKey))
							result.setBraintreeVersionId(obj.getString(braintreeKey));
						else if (name.equalsIgnoreCase(seoKey))
							result.setSeoVersionId(obj.getString(seoKey));
						else if (name.equalsIgnoreCase(catalogReviewKey))
							result.setCatalogReviewVersionId(obj.getString(catalogReviewKey));
					}
				}
				// Delivered even if no key matched, in which case the model holds only its
				// defaults.
				bundle.putSerializable("RESULTCODEBEAN", result);
				listener.onSuccess(bundle);
			} else {
				// A missing getMobileAppConfiguration key makes getString throw, so the catch
				// sends onFailure(2) instead.
				String resultCode = resultPayload.getString(configKey);
				listener.onResponse(parseErrorCode(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
