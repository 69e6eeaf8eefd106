/*
 * Collects first name, last name, email and two password entries, checks them on the device, and
 * posts a createMyAccount request through AccountService. submitForm and clearForm are static and
 * take the activity, reading the EditText fields that onCreate looks up, so they only work after
 * onCreate has run. In showResult, a 7000 reply whose text holds both CustomerId and Hash opens a
 * verification dialog that cannot be cancelled. A 7001 reply either shows an alert or finishes the
 * screen with resultCode as its result, and any other code is ignored.
 */
package com.lordenor.jcw.account.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ColorResetWatcher;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for Creating an account
 */
public class CreateAccountActivity extends BaseActivity implements
		ResultView {

	// logging
	public static final String TAG = "PartsApp:"
			+ CreateAccountActivity.class.getSimpleName();
	/**
	 * Package-private so the static helpers can reach them; each stays null until onCreate assigns
	 * it.
	 */
	EditText firstNameField, lastNameField, emailField, passwordField,
			reEnterPasswordField;
	private Button createAccountButton;
	TextView mandatoryFieldsText;
	/**
	 * Built when the instance is constructed, before onCreate; it is attached to the create button
	 * only at the end of onCreate.
	 */
	private View.OnClickListener createClickListener = new CreateAccountClickListener(
			CreateAccountActivity.this);
	public boolean active = false;
	/**
	 * Sent back with setResult on a successful 7001 reply; inside the 7000 branch of showResult a
	 * local String of the same name hides it.
	 */
	private int resultCode = 2;

	public CreateAccountActivity() {
		super(true);
	}

	/**
	 * validates the entered fields and sends the create account request
	 */
	static void submitForm(final CreateAccountActivity activity) {
		// Every check below runs even after one fails, so all bad fields are marked in one pass;
		// valid starts from the email check and later checks can only set it to false.
		activity.mandatoryFieldsText.setVisibility(View.GONE);
		final int errorColor = activity.getResources().getColor(R.color.red);
		boolean valid;
		if (!ActivityUtils.isValidEmail(activity.emailField.getText().toString().trim())) {
			activity.emailField.setTextColor(errorColor);
			valid = false;
		} else {
			valid = true;
		}
		// Whitespace-only input is replaced with an empty string so the red hint becomes visible,
		// because a hint shows only when the text is empty.
		if (activity.emailField.getText().toString().trim().length() == 0) {
			activity.emailField.setText("");
			activity.emailField.setHintTextColor(errorColor);
		}
		// A password of 1 to 7 trimmed characters fails here, and the mismatch check in the else
		// branch is skipped; for example "abc" marks the password red, and the re-entry turns red
		// only if it too has 1 to 7 characters.
		if (activity.passwordField.getText().toString().trim().length() < 8
				&& activity.passwordField.getText().toString().trim().length() != 0) {
			activity.passwordField.setTextColor(errorColor);
			if (activity.reEnterPasswordField.getText().toString().trim().length() < 8
					&& activity.reEnterPasswordField.getText().toString().trim().length() != 0) {
				activity.reEnterPasswordField.setTextColor(errorColor);
			}
			valid = false;
		} else {
			// Reached for an empty password or one of 8 or more characters; the hint is turned red
			// in both cases.
			activity.passwordField.setHintTextColor(errorColor);
			// Compares the untrimmed texts, while the length checks and the sent Password use
			// trimmed text, so "abcdefgh " against "abcdefgh" counts as a mismatch.
			if (!activity.passwordField.getText().toString()
					.equals(activity.reEnterPasswordField.getText().toString())) {
				activity.reEnterPasswordField.setTextColor(errorColor);
				valid = false;
			}
			if (activity.passwordField.getText().toString().trim().length() == 0) {
				activity.passwordField.setText("");
				activity.passwordField.setHintTextColor(errorColor);
				valid = false;
			}
		}
		if (activity.firstNameField.getText().toString().trim().length() == 0) {
			activity.firstNameField.setText("");
			activity.firstNameField.setHintTextColor(errorColor);
			valid = false;
		}
		if (activity.lastNameField.getText().toString().trim().length() == 0) {
			activity.lastNameField.setText("");
			activity.lastNameField.setHintTextColor(errorColor);
			valid = false;
		}
		if (activity.reEnterPasswordField.getText().toString().trim().length() == 0) {
			activity.reEnterPasswordField.setText("");
			activity.reEnterPasswordField.setHintTextColor(errorColor);
			valid = false;
		}
		// Only a fully valid form shows progress and sends a request; an invalid one falls through
		// to showing the mandatory-fields text.
		if (valid) {
			activity.mandatoryFieldsText.setVisibility(View.GONE);
			activity.showProgress();
			final List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
			final JSONObject dataJsonObj = new JSONObject();
			// A JSONException is only logged; the request is still sent with whatever keys were
			// added before it.
			try {
				dataJsonObj.put("DomainName", "autoparts.example");
				dataJsonObj.put("UserName", activity.emailField.getText().toString().trim());
				dataJsonObj.put("Password", activity.passwordField.getText().toString().trim());
				dataJsonObj.put("FirstName", activity.firstNameField.getText().toString().trim());
				dataJsonObj.put("LastName", activity.lastNameField.getText().toString().trim());
				dataJsonObj.put("Email", activity.emailField.getText().toString().trim());
				dataJsonObj.put("Myaccount_required_activation", AppConfig.requireActivation);
				// log the request without the password
				final JSONObject loggedJsonObj = new JSONObject(dataJsonObj.toString());
				loggedJsonObj.remove("Password");
				AppLog.debug(TAG, "dataJsonObj" + loggedJsonObj.toString());
			} catch (final JSONException e) {
				AppLog.error("Exception:", e.getMessage());
			}
			nameValuePairs.add(new BasicNameValuePair("op", "createMyAccount"));
			nameValuePairs.add(new BasicNameValuePair("data", dataJsonObj.toString()));
			// The progress shown above is hidden again in showResult's error paths and its 7001
			// path.
			new AccountService(activity).createAccount(AppConfig.accountUrl, nameValuePairs);
			return;
		}
		activity.mandatoryFieldsText.setVisibility(View.VISIBLE);
	}

	/**
	 * clears all the entered fields
	 */
	static void clearForm(final CreateAccountActivity activity) {
		activity.setSoftInputAdjust();
		activity.firstNameField.getText().clear();
		activity.lastNameField.getText().clear();
		activity.emailField.getText().clear();
		activity.passwordField.getText().clear();
		// Only the password hint colour is set back to gray here.
		activity.passwordField.setHintTextColor(Color.GRAY);
		activity.reEnterPasswordField.getText().clear();
		activity.firstNameField.requestFocus();
	}

	/**
	 * Leaves the screen after the "almost done" dialog. The form is cleared and the screen closes
	 * without a result, so the login screen stays open for the first sign-in.
	 */
	final void navigateBack() {
		clearForm(this);
		finish();
	}

	/**
	 * populates data in screen once response is fetched
	 */
	@Override
	public final void showResult(final OperationalResult result) {
		AppLog.info(TAG, "excecutePostAction");
		// Codes other than 7000 and 7001 pass through with no action and leave any progress
		// indicator as it is.
		switch (result.getResultCode()) {

		case 7000:
			if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
				final String resultCode = (String) result.getBundle()
						.getSerializable("RESULTCODEBEAN");
				AppLog.info(TAG, "resultCode=" + resultCode);
				// A success reply is recognised only by its text containing both CustomerId and
				// Hash; anything else, including a missing bean, gets the data_present alert.
				if (resultCode != null && resultCode.contains("CustomerId")
						&& resultCode.contains("Hash")) {
					final LinkedHashMap<Integer, String> contextData = new LinkedHashMap<Integer, String>();
					// The whole reply string goes out as context data under key 12 together with
					// event20.
					contextData.put(12, resultCode);
					OmnitureTracker
							.getInstance()
							.trackPage(
									"",
									"",
									"",
									new LinkedHashMap<Integer, String>(),
									contextData,
									getString(R.string.event20),"");
					// The dialog cannot be cancelled, so its OK button with DialogOkListener is
					// the only way out; this path does not hide the progress indicator.
					final AlertDialog.Builder builderSingle = new AlertDialog.Builder(CreateAccountActivity.this);
					// The message is the verification string followed by the current text of the
					// email field.
					builderSingle
							.setCancelable(false)
							.setPositiveButton(getResources().getString(R.string.ok), new DialogOkListener(CreateAccountActivity.this))
							.setMessage(getString(R.string.verification_msg) + emailField.getText().toString())
							.setTitle(R.string.almost_done);
					builderSingle.create().show();

				} else {
					setSoftInputAdjust();
					hideProgress();
					showAlert("Alert", getString(R.string.data_present), false);
				}
			} else {
				setSoftInputAdjust();
				hideProgress();
				showAlert("Alert", getString(R.string.data_present), false);
			}
			break;

		case 7001:
			hideProgress();
			// A missing bean or error code 5001 means failure; any other 7001 reply returns
			// resultCode to the caller and closes the screen.
			if ((result.getBundle().getSerializable("RESULTCODEBEAN") == null)
					|| (result.getResponseErrorCode() == 5001)) {
				showAlert("", "Invalid Account Details", false);
			} else {
				Intent data = new Intent();
				CreateAccountActivity.this.setResult(resultCode, data);
				CreateAccountActivity.this.finish();

			}
			break;
		}

	}

	/**
	 * called when activity is 1st created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_create_account,
				R.layout.title_text_button);
		setSoftInputAdjust();
		OmnitureTracker.getInstance().trackPage(
				getString(R.string.create_account),
				getString(R.string.my_account_page),
				getString(R.string.my_account_page),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(),
				"","");

		// The shared top address bar is hidden on this screen.
		RelativeLayout rLTopHeader = (RelativeLayout) findViewById(R.id.top_address_bar);
		rLTopHeader.setVisibility(View.GONE);

		// set header view
		TextView titleButton = (TextView) findViewById(R.id.titleText);
		titleButton.setText(getResources().getString(
				R.string.create_account_title));
		// INVISIBLE, unlike GONE, keeps the left button's space in the header layout.
		findViewById(R.id.leftImageButton).setVisibility(View.INVISIBLE);

		firstNameField = (EditText) findViewById(R.id.mFirstNameET);
		// Each input field gets its own ColorResetWatcher, bound to that same field.
		firstNameField.addTextChangedListener(new ColorResetWatcher(
				firstNameField));
		lastNameField = (EditText) findViewById(R.id.mLastNameET);
		lastNameField.addTextChangedListener(new ColorResetWatcher(
				lastNameField));
		emailField = (EditText) findViewById(R.id.mEmailET);
		emailField.addTextChangedListener(new ColorResetWatcher(emailField));
		passwordField = (EditText) findViewById(R.id.mPasswordET);
		passwordField.addTextChangedListener(new ColorResetWatcher(
				passwordField));

		mandatoryFieldsText = (TextView) findViewById(R.id.mFieldsMandatoryTV);
		reEnterPasswordField = (EditText) findViewById(R.id.mReEnterPasswordET);
		reEnterPasswordField
				.addTextChangedListener(new ColorResetWatcher(
						reEnterPasswordField));

		createAccountButton = (Button) findViewById(R.id.mCreateAccountBtn);
		// Attached last, after every field that submitForm reads has been looked up.
		createAccountButton.setOnClickListener(createClickListener);

	}

}
