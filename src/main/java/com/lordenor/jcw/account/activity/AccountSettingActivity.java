/*
 * Loads the signed-in customer's account when the screen is created and lets the user edit and
 * save the first and last name. onCreate binds the views and sends a get request carrying only the
 * stored customer id, and the service is handed this activity, which implements ResultView.
 * showResult takes the loaded AccountSettingBean, fills the name and email fields and keeps the
 * bean. saveAccountSettings builds the update from the edited names plus the password held in that
 * bean, so it cannot send anything until the load result has arrived.
 */
package com.lordenor.jcw.account.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.AccountSettingBean;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ColorResetWatcher;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettingActivity extends BaseActivity implements ResultView {

	public static final String TAG = "JCWApp:" + AccountSettingActivity.class.getSimpleName();
	
	EditText firstNameEdit;
	EditText lastNameEdit;
	TextView mandatoryText;
	private Button createButton;

	/**
	 * Sent as the "op" form parameter of the update request; the fixed JSON body is sent as
	 * "data".
	 */
	private final String updateOperation = "myAccountSettings";
	/**
	 * Sent as the "op" form parameter of the load request that onCreate sends.
	 */
	private final String getOperation = "getMyAccountCustomer";

	/**
	 * Set only by the 7006 branch of showResult; while it is null, saveAccountSettings returns
	 * without sending or showing any message.
	 */
	AccountSettingBean accountModel;

	/**
	 * Created with this activity as it is constructed, so the listener holds a reference to the
	 * activity.
	 */
	private View.OnClickListener saveClickListener = new AccountSettingClickListener(this);

	public AccountSettingActivity() {
		super(true);
	}

	/**
	 * Validates the name fields and, when both are filled, sends the account
	 * update request; otherwise shows the mandatory fields message.
	 */
	static void saveAccountSettings(AccountSettingActivity activity) {
		int color = activity.getResources().getColor(R.color.red);
		boolean isValid = true;
		// Whitespace-only input counts as empty: "   " trims to length 0, so the field is cleared
		// and its now visible hint turns red.
		if (activity.firstNameEdit.getText().toString().trim().length() == 0) {
			activity.firstNameEdit.setText("");
			activity.firstNameEdit.setHintTextColor(color);
			isValid = false;
		}
		// Each check runs even if an earlier one failed, so both empty fields are marked in the
		// same pass.
		if (activity.lastNameEdit.getText().toString().trim().length() == 0) {
			activity.lastNameEdit.setText("");
			activity.lastNameEdit.setHintTextColor(color);
			isValid = false;
		}
		if (isValid) {
			// Reached only with both names filled; if the load has not finished, the save is
			// dropped silently and mandatoryText is left as it was.
			if (activity.accountModel == null) {
				return;
			}
			activity.mandatoryText.setVisibility(View.GONE);
			activity.setSoftInputAdjust();
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			JSONObject dataJsonObj = new JSONObject();
			try {
				dataJsonObj.put("customer_id", UserPreferences.getUserDetails(activity).getUserID());
				dataJsonObj.put("customers_first_name", activity.firstNameEdit.getText().toString().trim());
				dataJsonObj.put("customers_last_name", activity.lastNameEdit.getText().toString().trim());
				// The password from the loaded bean goes into both password keys, so the request
				// carries the same value as current and new password.
				dataJsonObj.put("customer_password", activity.accountModel.getCustomerPassword().trim());
				dataJsonObj.put("customer_newpassword", activity.accountModel.getCustomerPassword().trim());
				dataJsonObj.put("customers_telephone_number", "");
				dataJsonObj.put("customers_telephone_number_cell", "");
				// These values are fixed and are sent on every save, whatever the customer's
				// stored settings are.
				dataJsonObj.put("domain_name", "store.example");
				dataJsonObj.put("has_sport_truck", "Y");
				dataJsonObj.put("has_sport_compact", "Y");
				dataJsonObj.put("has_lifted", "Y");
				dataJsonObj.put("is_shop_owner", "Y");
				dataJsonObj.put("has_motorcycle", "Y");
				dataJsonObj.put("catalog_email_enabled", "Y");
				/* passwords are kept out of the log */
				JSONObject logJsonObj = new JSONObject(dataJsonObj.toString());
				logJsonObj.remove("customer_password");
				logJsonObj.remove("customer_newpassword");
				AppLog.debug(TAG, "dataJsonObj" + logJsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("op", activity.updateOperation));
			params.add(new BasicNameValuePair("data", dataJsonObj.toString()));
			// The service receives the activity itself; a 7007 result arriving at showResult shows
			// the success alert.
			new AccountService(activity).updateAccountDetails(AppConfig.accountUrl, params);
			return;
		}
		// Reached only when at least one name field was empty.
		activity.mandatoryText.setVisibility(View.VISIBLE);
	}

	@Override
	public final void showResult(OperationalResult result) {
		AppLog.info(TAG, "excecutePostAction");
		switch (result.getResultCode()) {
		// The bean is read from the "RESULTCODEBEAN" extra of the result bundle and stored for
		// later saves; the cursor is put at the end of the first name and the keyboard is kept
		// hidden.
		case 7006:
			accountModel = (AccountSettingBean) result.getBundle()
					.getSerializable("RESULTCODEBEAN");
			this.firstNameEdit.setText(accountModel
					.getCustomersFirstName());
			firstNameEdit.setSelection(firstNameEdit.getText().toString()
					.length());
			this.lastNameEdit.setText(accountModel
					.getCustomersLastName());
			((EditText) findViewById(R.id.mEmailET))
					.setText(accountModel.getCustomerUsername());
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			break;
		// Shows the update_account success alert; the field values are left as they are.
		case 7007:
			showAlert(getString(R.string.message),
					getString(R.string.update_account_success), true);
			break;
		// Any other result code is ignored.
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * Setting this string value to the title that should be displayed in
		 * the center of the screen title
		 */
		setTitle(R.string.account_management);
		/*
		 * setupLayout sets the base layout, can select as per the calculation
		 * of child layout
		 */
		setupLayout(R.layout.activity_account_setting,
				R.layout.title_text_button);

		/* setting screen title */
		((TextView) findViewById(R.id.titleText))
				.setText(getString(R.string.update_account));

		createButton = (Button) findViewById(R.id.mCreateAccountBtn);
		createButton.setOnClickListener(saveClickListener);

		firstNameEdit = (EditText) findViewById(R.id.mFirstNameET);
		firstNameEdit.addTextChangedListener(new ColorResetWatcher(
				firstNameEdit));

		lastNameEdit = (EditText) findViewById(R.id.mLastNameET);
		lastNameEdit.addTextChangedListener(new ColorResetWatcher(lastNameEdit));

		mandatoryText = (TextView) findViewById(R.id.mFieldsMandatoryTV);

		/** setting screen title */
		TextView titleText = (TextView) findViewById(R.id.titleText);		
		// This replaces the update_account text set a few lines above, so the title ends up
		// showing account_management.
		titleText.setText(getResources().getString(R.string.account_management));
		
		/** Removing the back button */
		((Button) findViewById(R.id.leftImageButton)).setVisibility(View.INVISIBLE);		

		// The load request carries only customer_id; it is sent on each onCreate, including when
		// the activity is recreated.
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		JSONObject dataJsonObj = new JSONObject();
		try {
			dataJsonObj.put("customer_id", UserPreferences.getUserDetails(AccountSettingActivity.this).getUserID());
			AppLog.debug(TAG, "dataJsonObj" + dataJsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("op", getOperation));
		params.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		new AccountService(AccountSettingActivity.this).getAccountDetails(
				AppConfig.accountUrl, params);

	}

}
