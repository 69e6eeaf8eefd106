/*
 * Runs the sign-in screen: validateAndLogin checks the email and password fields and, when both
 * pass, shows progress and hands the trimmed credentials to SignInManager with this activity as
 * listener. Outcomes return through showResult, which branches on result code 7001, carrying a
 * UserDetail bean, and 7016, the resend-email reply. enableButtons restores clickability on every
 * result, every return through onActivityResult and each resume. The static requestCode links
 * CreateAccountActivity's result back here, and ForgotPasswordActivity compares against it too.
 */
package com.lordenor.jcw.account.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ColorResetWatcher;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.garage.manager.SignInManager;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class LoginActivity.
 */
public class LoginActivity extends BaseActivity implements ResultView {

	/** The TAG. */
	public static final String TAG = "StoreApp:" + LoginActivity.class.getSimpleName();

	/** The email field. */
	EditText emailField;

	/** The forgot password text. */
	private TextView forgotPasswordText;

	/** The mandatory fields text. */
	TextView mandatoryFieldsText;

	/** The password field. */
	EditText passwordField;

	/** The create account button. */
	Button createAccountButton;

	/** The login button. */
	Button loginButton;

	/**
	 * Listener for user actions.
	 */

	private View.OnClickListener clickListener = new LoginClickListener(this);

	/**
	 * Public, static and non-final: startActivityForResult here and the onActivityResult of both
	 * this class and ForgotPasswordActivity read it, so changing it changes what all of them
	 * match.
	 */
	public static int requestCode = 2;

	/**
	 * Instantiates a new login activity.
	 */
	public LoginActivity() {
		super(true);
	}

	/**
	 * Restores clickability only; progress is hidden separately, as the 7001 and 7016 branches of
	 * showResult do.
	 */
	final void enableButtons(){
		loginButton.setClickable(true);
		createAccountButton.setClickable(true);

	}

	static void disableButtons(LoginActivity activity) {
		activity.loginButton.setClickable(false);
		activity.createAccountButton.setClickable(false);
	}

	/**
	 * Validates the email and password fields and starts the login when both are valid;
	 * otherwise marks the invalid fields and shows the mandatory fields text.
	 *
	 * @param activity the activity
	 */
	static void validateAndLogin(LoginActivity activity) {
		activity.mandatoryFieldsText.setVisibility(View.GONE);
		// Starts true only when both trimmed fields are non-empty; the checks below can only turn
		// it false, never back to true.
		boolean isValid = activity.emailField.getText().toString().trim().length() != 0
				&& activity.passwordField.getText().toString().trim().length() != 0;
		int color = activity.getResources().getColor(R.color.Red);
		// An all-space email is cleared so the red hint shows; otherwise the trimmed text must
		// match the email pattern, and a mismatch turns the typed text red rather than the hint.
		if (activity.emailField.getText().toString().trim().length() == 0) {
			activity.emailField.setText("");
			activity.emailField.setHintTextColor(color);
			isValid = false;
		} else if (!ActivityUtils.matchesEmailPattern(activity.emailField.getText().toString().trim())) {
			activity.emailField.setTextColor(color);
			isValid = false;
		}
		// A trimmed password of one to seven characters fails: "abc" has length 3, below 8 and not
		// 0, so its text turns red. An empty password is left to the next check.
		if (activity.passwordField.getText().toString().trim().length() < 8
				&& activity.passwordField.getText().toString().trim().length() != 0) {
			activity.passwordField.setTextColor(color);
			isValid = false;
		}
		// Does not touch isValid because an empty password already made it false at the start; it
		// only clears spaces and reddens the hint.
		if (activity.passwordField.getText().toString().trim().length() == 0) {
			activity.passwordField.setText("");
			activity.passwordField.setHintTextColor(color);
		}
		if (isValid) {
			activity.mandatoryFieldsText.setVisibility(View.GONE);
			activity.showProgress();
			activity.setSoftInputAdjust();
			String email = activity.emailField.getText().toString().trim();
			String password = activity.passwordField.getText().toString().trim();
			// This activity is registered as the SignInManager listener before signIn runs, and
			// the method returns without re-enabling buttons, leaving that to showResult.
			SignInManager.getInstance(activity).setListener(activity);
			SignInManager.getInstance(activity).signIn(email, password, false);
			return;
		}
		activity.mandatoryFieldsText.setVisibility(View.VISIBLE);
		activity.enableButtons();
	}

	/**
	 * Tracks the login page with the given action stored under key 30 of the first variable map;
	 * the second map stays empty.
	 */
	private void setupHeader(String action){
		LinkedHashMap<Integer, String> userDetails = new LinkedHashMap<Integer,String>();
		userDetails.put(30,action);
		OmnitureTracker.getInstance().trackPage(getString(R.string.login_resgister_page), getString(R.string.my_account_page), getString(R.string.my_account_page), userDetails, new LinkedHashMap<Integer,String>(),"","");
	}

	static void openCreateAccount(LoginActivity activity) {
		activity.setSoftInputAdjust();
		// Uses the shared requestCode so onActivityResult below recognises the return from account
		// creation.
		activity.startActivityForResult(new Intent(activity, CreateAccountActivity.class), requestCode);
	}

	/**
	 * Requests the verification email to be sent again for the entered email.
	 *
	 * @param activity the activity
	 */
	static void resendVerificationEmail(LoginActivity activity) {
		activity.showProgress();
		List<NameValuePair> params = new LinkedList<>();
		JSONObject dataJson = new JSONObject();
		// If a put throws, the stack trace is printed and the request still goes out with whatever
		// keys were already added.
		try {
			dataJson.put("domain", "store.example");
			dataJson.put("email", activity.emailField.getText().toString().trim());
			AppLog.debug(TAG, "dataJsonObj" + dataJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("op", "getMyAccountHash"));
		params.add(new BasicNameValuePair("data", dataJson.toString()));
		new AccountService(activity).resendEmail(AppConfig.accountUrl, params);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.lordenor.jcw.response.callback.ResultView#showResult(com.lordenor.jcw.
	 * com.lordenor.jcw.logging.OperationalResult)
	 */
	@Override
	public final void showResult(OperationalResult operationalResult) {
		AppLog.debug(TAG, "excecutePostAction");
		// Runs for every result code, even ones the switch below ignores; those codes also leave
		// any progress indicator showing.
		enableButtons();
		switch (operationalResult.getResultCode()) {
		case 7001:


			hideProgress();
			// The bean branch runs only when a bean is present and the response error code is not
			// 5001; otherwise the generic invalid-account alert is shown.
			if (operationalResult.getBundle().getSerializable("RESULTCODEBEAN") != null  && !(operationalResult.getResponseErrorCode() == 5001)) {
				UserDetail userDetail = (UserDetail)operationalResult.getBundle().getSerializable("RESULTCODEBEAN");
				// Error code "1050" opens a non-cancelable dialog with an OK button and a
				// resend-email button, and the activity stays open.
				if(userDetail.getErrorCode() != null && userDetail.getErrorCode().equals("1050")){			
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.ok),new ClearLoginFieldsListener(this)).
					setNegativeButton(R.string.resend_email, new LoginDialogListener(this))
					.setMessage(R.string.not_verified).setTitle(R.string.verify_account);
					AlertDialog alert = builder.create();
					alert.show();
				}else if(getIntent().getStringExtra("start_new_activity") != null){
					LinkedHashMap<Integer, String> userDetails = new LinkedHashMap<Integer,String>();
					userDetails.put(12,UserPreferences.getUserDetails(this).getUserID());
					OmnitureTracker.getInstance().disableVehicleTracking();
					OmnitureTracker.getInstance().trackPage("", "", "", new LinkedHashMap<Integer,String>(), userDetails,getString(R.string.event20),"");
					Intent intent = new Intent(); 
					intent.setClassName(this, getIntent().getStringExtra("start_new_activity"));
					intent.putExtra("FLOW_KEY", getIntent().getSerializableExtra("VALUE"));
					startActivity(intent);
					finish();
				}
				else{
					LinkedHashMap<Integer, String> userDetails = new LinkedHashMap<Integer,String>();
					userDetails.put(12,UserPreferences.getUserDetails(this).getUserID());
					OmnitureTracker.getInstance().disableVehicleTracking();
					OmnitureTracker.getInstance().trackPage("", "", "", new LinkedHashMap<Integer,String>(), userDetails,getString(R.string.event20),"");
					finish();
					}
			}
			else {
				showAlert("", getString(R.string.invalid_account_details),false);
			}
			break;

		case 7016:
			hideProgress();
			// Error 2000 confirms the resend and appends the current email text to the message;
			// any other error code falls back to the invalid-account alert.
			if (operationalResult.getResponseErrorCode() == 2000) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),new ResetLoginFieldsListener(this))
				.setMessage(getString(R.string.email_resend_msg)+emailField.getText().toString());
				AlertDialog alert = builder.create();
				alert.show();
			} else{
				showAlert("", getString(R.string.invalid_account_details), false);
			}		
			break;

		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		enableButtons();
		// The parameter shadows the static field, hence the qualified LoginActivity.requestCode. A
		// matching return with null data leaves this screen open; non-null data finishes it, first
		// launching start_new_activity when one was supplied.
		if (requestCode == LoginActivity.requestCode) {
			if (data != null) {
				if (getIntent().getStringExtra("start_new_activity") != null) {
					Intent intent = new Intent();
					intent.setClassName(this, getIntent().getStringExtra("start_new_activity"));
					intent.putExtra("FLOW_KEY", getIntent().getSerializableExtra("VALUE"));
					startActivity(intent);
				}	
				finish();
			}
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
		setupLayout(R.layout.activity_login, R.layout.title_text_button);
		setSoftInputAdjust();
		// The tracked action is the checkout page when a FLOW_KEY extra is present, otherwise the
		// account page.
		setupHeader(getString(getIntent().getStringExtra("FLOW_KEY") != null ? R.string.checkout_page : R.string.my_account_page));
		((TextView)findViewById(R.id.titleText)).setText(getResources().getString(R.string.sign_in));
		((Button)findViewById(R.id.leftImageButton)).setVisibility(View.INVISIBLE);
		emailField = (EditText) findViewById(R.id.mEmailET);
		emailField.addTextChangedListener(new ColorResetWatcher(emailField));
		passwordField = (EditText) findViewById(R.id.mPasswordET);
		passwordField.addTextChangedListener(new ColorResetWatcher(passwordField));
		loginButton = (Button) findViewById(R.id.mLoginBtn);
		loginButton.setOnClickListener(clickListener);
		createAccountButton = (Button) findViewById(R.id.mCreateAccountBtn);
		createAccountButton.setOnClickListener(clickListener);
		forgotPasswordText = (TextView) findViewById(R.id.mForgotPasswordTV);
		forgotPasswordText.setOnClickListener(clickListener);
		mandatoryFieldsText = (TextView) findViewById(R.id.mFieldsMandatoryTV);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		enableButtons();
		// Fields are emptied and hints reset to black on every resume, including returns from
		// other screens, so typed credentials do not survive leaving this activity.
		emailField.setText("");
		passwordField.setText("");
		emailField.setHintTextColor(Color.BLACK);
		passwordField.setHintTextColor(Color.BLACK);
		mandatoryFieldsText.setVisibility(View.GONE);
		emailField.setHintTextColor(Color.BLACK);
		passwordField.setHintTextColor(Color.BLACK);
	}
}
