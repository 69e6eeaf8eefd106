/*
 * Edits a saved credit card's label and billing address; the card number, security code and expiry
 * are shown masked or disabled and are not sent. The save button is enabled only while both the
 * label and the billing address text are non-empty, and textWatcher rechecks this on each change.
 * Tapping the billing area opens the address book for a result, and onActivityResult stores the
 * chosen address id and its display text. saveCard and deleteCard post an op name with a JSON data
 * string, and showResult handles the replies, sets the result for the caller and shows an alert.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.model.CreditCardModel;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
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

public class EditCreditCardActivity extends BaseActivity implements ResultView {

	public static final String TAG = "ShopApp:"
			+ EditCreditCardActivity.class.getSimpleName();
	private EditText cardNumberField;
	private EditText securityCodeField;
	private TextView expiryDateText;
	private LinearLayout billingAddressLayout;
	private Button saveButton;
	TextView mandatoryFieldsText;
	/**
	 * Compared, ignoring case, with the card's default flag after a delete.
	 */
	private final String YES = "y";
	private final String cardSettingsOp = "myAccountCardSettings";
	String deleteCardOp = "deleteMyAccountCard";
	EditText labelField;
	private ImageButton deleteButton;
	CreditCardModel creditCard;
	TextView billingAddressText;
	/**
	 * Request code for the address-book pick, matched in onActivityResult.
	 */
	int REQUEST_BILLING_ADDRESS = 10;
	/**
	 * Result codes the caller receives: RESULT_UPDATE after a saved edit and RESULT_DELETE after a
	 * delete.
	 */
	public static int RESULT_UPDATE = 11;
	public static int RESULT_DELETE = 12;
	private boolean updated = false;
	/**
	 * Extra key used in both results: after an update it is true, and after a delete it says
	 * whether the card was the default one.
	 */
	private final String RESULT_KEY = "CREDIT_CARD_OPRATION_SUCCESFULL";
	private final String CREDIT_CARD_EXTRA = "SelectedCreditBean";
	private String billingAddressId = "";

	public EditCreditCardActivity() {
		super(true);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.mDeleteButton:
				deleteCard();
				break;
			case R.id.mBillingAddressTL:
				Intent intent = new Intent(EditCreditCardActivity.this,
						AddressBookAtivity.class);
				// 5 opens the address book in its card billing flow, which returns the picked address.
				intent.putExtra("navigation_flow", 5);
				startActivityForResult(intent, REQUEST_BILLING_ADDRESS);
				break;
			case R.id.mSaveCreditCardBtn:
				validateAndSaveCard();
				break;

			default:
				break;
			}

		}

	};

	final void updateSaveButtonState() {

		// Both lengths are of trimmed text, so a label of only spaces keeps the button disabled.
		int length = this.labelField.getText().toString().trim().length();
		int length2 = this.billingAddressText.getText().toString().trim().length();

		// Disabled means not clickable, grey text and the disabled background. This runs from
		// textWatcher on every change to either watched field, and once at the end of onCreate.
		if (length == 0 || length2 == 0) {
			this.saveButton.setClickable(false);
			this.saveButton.setTextColor(Color.GRAY);
			this.saveButton.setBackgroundResource(R.drawable.btn_new_splashscreen_disabled);
		} else {
			this.saveButton.setClickable(true);
			this.saveButton.setTextColor(Color.WHITE);
			this.saveButton.setBackgroundResource(R.drawable.splash_screen_button_selector);
		}

	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Runs on every edit of the label and whenever billingAddressText is set, including
			// from onActivityResult, so picking an address can enable the button.
			updateSaveButtonState();
		}
	};

	void validateAndSaveCard() {
		int errorColor = getResources().getColor(R.color.Red);
		int normalColor = getResources().getColor(R.color.Black);
		boolean valid;
		// Unlike updateSaveButtonState, this counts the label's untrimmed characters.
		if (labelField.length() == 0) {
			labelField.setHintTextColor(errorColor);
			valid = false;
		} else {
			valid = true;
		}
		if (billingAddressText.getText().toString().trim().length() == 0) {
			billingAddressText.setHintTextColor(errorColor);
			valid = false;
		}
		// On success the billing text colour is reset to black and the request goes out. On
		// failure only the notice is shown and the red hints stay.
		if (valid) {
			billingAddressText.setTextColor(normalColor);
			mandatoryFieldsText.setVisibility(View.GONE);
			saveCard();
			return;
		}
		mandatoryFieldsText.setVisibility(View.VISIBLE);
	}

	/**
	 * Identifies the card by customers_cpg_id together with the stored user's id, token and
	 * username; the reply arrives as 7013.
	 */
	void deleteCard() {
		this.setSoftInputAdjust();
		List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
		JSONObject dataJsonObj = new JSONObject();
		try {
			dataJsonObj.put("customer_id", UserPreferences.getUserDetails(EditCreditCardActivity.this)
					.getUserID());
			dataJsonObj.put(
					"token_number",
					UserPreferences.getUserDetails(EditCreditCardActivity.this)
							.getTokenCode());
			dataJsonObj.put(
					"customer_username",
					UserPreferences.getUserDetails(EditCreditCardActivity.this)
							.getUserName());
			dataJsonObj.put("domain_name", "store.example");
			dataJsonObj.put("customers_cpg_id", creditCard.getCustomersCpgId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		paramsList.add(new BasicNameValuePair("op", deleteCardOp));
		paramsList.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		new AccountService(this).deleteCreditCard(AppConfig.accountUrl, paramsList);
	}

	/**
	 * billingAddressId stays "" unless an address was picked through the address book on this
	 * screen. The reply arrives as 7014.
	 */
	final void saveCard() {

		List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
		JSONObject dataJsonObj = new JSONObject();
		try {
			dataJsonObj
					.put("customer_id", UserPreferences.getUserDetails(EditCreditCardActivity.this)
							.getUserID());
			dataJsonObj.put(
					"token_number",
					UserPreferences.getUserDetails(EditCreditCardActivity.this)
							.getTokenCode());
			dataJsonObj.put(
					"customer_username",
					UserPreferences.getUserDetails(EditCreditCardActivity.this)
							.getUserName());
			dataJsonObj.put("domain_name", "store.example");
			dataJsonObj.put("customers_cpg_id", creditCard.getCustomersCpgId());
			dataJsonObj.put("cc_label", labelField.getText().toString().trim());
			dataJsonObj.put("billing_address_id", billingAddressId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		paramsList.add(new BasicNameValuePair("op", cardSettingsOp));
		paramsList.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		new AccountService(this).editCreditCard(AppConfig.accountUrl, paramsList);

	}

	@Override
	public void showResult(OperationalResult operationalResult) {
		Intent intent;
		Bundle bundle;
		switch (operationalResult.getResultCode()) {

		// When the bundle carries a UserDetail and the error code is not 5001, the stored user is
		// replaced (keeping the username already saved) and saveCard runs again, now reading the
		// new token. Otherwise an invalid-details alert is shown.
		case 7001:
			AppLog.log(TAG, "in activityLOGIN_ACCOUNT");

			if (operationalResult.getBundle().getSerializable(
					"RESULTCODEBEAN") != null
					&& operationalResult.getErrorCode() != 5001) {
				UserDetail user = (UserDetail) operationalResult.getBundle()
						.getSerializable("RESULTCODEBEAN");
				AppLog.log(TAG, "LOGIN_ACCOUNT " + user.toString());
				String username = UserPreferences.getUserDetails(this)
						.getUserName();

				user.setUserName(username);
				UserPreferences.setUserDetails(this, user);
				AppSession.getInstance().user = user;
				saveCard();
			} else {
				showAlert(getResources().getString(R.string.message),
						getString(R.string.invalid_account_details), true);
			}

			break;

		case 7013:
			bundle = operationalResult.getBundle();
			// The bundle carries an Integer status; only 2000 is acted on, and any other value
			// leaves the screen unchanged.
			int resutlCode = (Integer) bundle
					.getSerializable("RESULTCODEBEAN");

			if (resutlCode == 2000) {
				intent = new Intent();
				if (creditCard.getIsDefault().equalsIgnoreCase(YES)) {
					intent.putExtra(RESULT_KEY, true);
				} else {
					intent.putExtra(RESULT_KEY, false);
				}
				// setResult only records the result; the caller receives it when this activity
				// finishes.
				setResult(RESULT_DELETE, intent);

				showAlert(getString(R.string.message), getString(R.string.credit_card_deletion_success_message), true);
			}
			break;

		case 7014:
			bundle = operationalResult.getBundle();
			resutlCode = (Integer) bundle
					.getSerializable("RESULTCODEBEAN");

			if (resutlCode == 2000) {
				intent = new Intent();
				updated = true;
				intent.putExtra(RESULT_KEY, updated);
				setResult(RESULT_UPDATE, intent);

				showAlert(getString(R.string.message), getString(R.string.credit_card_updation_success_message), true);
			}
			break;

		default:
			break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.log(TAG, "onActivityResult");
		// Any result code is accepted as long as data is present; the picked AddressbookModel
		// comes under BILLING_ADDRESS_BEAN_SELECTED_FOR_CREDIT_CARD.
		if (requestCode == REQUEST_BILLING_ADDRESS && data != null) {
			AppLog.log(TAG, "CREDIT_CARD_BILLING_ADDRESS"
					+ data.getSerializableExtra("BILLING_ADDRESS_BEAN_SELECTED_FOR_CREDIT_CARD").toString());

			AddressbookModel selectedBillingAddress = (AddressbookModel) data
					.getSerializableExtra("BILLING_ADDRESS_BEAN_SELECTED_FOR_CREDIT_CARD");
			String address2 = selectedBillingAddress.getAddressLine1();
			if (selectedBillingAddress.getAddressLine2() != null
					&& selectedBillingAddress.getAddressLine2().length() != 0) {
				address2 += " " + selectedBillingAddress.getAddressLine2();
			}

			// Later saves send this id as billing_address_id.
			billingAddressId = selectedBillingAddress.getAddressId();

			String phone = ActivityUtils
					.formatPhoneNumber(selectedBillingAddress
							.getPhoneNumberCell());

			// Display text has five lines: the name, both address lines joined by a comma (e.g. "1
			// Main St,Apt 2"), city, state and zip (e.g. "Austin, TX ,78701"), the formatted
			// phone, and the country.
			String output = selectedBillingAddress.getFirstName() + " "
					+ selectedBillingAddress.getLastName() + "\n"
					+ selectedBillingAddress.getAddressLine1() + ","
					+ selectedBillingAddress.getAddressLine2() + "\n"
					+ selectedBillingAddress.getCity() + ", "
					+ selectedBillingAddress.getState() + " ,"
					+ selectedBillingAddress.getZipcode() + "\n" + phone
					+ "\n" + selectedBillingAddress.getCountry();

			// Setting this text runs textWatcher, so the save button is re-evaluated.
			billingAddressText.setText(output);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.credit_card);
		this.setupLayout(R.layout.activity_add_credit_card,
				R.layout.title_text_delete);

		TextView titleText = (TextView) this.findViewById(R.id.titleText);
		titleText.setText(this.getResources().getString(R.string.edit_credit_card));

		deleteButton = (ImageButton) findViewById(R.id.mDeleteButton);
		deleteButton.setOnClickListener(new EditCreditCardClickListener(this));

		// The card arrives under SelectedCreditBean. If it is absent, the fields stay empty and
		// the save button starts disabled.
		creditCard = (CreditCardModel) getIntent().getSerializableExtra(
				CREDIT_CARD_EXTRA);
		ImageView info = (ImageView) findViewById(R.id.infoIV);
		info.setVisibility(View.GONE);

		int disabledColor = getResources().getColor(R.color.grey);

		labelField = (EditText) findViewById(R.id.cc_labelET);
		cardNumberField = (EditText) findViewById(R.id.mCardNumberET);
		// The number, security code and expiry are shown but cannot be edited; only the label and
		// billing address can change.
		cardNumberField.setEnabled(false);
		cardNumberField.setFocusable(false);
		cardNumberField.setTextColor(disabledColor);
		securityCodeField = (EditText) findViewById(R.id.mSecurityCodeET);
		securityCodeField.setEnabled(false);
		securityCodeField.setFocusable(false);
		securityCodeField.setTextColor(disabledColor);
		expiryDateText = (TextView) findViewById(R.id.mExpiryDateTV);
		expiryDateText.setEnabled(false);
		securityCodeField.setFocusable(false);
		expiryDateText.setTextColor(disabledColor);
		billingAddressText = (TextView) findViewById(R.id.mBillingValueAddressTV);

		if (creditCard != null) {
			labelField.setText(creditCard.getCcLabel().trim());
			// The number is shown as three masked groups followed by getCcNumber's text, and the
			// security code always as "***".
			cardNumberField.setText("**** **** **** " + creditCard.getCcNumber());
			securityCodeField.setText("***");
			String expiryDateData = "";
			// The expiry is shown as month/year only when both parts are non-empty, and is blank
			// otherwise.
			if (creditCard.getCcExpmonth().length() != 0 && creditCard.getCcExpyear().length() != 0) {
				expiryDateData = creditCard.getCcExpmonth() + "/" + creditCard.getCcExpyear();
			}
			expiryDateText.setText(expiryDateData);

			// The billing display uses the same five-line format as onActivityResult.
			AddressbookModel billingAddress = creditCard.getAddressbookBean();
			if (billingAddress != null) {
				String phone = ActivityUtils.formatPhoneNumber(creditCard.getAddressbookBean().getPhoneNumberCell());

				String output = creditCard.getAddressbookBean().getFirstName() + " " + creditCard.getAddressbookBean().getLastName() + "\n" + creditCard.getAddressbookBean().getAddressLine1() + "," + creditCard.getAddressbookBean().getAddressLine2() + "\n" + creditCard.getAddressbookBean().getCity() + ", "
						+ creditCard.getAddressbookBean().getState() + " ," + creditCard.getAddressbookBean().getZipcode() + "\n" + phone + "\n" + creditCard.getAddressbookBean().getCountry();

				billingAddressText.setText(output);
			}
		}

		billingAddressLayout = (LinearLayout) findViewById(R.id.mBillingAddressTL);
		billingAddressLayout.setOnClickListener(clickListener);
		saveButton = (Button) findViewById(R.id.mSaveCreditCardBtn);
		saveButton.setOnClickListener(clickListener);
		mandatoryFieldsText = (TextView) findViewById(R.id.mFieldsMandatoryTV);

		// The watchers are attached after the initial text is set, so they do not run for it; the
		// call below sets the button's starting state instead.
		labelField.addTextChangedListener(textWatcher);
		billingAddressText.addTextChangedListener(textWatcher);
		labelField.addTextChangedListener(new ColorResetWatcher(labelField));
		updateSaveButtonState();
	}

}
