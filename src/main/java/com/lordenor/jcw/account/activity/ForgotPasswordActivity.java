package com.lordenor.jcw.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ColorResetWatcher;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ForgotPasswordActivity.
 */
public class ForgotPasswordActivity extends BaseActivity implements ResultView{

	/** The TAG. */
	public static final String TAG = "StoreApp:" + ForgotPasswordActivity.class.getSimpleName();

	/** The email field. */
	EditText emailField;

	/** The forgot password button. */
	private Button forgotPasswordButton;

	/** The mandatory fields text. */
	TextView mandatoryFieldsText;
	
	Dialog messageDialog = null; 
	
	private View.OnClickListener clickListener = new ForgotPasswordClickListener(this);
	
	private int requestCode = 2;

	/**
	 * Instantiates a new forgot password activity.
	 */
	public ForgotPasswordActivity() {
		super(false);
	}

	/**
	 * Validates the entered email and, if valid, sends the reset password request;
	 * otherwise marks the field and shows the mandatory fields text.
	 *
	 * @param activity the activity
	 */
	static void submitForgotPassword(ForgotPasswordActivity activity) {
		int color = activity.getResources().getColor(R.color.red);
		boolean isValid;
		if (!ActivityUtils.isValidEmail(activity.emailField.getText().toString())) {
			activity.emailField.setTextColor(color);
			isValid = false;
		} else {
			isValid = true;
		}
		if (activity.emailField.getText().toString().trim().length() == 0) {
			activity.emailField.setText("");
			activity.emailField.setHintTextColor(color);
			isValid = false;
		}
		if (isValid) {
			activity.mandatoryFieldsText.setVisibility(View.GONE);
			List<NameValuePair> params = new LinkedList<>();
			JSONObject dataJson = new JSONObject();
			try {
				dataJson.put("customer_username", activity.emailField.getText().toString().trim());
				dataJson.put("domain_name", "store.example");
				AppLog.debug(TAG, "dataJsonObj" + dataJson.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("op", "resetPassword"));
			params.add(new BasicNameValuePair("data", dataJson.toString()));
			new AccountService(activity).getForgotPassword(AppConfig.accountUrl, params);
			return;
		}
		activity.mandatoryFieldsText.setVisibility(View.VISIBLE);
	}

	/**
	 * ResultView interface implemented on this
	 * activity.
	 * Display error message based on result code 7003
	 * from service
	 *
	 * @param checkOutResult the check out result
	 */
	@Override
	public final void showResult(OperationalResult checkOutResult) {
		switch (checkOutResult.getResultCode()) {
		case 7003:
			if (checkOutResult.getResponseErrorCode() == 6000) {

				messageDialog = new Dialog(this, android.R.style.Theme_Dialog);
				messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				messageDialog.setContentView(R.layout.forgot_password_msg);
				messageDialog.setCancelable(false);
				messageDialog.setCanceledOnTouchOutside(false);
				Button createAccountButton = (Button) messageDialog.findViewById(R.id.createAccountBtn);
				Button cancelButton = (Button) messageDialog.findViewById(R.id.cancelBtn);
				createAccountButton.setOnClickListener(clickListener);
				cancelButton.setOnClickListener(clickListener);
				messageDialog.show();
			} else if(checkOutResult.getResponseErrorCode() == 2000){
				showAlert("", getString(R.string.forgot_password_text1)+" "+emailField.getText().toString()+" "+getString(R.string.forgot_password_text2), false);
			}
			break;
		}
	}
	
	/**
	 * Show alert.
	 *
	 * @param title the title
	 * @param message the message
	 * @param isPaused the is paused
	 */
	@Override
	public final void showAlert(String title, String message, boolean isPaused) {
		if (!isFinishing()) {
			this.runOnUiThread(new ForgotPasswordAlertRunnable(this,message,title
					));
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == LoginActivity.requestCode){
			if (messageDialog != null && messageDialog.isShowing()) {
				messageDialog.dismiss();
			}
			finish();
		}
	}
	/**
	 * Called when the activity is first created.
	 *
	 * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle
	 *                           contains the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		emailField = (EditText) findViewById(R.id.mEmailET);
		emailField.addTextChangedListener(new ColorResetWatcher(emailField));
		mandatoryFieldsText = (TextView) findViewById(R.id.mFieldsMandatoryTV);
		forgotPasswordButton = (Button) findViewById(R.id.mForgotPasswordBtn);
		forgotPasswordButton.setOnClickListener(clickListener);

	}

}
