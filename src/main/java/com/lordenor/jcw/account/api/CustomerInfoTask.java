package com.lordenor.jcw.account.api;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.AccountSettingBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Customer Info Object Task
 * Returns customer information to display
 *
 */
public class CustomerInfoTask extends RequestTask {

	public static final String TAG = "JCWApp:"+CustomerInfoTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public CustomerInfoTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,7006);
		resultTask = this;
		
	}	


	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant resultKey. */
	private final String resultKey = "result";
	
	/** The Constant errorCodeKey. */
	private final String errorCodeKey = "error_code";
	
	/** The customer_id key. */
	private String customerIdKey = "customer_id";
	
	/** The customer_created key. */
	private String customerCreatedKey = "customer_created";
	
	/** The customer_username key. */
	private String customerUsernameKey = "customer_username";
	
	/** The customers_telephone_number key. */
	private String telephoneKey = "customers_telephone_number";
	
	/** The customer_password key. */
	private String passwordKey = "customer_password";
	
	/** The customers_first_name key. */
	private String firstNameKey = "customers_first_name";
	
	/** The customers_last_name key. */
	private String lastNameKey = "customers_last_name";
	
	/** The email_promotional key. */
	private String promotionalEmailKey = "email_promotional";
	
	/** The customers_email_address key. */
	private String emailKey = "customers_email_address";
	
	/** The catalog_email_enabled key. */
	private String catalogEmailEnabledKey = "catalog_email_enabled";

	
	/**
	 * On result.
	 *
	 * @param result the result
	 */
	@Override
    protected final void onResult(final String result) {

		// A null result throws NullPointerException in the JSONObject constructor, which the
		// JSONException handler below does not catch.
		try {

			JSONObject jsonObject = new JSONObject(result);

			JSONObject jsonObjectResult = jsonObject.getJSONObject(payloadKey);
	
			// A payload that has "result" counts as success. Without it, "error_code" must be
			// present, or getString throws and the listener gets onException(2) instead of
			// onError.
			if(jsonObjectResult.has(resultKey)){
				
				JSONObject jsonObjectResultData = jsonObjectResult.getJSONObject(resultKey);
				
				AccountSettingBean accountSettingBean=new AccountSettingBean();
				
				// All ten fields are required. getString throws JSONException for any missing key,
				// so one absent field ends in onException(2) and no bean is delivered.
				accountSettingBean.setCatalogEmailEnabled(jsonObjectResultData.getString(catalogEmailEnabledKey));
				accountSettingBean.setCustomerCreated(jsonObjectResultData.getString(customerCreatedKey));
				accountSettingBean.setCustomerId(jsonObjectResultData.getString(customerIdKey));
				accountSettingBean.setCustomerPassword(jsonObjectResultData.getString(passwordKey));
				accountSettingBean.setCustomerUsername(jsonObjectResultData.getString(customerUsernameKey));
				accountSettingBean.setCustomersEmailAddress(jsonObjectResultData.getString(emailKey));
				accountSettingBean.setCustomersFirstName(jsonObjectResultData.getString(firstNameKey));
				accountSettingBean.setCustomersLastName(jsonObjectResultData.getString(lastNameKey));
				accountSettingBean.setCustomersTelephoneNumber(jsonObjectResultData.getString(telephoneKey));
				accountSettingBean.setEmailPromotional(jsonObjectResultData.getString(promotionalEmailKey));
				
				
				// Listeners read the bean under "RESULTCODEBEAN". The tasks in this package share
				// that key, but each stores a different value type under it.
				bundle.putSerializable("RESULTCODEBEAN", accountSettingBean );
				listener.onSuccess(bundle);
				
			} else {
				// The code is read as text and converted by RequestTask.parseErrorCode before it
				// reaches onError.
				String errorCode = jsonObjectResult.getString(errorCodeKey);
				listener.onError(RequestTask.parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(CustomerInfoTask.TAG, e.toString());
			listener.onException(2);
		}

	}
}
