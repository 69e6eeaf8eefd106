/*
 * Edits one saved address passed in through the intent under "selectedAddressModel", and sends
 * either an update or a delete to the account service. onCreate fills the fields from that model
 * and wires the listeners. The save button runs validateAndUpdateAddress, which marks empty or
 * short fields in red and posts only when every check passes. The state field opens a context menu
 * built from AddressBookAtivity.statesCache, and showStateMenu, onContextItemSelected and
 * onContextMenuClosed share pendingState and stateMenuShowing. Service replies come back through
 * showResult, which either returns a result to the caller and finishes, or fills city and state
 * from a lookup result.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.model.CityStateBean;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.ColorResetWatcher;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements ResultView {
	public static final String TAG = "ShopApp:"
			+ EditAddressActivity.class.getSimpleName();
	/**
	 * Operation names sent as the "op" parameter, next to the JSON "data" parameter, in the update
	 * and delete requests.
	 */
	private final String deleteOp = "deleteMyAccountAddress";
	private final String updateOp = "updateMyAccountAddress";
	/**
	 * Address being edited, read from the intent in onCreate. It supplies address_id for both
	 * requests and, after a delete, tells whether it was the shipping address.
	 */
	AddressbookModel selectedAddress;
	private final String selectedAddressKey = "selectedAddressModel";
	EditText labelField;
	EditText firstNameField;
	EditText lastNameField;
	EditText companyField;
	EditText address1Field;
	EditText address2Field;
	EditText zipCodeField;
	EditText cityField;
	EditText stateField;
	EditText phoneField;
	ScrollView scrollView;
	TextView mandatoryFieldsText;
	private Button saveButton;
	/**
	 * Length of the phone text after newlines and spaces are stripped; phoneWatcher sets it after
	 * each reformat.
	 */
	int counter = 0;
	/**
	 * True while the state menu is open, so a click and a focus change on the state field do not
	 * open it twice; onContextMenuClosed clears it.
	 */
	boolean stateMenuShowing = false;
	private RelativeLayout topAddressBar;

	public EditAddressActivity() {
		super(true);
	}

	private TextWatcher phoneWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			String phoneStr = phoneField.getText().toString();
			String string = phoneStr;
			// Newlines and spaces are stripped before formatting, so a pasted "555 123 4567"
			// reaches formatPhoneNumber as "5551234567".
			string = string.replace("\n", "");

			// An empty field is left alone, so clearing the phone text does not trigger a
			// reformat.
			if (string.length() > 0) {
				string = string.replace(" ", "");
				// Detach while reformatting so setText does not re-enter this watcher
				phoneField.removeTextChangedListener(this);
				phoneField.setText(ActivityUtils.formatPhoneNumber(string));
				// Moves the cursor to the end of the reformatted text, so typing continues after
				// it.
				phoneField.setSelection(phoneField.getText().length());
				phoneField.addTextChangedListener(this);

				counter = string.length();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	/**
	 * State text held while the menu is open. It starts as the previous value when the menu opens,
	 * is replaced by the chosen title on selection, and is written back to the field when the menu
	 * closes.
	 */
	String pendingState;

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// The zip code field has this listener too, but only the state field gaining focus
			// does anything.
			if (view.getId() == R.id.mStateET && hasFocus) {
				showStateMenu(view);
			}
		}
	};
	/**
	 * Shared by the state field and the save button. The delete button asks first, through
	 * EditAddressClickListener.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.mStateET:
				showStateMenu(v);
				break;
			case R.id.mDeleteButton:
				deleteSelectedAddress();
				break;
			case R.id.mSaveBtn:
				validateAndUpdateAddress();
				break;

			default:
				break;
			}

		}

	};

	// Keeps the current state so it can be restored if the menu closes without a choice
	void showStateMenu(View view) {
		// When the cache is empty no menu opens and the field keeps its text.
		if (AddressBookAtivity.statesCache.size() != 0 && !stateMenuShowing) {
			stateMenuShowing = true;
			pendingState = stateField.getText().toString();
			// The field is cleared before the menu appears; if no item is picked,
			// onContextMenuClosed writes pendingState, the old value, back.
			stateField.setText("");
			view.showContextMenu();
		}
	}

	void validateAndUpdateAddress() {
		String label = labelField.getText().toString().trim();
		String firstName = firstNameField.getText().toString().trim();
		String lastName = lastNameField.getText().toString().trim();
		String address1 = address1Field.getText().toString().trim();
		String city = cityField.getText().toString().trim();
		String zipCode = zipCodeField.getText().toString().trim();
		String state = stateField.getText().toString().trim();
		String phone = phoneField.getText().toString().trim();
		int errorColor = getResources().getColor(R.color.Red);
		boolean valid;
		// Every check runs, and each failing one sets valid to false and turns its field red, so
		// all missing fields are marked at once rather than only the first.
		if (label.length() == 0) {
			labelField.setHintTextColor(errorColor);
			valid = false;
		} else {
			valid = true;
		}
		if (firstName.length() == 0) {
			firstNameField.setHintTextColor(errorColor);
			valid = false;
		}
		if (lastName.length() == 0) {
			lastNameField.setHintTextColor(errorColor);
			valid = false;
		}
		if (address1.length() == 0) {
			address1Field.setHintTextColor(errorColor);
			valid = false;
		}
		// A zip code needs at least five characters
		if (zipCode.length() < 5 && zipCode.length() != 0) {
			// Text that is too short turns the text red, while an empty field turns the hint red
			// instead. "1234" fails, while "12345" and longer values such as "12345-6789" pass,
			// since only a minimum is checked.
			zipCodeField.setTextColor(errorColor);
			valid = false;
		} else if (zipCode.length() == 0) {
			zipCodeField.setHintTextColor(errorColor);
			valid = false;
		}
		if (city.length() == 0) {
			cityField.setHintTextColor(errorColor);
			valid = false;
		}
		if (state.length() == 0) {
			stateField.setHintTextColor(errorColor);
			valid = false;
		}
		// A phone number needs ten digits
		String phoneDigits = phone.trim().replaceAll("[^0-9]+", "");
		// Only digits count: "555-123-4567" gives ten digits and passes, "555-1234" gives seven
		// and fails with red text, and an empty field fails with red text and a red hint.
		int minPhoneLength = phoneDigits.length() != 0 ? 10 : 0;
		if (phoneDigits.length() < minPhoneLength && phoneDigits.length() != 0) {
			phoneField.setTextColor(errorColor);
			valid = false;
		} else if (phoneDigits.length() == 0) {
			phoneField.setTextColor(errorColor);
			phoneField.setHintTextColor(errorColor);
			valid = false;
		}

		if (valid) {
			mandatoryFieldsText.setVisibility(View.GONE);
			List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
			String encodedCity = cityField.getText().toString();
			try {
				encodedCity = URLEncoder.encode(encodedCity, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			// URLEncoder turns spaces into "+" and this line turns them back. So "St. Louis" goes
			// out unchanged while other characters stay percent-encoded, e.g. "O'Fallon" becomes
			// "O%27Fallon". A literal "+" was already encoded as "%2B" and is not affected.
			encodedCity = encodedCity.replace("+", " ");
			JSONObject dataJsonObj = new JSONObject();
			try {
				dataJsonObj.put("city", encodedCity);
				dataJsonObj.put("label", labelField.getText().toString());
				dataJsonObj.put("address_line_1", address1Field.getText()
						.toString());
				dataJsonObj.put("state", stateField.getText().toString());
				dataJsonObj.put("customer_id", UserPreferences
						.getUserDetails(EditAddressActivity.this).getUserID());
				dataJsonObj.put("first_name", firstNameField.getText()
						.toString());
				dataJsonObj.put("company", companyField.getText().toString());
				dataJsonObj.put("address_line_2", address2Field.getText()
						.toString());
				dataJsonObj.put("zipcode", zipCodeField.getText().toString());
				dataJsonObj.put("address_id", selectedAddress.getAddressId());
				dataJsonObj.put("last_name", lastNameField.getText()
						.toString());
				dataJsonObj.put("country", "US");
				// Only dashes are removed from the phone text; any other non-digit characters in
				// the field are sent as they are.
				dataJsonObj.put("phone_number", phoneField.getText()
						.toString().replace("-", ""));
				AppLog.log(TAG, "dataJsonObj" + dataJsonObj.toString());
			} catch (JSONException e1) {
				// A JSONException is only printed, and the request is still sent with whatever
				// fields were put before it.
				e1.printStackTrace();
			}

			paramsList.add(new BasicNameValuePair("op", updateOp));
			paramsList.add(new BasicNameValuePair("data", dataJsonObj
					.toString()));
			new AccountService(EditAddressActivity.this).updateAddress(
					AppConfig.accountUrl, paramsList, false);
			// Returning here skips the error display below, which runs only when a check failed.
			return;
		}
		mandatoryFieldsText.setVisibility(View.VISIBLE);
		// Scrolls to the top and focuses the label field so the mandatory-fields notice is in
		// view.
		scrollView.scrollTo(0, 0);
		labelField.requestFocus();
	}

	/**
	 * Sends only the customer id and the address id; showResult handles the reply.
	 */
	void deleteSelectedAddress() {
		this.setSoftInputAdjust();
		List<NameValuePair> paramsList = new LinkedList<NameValuePair>();
		JSONObject dataJsonObj = new JSONObject();
		try {
			dataJsonObj.put("customer_id", UserPreferences
					.getUserDetails(EditAddressActivity.this).getUserID());
			dataJsonObj.put("address_id", selectedAddress.getAddressId());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		paramsList.add(new BasicNameValuePair("op", deleteOp));
		paramsList.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		new AccountService(EditAddressActivity.this).deleteAddress(
				AppConfig.accountUrl, paramsList);
	}

	@Override
	public void showResult(OperationalResult operationalResult) {
		this.setSoftInputAdjust();
		Intent resultIntent;
		switch (operationalResult.getResultCode()) {

		// The caller gets 22 for an update and 21 for a delete, each with a different extra, so it
		// has to tell them apart by result code.
		case 7008:
			AppLog.log(TAG, "address updation succesfully");
			resultIntent = new Intent();
			resultIntent.putExtra("EDIT_ADDRESS_SUCCESS", true);
			setResult(22, resultIntent);
			finish();
			break;

		case 7005:
			AppLog.log(TAG, "address deleted succesfully");

			resultIntent = new Intent();
			// DELETE_STATUS_DEFALUT_ADDRESS tells the caller whether the removed address had its
			// shipping flag set to "Y", in any case.
			if (selectedAddress.getShippingAddress().equalsIgnoreCase("Y")) {
				resultIntent.putExtra("DELETE_STATUS_DEFALUT_ADDRESS", true);
			} else {
				resultIntent.putExtra("DELETE_STATUS_DEFALUT_ADDRESS", false);

			}

			setResult(21, resultIntent);
			finish();
			break;

		case 7010:

			Bundle bundle = operationalResult.getBundle();

			CityStateBean resultCodeBean = (CityStateBean) bundle
					.getSerializable("RESULTCODEBEAN");

			// The city and state fields are filled only when the bean's country matches the
			// United_States string (ignoring case) and both city and state are non-empty.
			// Otherwise an invalid-zip alert is shown, and a missing bean gives a
			// results-not-available alert.
			if (resultCodeBean != null) {

				String country = resultCodeBean.getCountry();
				String city = resultCodeBean.getCity();
				String state = resultCodeBean.getState();

				if (country.equalsIgnoreCase(getString(R.string.United_States))
						&& country.length() > 0 && state.length() != 0
						&& city.length() != 0) {
					cityField.setText(city);
					stateField.setText(state);
					// Moves on to the phone field, with the cursor at the end of its trimmed text.
					phoneField.requestFocus();
					phoneField.setSelection(phoneField.getText().toString()
							.trim().length());
				} else {
					showAlert("",
							getString(R.string.invalid_zipcode_message), false);
				}

			} else {
				showAlert(
						getResources().getString(R.string.message),
						getResources().getString(
								R.string.results_not_available), false);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only the title is kept, since every menu item is added with id 0; onContextMenuClosed
		// writes the field.
		phoneField.requestFocus();
		phoneField.setSelection(phoneField.getText().toString().trim().length());

		pendingState = item.getTitle().toString();

		return true;
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		stateMenuShowing = false;
		// Runs after a selection and after a dismissal alike, so the field ends up with either the
		// chosen state or the value it had before the menu opened.
		stateField.setText(pendingState);
		phoneField.requestFocus();
		phoneField.setSelection(phoneField.getText().toString().trim().length());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fields are filled from selectedAddress at the end of onCreate, so the intent has to
		// carry it.
		if (getIntent() != null) {
			selectedAddress = (AddressbookModel) getIntent()
					.getSerializableExtra(selectedAddressKey);
		}
		// A navigation_flow extra other than "INTENT_ADDRESS" (compared ignoring case) uses the
		// plain layout, shows the top address bar and wires no delete button. With no extra, or
		// with that value, the title bar with a delete button is used and the top bar is hidden.
		if (getIntent() != null
				&& getIntent().hasExtra("navigation_flow")
				&& !getIntent().getStringExtra("navigation_flow")
						.equalsIgnoreCase("INTENT_ADDRESS")) {
			setContentView(R.layout.activity_add_address);

			this.topAddressBar = (RelativeLayout) this
					.findViewById(R.id.top_address_bar);
			this.topAddressBar.setVisibility(View.VISIBLE);
		} else {
			this.setTitle(R.string.edit_address);
			this.setupLayout(R.layout.activity_add_address,
					R.layout.title_text_delete);
			this.topAddressBar = (RelativeLayout) this
					.findViewById(R.id.top_address_bar);
			this.topAddressBar.setVisibility(View.GONE);

			ImageButton deleteButton = (ImageButton) findViewById(R.id.mDeleteButton);
			deleteButton.setOnClickListener(new EditAddressClickListener(this));
		}

		OmnitureTracker.getInstance().trackPage(
				getString(R.string.address_book_edit_address),
				getString(R.string.my_account_page),
				getString(R.string.my_account_page),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(), "", "");

		TextView backText = (TextView) this.findViewById(R.id.titleText);
		backText.setText(this.getResources().getString(R.string.edit_address));

		labelField = (EditText) findViewById(R.id.mLableET);
		firstNameField = (EditText) findViewById(R.id.mFirstNameET);
		lastNameField = (EditText) findViewById(R.id.mLastNameET);
		companyField = (EditText) findViewById(R.id.mCompanyET);
		address1Field = (EditText) findViewById(R.id.mAddress1ET);
		address2Field = (EditText) findViewById(R.id.mAddress2ET);
		zipCodeField = (EditText) findViewById(R.id.mZipCodeET);
		cityField = (EditText) findViewById(R.id.mCityET);
		stateField = (EditText) findViewById(R.id.mStateET);
		phoneField = (EditText) findViewById(R.id.mPhoneNoET);
		mandatoryFieldsText = (TextView) findViewById(R.id.mFieldsMandatoryTV);
		scrollView = (ScrollView) this.findViewById(R.id.mScrollView);

		// The state field gets a context menu, a click listener and a focus listener, so either a
		// tap or moving focus into it opens the state list.
		registerForContextMenu(stateField);
		stateField.setOnClickListener(clickListener);
		stateField.setOnFocusChangeListener(focusListener);
		zipCodeField.setOnFocusChangeListener(focusListener);

		// Required fields get a ColorResetWatcher. The phone field also gets the formatting
		// watcher.
		labelField.addTextChangedListener(new ColorResetWatcher(labelField));
		firstNameField
				.addTextChangedListener(new ColorResetWatcher(firstNameField));
		lastNameField
				.addTextChangedListener(new ColorResetWatcher(lastNameField));
		address1Field
				.addTextChangedListener(new ColorResetWatcher(address1Field));
		zipCodeField.addTextChangedListener(new ColorResetWatcher(zipCodeField));
		cityField.addTextChangedListener(new ColorResetWatcher(cityField));
		stateField.addTextChangedListener(new ColorResetWatcher(stateField));
		phoneField.addTextChangedListener(new ColorResetWatcher(phoneField));
		phoneField.addTextChangedListener(phoneWatcher);

		TextView titleText = (TextView) this.findViewById(R.id.titleText);
		titleText.setText(this.getString(R.string.edit_address));

		saveButton = (Button) this.findViewById(R.id.mSaveBtn);
		saveButton.setText("Update");
		saveButton.setOnClickListener(clickListener);

		labelField.setText(selectedAddress.getLabel());
		firstNameField.setText(selectedAddress.getFirstName());
		lastNameField.setText(selectedAddress.getLastName());
		companyField.setText(selectedAddress.getCompany());
		address1Field.setText(selectedAddress.getAddressLine1());
		address2Field.setText(selectedAddress.getAddressLine2());
		AppLog.log(TAG, "selectedBean.getPhone_number_cell()="
				+ selectedAddress.getPhoneNumberCell());
		String phoneNumber = selectedAddress.getPhoneNumberCell();
		// A missing phone is treated as empty, and dashes are removed before formatting.
		if (phoneNumber == null) {
			phoneNumber = "";
		}
		phoneNumber = phoneNumber.replace("-", "");

		// phoneWatcher is already attached, so this setText also runs it, which formats the text
		// again and moves the cursor to the end.
		phoneField.setText(ActivityUtils.formatPhoneNumber(phoneNumber));
		zipCodeField.setText(selectedAddress.getZipcode());
		stateField.setText(selectedAddress.getState());
		cityField.setText(selectedAddress.getCity());

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// With an empty cache no menu is built, matching the check in showStateMenu.
		if (AddressBookAtivity.statesCache.size() != 0) {
			super.onCreateContextMenu(menu, v, menuInfo);
			menu.setHeaderTitle("State");

			// Drops the input-method switch entry so the menu lists only states.
			menu.removeItem(android.R.id.switchInputMethod);

			for (Map.Entry<String, String> entry : AddressBookAtivity.statesCache
					.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Every item uses group 0, id 0 and order 0, so items keep the cache's iteration
				// order and a selection is known only by its title, the state value. Keys are only
				// printed.
				menu.add(0, 0, 0, value);
				System.out.println(key + " => " + value);
			}
		}

	}

}
