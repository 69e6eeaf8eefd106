/*
 * Lists the customer's saved addresses and lets the user pick, add, edit or delete one, passing a
 * picked address back to the caller. onCreate chooses a layout from the int navigation_flow extra
 * and checks a static states cache: when it is empty, it requests US states, and showResult stores
 * them and then falls through to requestAddresses; otherwise it requests addresses directly. The
 * 7004 reply fills the list, moves the default address to the front and hands the list to
 * AddressBookAdapter with addressSource. Child screens report back through onActivityResult, which
 * either forwards a selection and finishes or reloads the list. isInitialLoad makes only the first
 * request in a chain show progress.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.adapter.AddressBookAdapter;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookAtivity extends BaseActivity implements ResultView {

	public static final String logTag = "JCWApp:" + AddressBookAtivity.class.getSimpleName();
	public final String updateAddressOp = "updateMyAccountAddress";
	private final String getAddressesOp = "getMyAccountAllAddresses";
	private final String statesOp = "states";
	private ListView addressListView;
	private AddressBookAdapter addressAdapter;
	private TextView emptyAddressText;
	private RelativeLayout topAddressBar;
	private ArrayList<AddressbookModel> addresses;
	/**
	 * True when the next request should show the progress indicator; each request sets it false
	 * and the 7004 reply sets it true again, so a states-then-addresses chain shows a single
	 * indicator.
	 */
	private boolean isInitialLoad = true;
	/**
	 * Static, so once fetched the states stay cached across instances of this screen, and a
	 * non-empty cache skips the states request.
	 */
	public static TreeMap<String, String> statesCache;
	private Button backButton;

	/**
	 * Passed to the adapter and to the add-address screen; it stays "INTENT_ADDRESS" for any
	 * navigation_flow value other than 1, 2 and 5.
	 */
	String addressSource = "INTENT_ADDRESS";

	/**
	 * selectResultCode goes back to the caller with a chosen address; addAddressRequestCode is
	 * used when starting the add-address screen.
	 */
	public int selectResultCode = 10;
	public int addAddressRequestCode = 11;

	public AddressBookAtivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			// Flows 1 and 2 use the bare layout with the top address bar; any other value,
			// including a missing extra (-1), gets the title-bar layout.
			if (getIntent().getIntExtra("navigation_flow", -1) == 1 || getIntent().getIntExtra("navigation_flow", -1) == 2) {
				setContentView(R.layout.activity_addressbook);
				topAddressBar = (RelativeLayout) findViewById(R.id.top_address_bar);
				topAddressBar.setVisibility(View.VISIBLE);
				setAddressSource(getIntent().getIntExtra("navigation_flow", -1));
			} else {
				setTitle(R.string.addressbook);
				setupLayout(R.layout.activity_addressbook, R.layout.title_text_button);
				setAddressSource(getIntent().getIntExtra("navigation_flow", -1));
				topAddressBar = (RelativeLayout) findViewById(R.id.top_address_bar);
				topAddressBar.setVisibility(View.GONE);
			}
		} else {
			setTitle(R.string.addressbook);
			setupLayout(R.layout.activity_addressbook, R.layout.title_text_button);
			topAddressBar = (RelativeLayout) findViewById(R.id.top_address_bar);
			topAddressBar.setVisibility(View.GONE);
		}
		OmnitureTracker.getInstance().trackPage(getString(R.string.address_book), getString(R.string.my_account_page), getString(R.string.my_account_page),
				new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");

		if (statesCache == null) {
			statesCache = new TreeMap<String, String>();
		}
		if (statesCache.size() != 0) {
			// skip the call , as data is already cached.
			requestAddresses();
		} else {
			// Show progress indicator
			if (isInitialLoad) {
				showProgress();
			}
			isInitialLoad = false;
			List<NameValuePair> allNameValuePair = new LinkedList<NameValuePair>();
			JSONArray countryJsonArray = new JSONArray();
			JSONObject dataJsonObj = new JSONObject();
			AccountService service;
			try {
				countryJsonArray.put(0, "US");
				// The array is put in as a string, so data becomes {"countries":"[\"US\"]"}, a
				// text value rather than a JSON array.
				dataJsonObj.put("countries", countryJsonArray.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			allNameValuePair.add(new BasicNameValuePair("op", statesOp));
			allNameValuePair.add(new BasicNameValuePair("data", dataJsonObj.toString()));
			service = new AccountService(AddressBookAtivity.this);
			// showResult's 7009 branch stores the returned states map and then requests the
			// addresses.
			service.getState(AppConfig.STATES_URL, allNameValuePair);
		}

		/**
		 * Set Title Header
		 */

		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.addressbook));
		/**
		 * Set on click listener for the left button in Header
		 */
		backButton = (Button) findViewById(R.id.leftImageButton);
		// The left header button opens the add-address screen.
		backButton.setOnClickListener(backClickListener);

		addressListView = (ListView) findViewById(R.id.mAddressListView);
		emptyAddressText = (TextView) findViewById(R.id.mNoAddressPresentTV);

	}

	private void requestAddresses() {
		if (isInitialLoad) {
			showProgress();
		}
		isInitialLoad = false;
		List<NameValuePair> allNameValuePair = new LinkedList<NameValuePair>();
		JSONObject dataJsonObj = new JSONObject();
		try {
			// The address request is keyed only by the stored customer id.
			dataJsonObj.put("customer_id", UserPreferences.getUserDetails(AddressBookAtivity.this).getUserID());
			AppLog.log(logTag, "dataJsonObj" + dataJsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		allNameValuePair.add(new BasicNameValuePair("op", getAddressesOp));
		allNameValuePair.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		AccountService service = new AccountService(AddressBookAtivity.this);
		service.getAddressbook(AppConfig.ACCOUNT_URL, allNameValuePair);
	}

	/**
	 * Maps the int flow to a source string: 1 is billing, 2 shipping and 5 credit card; any other
	 * value leaves the current source unchanged.
	 */
	private void setAddressSource(int navigation_flow) {
		switch (navigation_flow) {
		case 1:
			addressSource = "INTENT_BILLING_ADDRESS";
			break;
		case 2:
			addressSource = "INTENT_SHIPPING_ADDRESS";
			break;
		case 5:
			addressSource = "INTENT_CREDIT_CARD";
			break;
		default:
			break;
		}
	}

	/**
	 * Click Listeners
	 */

	private OnClickListener backClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoAddAddressActivity();
		}
	};


	void gotoAddAddressActivity() {
		Intent intent = new Intent(this, AddAddressActivity.class);
		// The source goes on as a string navigation_flow extra; while it is still the default, no
		// extra is sent.
		if (!addressSource.equalsIgnoreCase("INTENT_ADDRESS"))
			intent.putExtra("navigation_flow", addressSource);
		startActivityForResult(intent, addAddressRequestCode);
	}

	/**
	 * Moves the last entry whose shipping flag is "Y" to index 0 and keeps the rest in order; e.g.
	 * flags N, Y, N for A, B, C give B, A, C.
	 */
	private void moveDefaultAddressToTop() {

		int defaultAddressIndex = 0;
		for (int i = 0; i < addresses.size(); i++) {
			if (addresses.get(i).getShippingAddress().equalsIgnoreCase("Y")) {
				defaultAddressIndex = i;
			}
		}
		// Index 0 covers both "first entry is the default" and "none flagged", and neither case
		// needs a move.
		if (defaultAddressIndex > 0) {
			AddressbookModel defaultAddressModel = addresses.get(defaultAddressIndex);
			addresses.remove(defaultAddressIndex);
			addresses.add(0, defaultAddressModel);
		}
	}

	/**
	 * Resends the given address with shipping_address "Y", the flag moveDefaultAddressToTop treats
	 * as the default, and with the country fixed to "US".
	 */
	public final void updateAddress(AddressbookModel selectedAddress) {

		if (isInitialLoad) {
			showProgress();
		}
		isInitialLoad = false;
		List<NameValuePair> allNameValuePair = new LinkedList<NameValuePair>();
		AccountService service;
		JSONObject dataJsonObj = new JSONObject();

		try {
			dataJsonObj.put("city", selectedAddress.getCity());
			dataJsonObj.put("label", selectedAddress.getLabel());
			dataJsonObj.put("shipping_address", "Y");
			dataJsonObj.put("address_line_1", selectedAddress.getAddressLine1());
			dataJsonObj.put("state", selectedAddress.getState());
			dataJsonObj.put("customer_id", UserPreferences.getUserDetails(AddressBookAtivity.this).getUserID());
			dataJsonObj.put("first_name", selectedAddress.getFirstName());
			dataJsonObj.put("company", selectedAddress.getCompany());
			dataJsonObj.put("address_line_2", selectedAddress.getAddressLine2());
			dataJsonObj.put("zipcode", selectedAddress.getZipcode());
			dataJsonObj.put("address_id", selectedAddress.getAddressId());
			dataJsonObj.put("last_name", selectedAddress.getLastName());
			dataJsonObj.put("country", "US");
			dataJsonObj.put("phone_number", selectedAddress.getPhoneNumberCell());

			AppLog.log(logTag, "dataJsonObj" + dataJsonObj.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		allNameValuePair.add(new BasicNameValuePair("op", updateAddressOp));
		allNameValuePair.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		service = new AccountService(AddressBookAtivity.this);
		service.updateAddress(AppConfig.ACCOUNT_URL, allNameValuePair, true);
	}

	@Override
	public final void showResult(OperationalResult operationResultObject) {
		String dataType;
		switch (operationResultObject.getResultCode()) {
		case 7004:
			// hide progress indicator
			if (!isInitialLoad) {
				AppLog.log(logTag, "dismissProgressIndicator");
				isInitialLoad = true;
				hideProgress();
			}
			isInitialLoad = true;
			// A fresh list on each reply; a data type other than OBJECT or ARRAY leaves it empty,
			// which shows the empty-list text.
			addresses = new ArrayList<AddressbookModel>();
			dataType = (String) operationResultObject.getBundle().getSerializable("TYPEOFDATA");
			if (dataType == null) {
				emptyAddressText.setVisibility(View.VISIBLE);
				addressListView.setVisibility(View.GONE);
			} else {
				emptyAddressText.setVisibility(View.GONE);
				addressListView.setVisibility(View.VISIBLE);
				if (dataType.equalsIgnoreCase("OBJECT")) {
					AddressbookModel addressesbookModel = ((AddressbookModel) operationResultObject.getBundle().getSerializable("RESULTCODEBEAN"));
					addresses.add(addressesbookModel);

				} else if (dataType.equalsIgnoreCase("ARRAY")) {
					addresses = (ArrayList<AddressbookModel>) operationResultObject.getBundle().getSerializable("RESULTCODEBEAN");
					// move default address to top
					moveDefaultAddressToTop();
				}
				if (addresses != null && addresses.size() > 0) {
					// create Adapter and notify the UI
					addressAdapter = new AddressBookAdapter(AddressBookAtivity.this, addresses, addressSource);
					addressListView.setAdapter(addressAdapter);
				} else {
					emptyAddressText.setVisibility(View.VISIBLE);
					addressListView.setVisibility(View.GONE);
				}
			}
			break;
		case 7009:
			// With no break, control falls into 7008 after the states map is stored, so the
			// addresses are requested just as in a 7008 reply.
			statesCache = (TreeMap<String, String>) operationResultObject.getBundle().getSerializable("RESULTCODEBEAN");
			AppLog.log(logTag, "executePostAction=" + statesCache.toString());
		case 7008:
			requestAddresses();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With null data, every result code is ignored.
		if (data != null) {
			switch (resultCode) {
			// Codes 1 and 2 forward the chosen billing address (with its shipping flag) or
			// shipping address to the caller under selectResultCode and finish; if the address is
			// missing, nothing happens.
			case 1:
				AddressbookModel billingAddress = (AddressbookModel) data.getSerializableExtra("billing_address_chk");
				boolean isShipping = data.getBooleanExtra("is_shipping_address", false);
				if (billingAddress != null) {

					Intent intent = new Intent();
					intent.putExtra("billing_address_chk", (Serializable) billingAddress);
					intent.putExtra("is_shipping_address", (boolean) isShipping);
					setResult(selectResultCode, intent);
					finish();
				}
				break;
			case 2:
				AddressbookModel shippingAdress = (AddressbookModel) data.getSerializableExtra("shipping_address_chk");
				if (shippingAdress != null) {

					Intent intent = new Intent();
					intent.putExtra("shipping_address_chk", (Serializable) shippingAdress);
					setResult(selectResultCode, intent);
					finish();
				}
				break;
			default:
				break;

			}
			// The second switch runs for every code as well, but 1 and 2 match none of its cases.
			switch (resultCode) {
			case 21:
				// Deleting the default address promotes another one; any other deletion only
				// reloads the list.
				if (data.getBooleanExtra("DELETE_STATUS_DEFALUT_ADDRESS", false)) {
					ArrayList<AddressbookModel> addAddressbookModelsList = addressAdapter.getAddresses();
					int daResultListSize = addAddressbookModelsList.size();
					// When more than one address remains, the one after the deleted default is
					// promoted, or the first when the last was deleted. For example, with size 3
					// and the deleted default at 0, index 1 becomes the default.
					if (daResultListSize - 1 > 0) {
						int selectedPosition = addressAdapter.getSelectedPosition();
						AppLog.log(logTag, "addAddressbookModelsList=" + addAddressbookModelsList.toString() + "\ndeletedPosition=" + selectedPosition);
						updateAddress(addAddressbookModelsList.get(selectedPosition + 1 < daResultListSize ? selectedPosition + 1 : 0));
					} else {
						requestAddresses();

					}

				} else {
					requestAddresses();
				}
				break;

			case 22:
				// A missing extra counts as success, and the flag reset makes this reload show
				// progress.
				if (data.getBooleanExtra("EDIT_ADDRESS_SUCCESS", true)) {
					isInitialLoad = true;
					requestAddresses();
				}
				break;

			case 23:
				// A missing extra counts as success here too, and the list is reloaded.
				if (data.getBooleanExtra("ADD_ADDRESS_SUCCESS", true)) {
					requestAddresses();
				}
				break;

			}

		}
	}

}
