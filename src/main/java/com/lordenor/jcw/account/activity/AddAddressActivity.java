/*
 * Collects a new US address, validates it on the device and sends it to the account service, with
 * a state picker and a use tax note as side features. onCreate picks the layout from the
 * "navigation_flow" extra, binds the fields and builds the clickable tax note. The state field
 * opens a context menu filled from AddressBookAtivity.statesCache; selectedState and menuOpen
 * carry the field's text across opening and closing that menu. The static helpers take the
 * activity as a parameter and send the add address or article requests, and the replies come back
 * through showResult. In showResult, result 7002 ends the screen with a result, 7010 fills city
 * and state from a zip lookup, and 7017 shows the tax HTML.
 */
package com.lordenor.jcw.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.CityStateBean;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ColorResetWatcher;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity to add new address in to address book. This screen contains
 * multiple edit text boxes to enter the address details and save them
 * through service call.  
 *
 */

public class AddAddressActivity extends BaseActivity implements ResultView {

	public static final String TAG = "JCWApp:" + AddAddressActivity.class.getSimpleName();

	EditText labelEdit;// mLableET;
	EditText firstNameEdit;// mFirstNameET;
	EditText lastNameEdit;// mLastNameET;
	EditText companyEdit;// mCompanyET;
	EditText address1Edit;// mAddress1ET;
	EditText address2Edit;// mAddress2ET;
	EditText zipCodeEdit; // mZipCodeET;
	EditText cityEdit; // mCityET;
	EditText stateEdit;// mStateET;
	EditText phoneEdit;// mPhoneNoET;
	TextView mandatoryText;
	private Button saveButton;

	/**
	 * Holds the state field's text while the menu is open; onContextMenuClosed writes it back,
	 * either as saved before opening or as replaced by the chosen item.
	 */
	String selectedState;
	
	/**
	 * Guards against opening the state menu again until onContextMenuClosed resets it.
	 */
	boolean menuOpen = false;
	
	private RelativeLayout taxLayout;
	
	/**
	 * Comes from Boolean.parseBoolean, so only the text "true" in any letter case enables it; any
	 * other value, null included, gives false.
	 */
	private boolean taxEnabled = false;
	
	protected int mode;

	/** Add address service operation */
	private final String addAddressOperation = "addMyAccountAddress";
	
	/** Article data service operation */
	private final String getArticleOperation = "getArticleData";
	
	private String defaultAddressKey = "MAKE_DEFAULT_ADRESS";

	/**
	 * Fallback HTML shown when a 7017 result carries no text; a non-null result replaces it and is
	 * kept for later requests.
	 */
	private String taxHtml = "<p>Tax information is not available.</p>";

	private TextView taxText;

	ScrollView scrollView;

	private TextWatcher phoneWatcher = new AddAddressTextWatcher(this);

	private View.OnFocusChangeListener stateFocusListener = new AddAddressFocusListener(this);

	private View.OnClickListener clickListener = new AddAddressClickListener(this);

	public AddAddressActivity() {
		super(true);
	}

	/**
	 * Used when there is no "navigation_flow" extra or its value is INTENT_ADDRESS; this path uses
	 * the base layout with the title bar, and the address bar is hidden.
	 */
	private void setupAddressLayout() {
		setTitle(R.string.add_address);
		setupLayout(R.layout.activity_add_address, R.layout.title_text_button);
		RelativeLayout addressBarlayout = (RelativeLayout) findViewById(R.id.top_address_bar);
		addressBarlayout.setVisibility(View.GONE);
		/**Removing the back button*/
		((Button) findViewById(R.id.leftImageButton)).setVisibility(View.INVISIBLE);
	}

	/**
	 * Opens the state picker context menu, keeping the current state text
	 * so it can be restored when the menu closes.
	 */
	static void showStateMenu(AddAddressActivity activity, View view) {
		// Does nothing when the cache is empty or a menu is already open; the field is cleared
		// before the menu opens, and closing the menu without a choice restores the saved text.
		if (AddressBookAtivity.statesCache.size() != 0 && !activity.menuOpen) {
			activity.menuOpen = true;
			activity.selectedState = activity.stateEdit.getText().toString();
			activity.stateEdit.setText("");
			view.showContextMenu();
		}
	}

	/** Requests the use tax article from the service. */
	static void requestTaxInfo(AddAddressActivity activity) {
		// The body asks for the "/usetax" article; the reply arrives in showResult as result 7017.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		JSONObject dataJsonObj = null;
		try {
			dataJsonObj = new JSONObject();
			dataJsonObj.put("site", "portal.example");
			dataJsonObj.put("uri", "/usetax");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("op", activity.getArticleOperation));
		params.add(new BasicNameValuePair("data", dataJsonObj.toString()));
		new AccountService(activity).getArticleData(AppConfig.articleUrl, params);
	}

	/**
	 * Validates the mandatory address fields and sends the add address
	 * request; otherwise shows the mandatory fields message.
	 */
	static void saveAddress(AddAddressActivity activity) {
		// The message is hidden first, so a failing pass shows it again at the end and a passing
		// pass leaves it hidden.
		activity.mandatoryText.setVisibility(View.GONE);
		String labelVal = activity.labelEdit.getText().toString().trim();
		String firstnameVal = activity.firstNameEdit.getText().toString().trim();
		String lastNameVal = activity.lastNameEdit.getText().toString().trim();
		// Company and the second address line are optional, so they are trimmed but not checked;
		// the request reads them again from the fields.
		activity.companyEdit.getText().toString().trim();
		String address1Val = activity.address1Edit.getText().toString().trim();
		activity.address2Edit.getText().toString().trim();
		String cityVal = activity.cityEdit.getText().toString().trim();
		String zipCodeVal = activity.zipCodeEdit.getText().toString().trim();
		String stateVal = activity.stateEdit.getText().toString().trim();
		String phoneVal = activity.phoneEdit.getText().toString().trim();
		int color = activity.getResources().getColor(R.color.Red);
		boolean isValid = true;
		if (labelVal.length() == 0) {
			activity.labelEdit.setHintTextColor(color);
			isValid = false;
		}
		if (firstnameVal.length() == 0) {
			activity.firstNameEdit.setHintTextColor(color);
			isValid = false;
		}
		if (lastNameVal.length() == 0) {
			activity.lastNameEdit.setHintTextColor(color);
			isValid = false;
		}
		if (address1Val.length() == 0) {
			activity.address1Edit.setHintTextColor(color);
			isValid = false;
		}
		// A zip code of 1 to 4 characters turns the typed text red, an empty one turns the hint
		// red, and 5 or more characters pass; for example "1234" fails with red text.
		if (zipCodeVal.length() < 5 && zipCodeVal.length() != 0) {
			activity.zipCodeEdit.setTextColor(color);
			isValid = false;
		} else if (zipCodeVal.length() == 0) {
			activity.zipCodeEdit.setHintTextColor(color);
			isValid = false;
		}
		if (cityVal.length() == 0) {
			activity.cityEdit.setHintTextColor(color);
			isValid = false;
		}
		if (stateVal.length() == 0) {
			activity.stateEdit.setHintTextColor(color);
			isValid = false;
		}
		/* a non-empty phone number needs at least 10 digits */
		String phoneDigits = phoneVal.trim().replaceAll("[^0-9]+", "");
		// Only digits count: "12-34" gives "1234", length 4, which is under 10 and fails; an entry
		// such as "--" has no digits and falls to the next branch.
		int minPhoneLength = phoneDigits.length() != 0 ? 10 : 0;
		if (phoneDigits.length() < minPhoneLength && phoneDigits.length() != 0) {
			activity.phoneEdit.setTextColor(color);
			isValid = false;
		} else if (phoneDigits.length() == 0) {
			activity.phoneEdit.setTextColor(color);
			activity.phoneEdit.setHintTextColor(color);
			isValid = false;
		}
		if (isValid) {
			activity.mandatoryText.setVisibility(View.GONE);
			activity.setSoftInputAdjust();
			// The city is URL-encoded in UTF-8, and then '+' is turned back into spaces: "San
			// José" becomes "San+Jos%C3%A9" and then "San Jos%C3%A9", while a typed "+" stays as
			// "%2B".
			String cityName = activity.cityEdit.getText().toString();
			try {
				cityName = URLEncoder.encode(cityName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String encodedCity = cityName.replace("+", " ");
			List<NameValuePair> params = new LinkedList<NameValuePair>();
			JSONObject dataJsonObj = new JSONObject();
			try {
				dataJsonObj.put("customer_id", UserPreferences.getUserDetails(activity).getUserID());
				// Apart from the city, the values are sent as typed, not trimmed as in the checks
				// above.
				dataJsonObj.put("label", activity.labelEdit.getText().toString());
				dataJsonObj.put("first_name", activity.firstNameEdit.getText().toString());
				dataJsonObj.put("last_name", activity.lastNameEdit.getText().toString());
				dataJsonObj.put("company", activity.companyEdit.getText().toString());
				dataJsonObj.put("address_line_1", activity.address1Edit.getText().toString());
				dataJsonObj.put("address_line_2", activity.address2Edit.getText().toString());
				dataJsonObj.put("city", encodedCity);
				dataJsonObj.put("state", activity.stateEdit.getText().toString());
				dataJsonObj.put("zipcode", activity.zipCodeEdit.getText().toString());
				// The country is always sent as "US".
				dataJsonObj.put("country", "US");
				dataJsonObj.put("phone_number", activity.phoneEdit.getText().toString());
				AppLog.debug(TAG, "dataJsonObj" + dataJsonObj.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.add(new BasicNameValuePair("op", activity.addAddressOperation));
			params.add(new BasicNameValuePair("data", dataJsonObj.toString()));
			new AccountService(activity).addAddressToAccount(AppConfig.accountUrl, params);
			return;
		}
		// On failure the view scrolls to the top and the focus goes to the first field, so the
		// marked fields and the message can be seen.
		activity.mandatoryText.setVisibility(View.VISIBLE);
		activity.scrollView.scrollTo(0, 0);
		activity.labelEdit.requestFocus();
	}

	@Override
	public final void showResult(OperationalResult result) {
		// Runs for every result code before the switch.
		setSoftInputAdjust();
		switch (result.getResultCode()) {

		case 7002:

			// The bean is cast to String; a non-null value reports success. The result code 23 and
			// the "ADD_ADDRESS_SUCCESS" extra go back to the caller before the screen closes.
			String addAdressModel = (String) result.getBundle().getSerializable("RESULTCODEBEAN");
			Intent data = new Intent();
			if (addAdressModel != null) {
				data.putExtra("ADD_ADDRESS_SUCCESS", true);
			} else {
				data.putExtra("ADD_ADDRESS_SUCCESS", false);
			}
			setResult(23, data);
			this.finish();
			break;
			
			case 7010:
				// A null bean gives the results_not_available alert. Otherwise the country must
				// match the United_States string, ignoring case, and city and state must both be
				// non-empty before the fields are filled; if not, focus returns to the zip field
				// with the invalid zipcode alert.
				CityStateBean citystatebean = (CityStateBean) result.getBundle().getSerializable("RESULTCODEBEAN");
				if(citystatebean!=null){
					
					String country=citystatebean.getCountry();
					String city=citystatebean.getCity();
					String state=citystatebean.getState();
					
					if(country.equalsIgnoreCase(getString(R.string.United_States))&&country.length()>0&&state.length()!=0&&city.length()!=0){
						cityEdit.setText(city);
						stateEdit.setText(state);
						phoneEdit.requestFocus();				
						phoneEdit.setSelection(phoneEdit.getText().toString().trim().length());
						
					}else{
						zipCodeEdit.requestFocus();
						showAlert(this.getResources().getString(R.string.message), getString(R.string.invalid_zipcode_message), false);
					}
				}else{
					showAlert(this.getResources().getString(R.string.message), this.getResources().getString(R.string.results_not_available), false);
				}
				
			break;
			
			case 7017:
				// The same bundle key is read twice: once to check for null and once to take the
				// HTML text.
				if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
					taxHtml = (String) result.getBundle().getSerializable("RESULTCODEBEAN");
				}
				showWebAlert(this, taxHtml);
			break;
			default:
				break;

		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		// Returns before calling super, so with an empty cache the menu gets no header or items.
		if (AddressBookAtivity.statesCache.size() == 0) {
			return;
		}

		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("State");
		// Removes the input method switch item that an editable text field may add to its context
		// menu.
		menu.removeItem(android.R.id.switchInputMethod);

		Set<Entry<String,String>> entrSet=AddressBookAtivity.statesCache.entrySet();
		 Iterator<Entry<String, String>> it = entrSet.iterator();
		 while (it.hasNext()) {
		   Map.Entry<String,String> pairs = (Map.Entry<String, String>)it.next();
		   
			String keys=pairs.getKey();
			String values=pairs.getValue();
			// Each state value is added with item id 0, so the chosen item is known only by its
			// title; the keys are only printed to standard output.
			menu.add(0, 0, 0, values);
			System.out.println(keys+ " => "+values);
		   }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		phoneEdit.requestFocus();
		phoneEdit.setSelection(phoneEdit.getText().toString().trim()
				.length());
		// The title chosen here is written into the state field when onContextMenuClosed runs.
		selectedState = item.getTitle().toString();
		AddressBookAtivity.statesCache.get(selectedState);
		return true;
	}

	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		// Resets the guard so the next tap can open the menu, then writes back the chosen or the
		// saved state.
		menuOpen = false;
		stateEdit.setText(selectedState);
		phoneEdit.requestFocus();
		phoneEdit.setSelection(phoneEdit.getText().toString().trim().length());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A "navigation_flow" extra with any value other than INTENT_ADDRESS (letter case ignored)
		// sets the layout directly with the address bar shown; every other case goes through
		// setupAddressLayout.
		if (this.getIntent() != null
				&& this.getIntent().hasExtra("navigation_flow")
				&& !this.getIntent().getStringExtra("navigation_flow")
						.equalsIgnoreCase("INTENT_ADDRESS")) {
			setContentView(R.layout.activity_add_address);
			RelativeLayout addressBarlayout = (RelativeLayout) findViewById(R.id.top_address_bar);
			addressBarlayout.setVisibility(View.VISIBLE);
		} else {
			setupAddressLayout();
		}
		/*omniture*/
		OmnitureTracker.getInstance().trackPage(
				getString(R.string.address_book_add_address),
				getString(R.string.my_account_page), getString(R.string.my_account_page),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(), "", "");
		
		labelEdit = (EditText) findViewById(R.id.mLableET);
		firstNameEdit = (EditText) findViewById(R.id.mFirstNameET);
		lastNameEdit = (EditText) findViewById(R.id.mLastNameET);
		companyEdit = (EditText) findViewById(R.id.mCompanyET);
		address1Edit = (EditText) findViewById(R.id.mAddress1ET);
		address2Edit = (EditText) findViewById(R.id.mAddress2ET);
		zipCodeEdit = (EditText) findViewById(R.id.mZipCodeET);
		cityEdit = (EditText) findViewById(R.id.mCityET);
		stateEdit = (EditText) findViewById(R.id.mStateET);
		
		taxLayout = (RelativeLayout)findViewById(R.id.taxLayout);
		taxEnabled = Boolean.parseBoolean(AppConfig.salesTaxActive);
		
		if (taxEnabled){
			taxLayout.setVisibility(View.VISIBLE);
		}else{
			taxLayout.setVisibility(View.GONE);
		}
		
		taxText = (TextView) findViewById(R.id.taxText);
		taxText.setMovementMethod(LinkMovementMethod.getInstance());
		// The note is the configured message followed by the text the layout already holds.
		String taxNote = AppConfig.taxUnavailableMessage + taxText.getText().toString();
		SpannableString spannableTxt = new SpannableString(taxNote);
		// The span starts 4 characters before the last space and covers 9 characters: if the last
		// space is at index 20, url starts at 16 and the span covers indices 16 to 24, unless the
		// same text appears earlier in the note.
		String url = taxNote.substring(taxNote.lastIndexOf(" ") - 4);
		int spanStart = taxNote.indexOf(url);
		int spanEnd = taxNote.indexOf(url) + 9;
		// The LinkMovementMethod set above is what lets the TextView deliver taps to clickable
		// spans.
		spannableTxt.setSpan(new AddAddressLinkSpan(this), spanStart, spanEnd, 0);
		taxText.setText(spannableTxt, TextView.BufferType.SPANNABLE);
		
		phoneEdit = (EditText) findViewById(R.id.mPhoneNoET);
		scrollView = (ScrollView) findViewById(R.id.mScrollView);
		mandatoryText = (TextView) findViewById(R.id.mFieldsMandatoryTV);

		// Without this registration, showContextMenu on the state field would not reach
		// onCreateContextMenu.
		registerForContextMenu(stateEdit);

		// The same listener instance also serves the save button below.
		stateEdit.setOnClickListener(clickListener);
		stateEdit.setOnFocusChangeListener(stateFocusListener);
		
		labelEdit.addTextChangedListener(new ColorResetWatcher(labelEdit));
		firstNameEdit
				.addTextChangedListener(new ColorResetWatcher(firstNameEdit));
		lastNameEdit.addTextChangedListener(new ColorResetWatcher(lastNameEdit));
		address1Edit.addTextChangedListener(new ColorResetWatcher(address1Edit));
		zipCodeEdit.addTextChangedListener(new ColorResetWatcher(zipCodeEdit));
		cityEdit.addTextChangedListener(new ColorResetWatcher(cityEdit));
		stateEdit.addTextChangedListener(new ColorResetWatcher(stateEdit));
		// The phone field gets its own watcher instead of a ColorResetWatcher.
		phoneEdit.addTextChangedListener(phoneWatcher);

		/** setting screen title */
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(getString(R.string.add_address));

		saveButton = ((Button) findViewById(R.id.mSaveBtn));
		saveButton.setOnClickListener(clickListener);

	}
}
