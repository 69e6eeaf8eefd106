/*
 * Adds a payment card to the signed-in customer's account in two server round trips. The screen
 * gets a billing address from AddressBookAtivity and a card nonce, label and type from
 * CreditCardWebActivity through onActivityResult, and keeps them in fields. The save button runs
 * validateAndSubmit, which checks the two on-screen fields and then calls submitCardToken to send
 * a createToken request built from the address, the stored user details and the nonce. showResult
 * reads the token and id from the 7018 reply and posts addMyAccountCCToken. On a 7012 reply with
 * status 2000 it sets the activity result and shows a success alert.
 */
package com.lordenor.jcw.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.model.CreateTokenModel;
import com.lordenor.jcw.account.model.UserDetail;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AddCreditCardActivity
 * @Description will call Service to add credit card to customers account.
 */
public class AddCreditCardActivity extends BaseActivity implements ResultView {

	/**
	 * Result code handed back to the caller, together with creditCardAddedKey set to true, once
	 * the card is added.
	 */
	public static int resultCodeAdded = 15;
	public final String logTag = "JCWApp:" + AddCreditCardActivity.class.getSimpleName();
	/**
	 * Order details from the "BUNDLE" extra; read only when the screen is opened from checkout,
	 * where they are used only to build the tracking product string.
	 */
	private CheckoutOrderDetailsModel checkoutBundle;
	/**
	 * Filled from the device clock in onCreate; Calendar.MONTH is zero-based, so January is stored
	 * as 0.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	
	
	private LinearLayout billingAddressLayout,cardLabelLayout;
	TextView billingAddressText, mandatoryFieldsText;
	Button saveButton;
	/**
	 * Set from the address-book result; submitCardToken and the 7018 branch read its fields, so it
	 * must be non-null before a submission.
	 */
	private AddressbookModel billingAddress;


	public final String typeCode3="3",typeCode0="0",typeCode1="1",typeCode4="4",typeCode5="5",typeCode6="6";

	public AddCreditCardActivity() {
		super(true);
	}
	/**
	 * Request codes that let onActivityResult tell the address-book reply (16) apart from the
	 * card-selection reply (111).
	 */
	int billingRequestCode=16,cardRequestCode=111;
	public final String creditCardAddedKey = "CREDIT_CARD_ADDED_SUCCESFULL";
	String navigationFlow = "ACTIVITY";
	/**
	 * Card details from the card-selection screen: the nonce goes into the createToken request,
	 * and the label and type go into the later addMyAccountCCToken request; paymentNonce stays
	 * null until a non-empty nonce comes back.
	 */
	private String cardLabel="",cardType="",paymentNonce=null;

	/**
	 * @Function setupTitleBar
	 * @return
	 * @purpose to setup title bar
	 */
	private void setupTitleBar(){
		setTitle(R.string.add_credit_card);
		// setupLayout places the content layout under the text-and-button title bar, whose left
		// button is then hidden.
		setupLayout(R.layout.activity_add_credit_card_web,R.layout.title_text_button);
		Button leftBtn = (Button)findViewById(R.id.leftImageButton);
		leftBtn.setVisibility(View.INVISIBLE);
		TextView titleText = (TextView)findViewById(R.id.titleText);
		titleText.setText(getResources().getString(R.string.add_credit_card));
	}

	/**
	 * Marks empty mandatory fields and submits the card when all are filled.
	 */
	void validateAndSubmit() {
		int red = getResources().getColor(R.color.Red);
		boolean allFilled;
		// Both checks run before the decision, so every empty field turns red at once, not just
		// the first; the billing check reads the displayed text, which onActivityResult fills from
		// the chosen address.
		if (billingAddressText.length() == 0) {
			billingAddressText.setHintTextColor(red);
			allFilled = false;
		} else {
			allFilled = true;
		}
		// The card counts as chosen when its label field has non-whitespace text; onActivityResult
		// clears this field before each new selection.
		if (((TextView) findViewById(R.id.SelectCardValueTV)).getText().toString().trim().isEmpty()) {
			((TextView) findViewById(R.id.SelectCardValueTV)).setHintTextColor(red);
			allFilled = false;
		}
		if (allFilled) {
			mandatoryFieldsText.setVisibility(View.GONE);
			submitCardToken();
			return;
		}
		// The hint is shown only on failure; the shared text watcher hides it again as soon as
		// either field changes.
		mandatoryFieldsText.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the security information popup.
	 */
	void showSecurityInfoDialog() {
		final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_Transulent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.security_info);
		// replaceAll treats "and" as a pattern and replaces every occurrence, including inside
		// longer words, e.g. "Terms and Conditions" becomes "Terms & Conditions".
		ImageView closeIcon = (ImageView) dialog.findViewById(R.id.mCrossIV);
		((TextView) dialog.findViewById(R.id.mTV1))
				.setText(getResources().getString(R.string.POPUP_TITAL).replaceAll("and", "&"));
		closeIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}


	/**
	 * @Function onCreate
	 * @param savedInstanceState
	 * @purpose will set App Title
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean fromCheckout = false;
		Intent intent = null;
		// fromCheckout is true only when a navigation_flow extra is present and is not
		// "INTENT_ACCOUNT" in any letter case; with no extra, the account layout with the title
		// bar is used.
		if(getIntent()!=null){
			intent = getIntent();
			if(intent.hasExtra("navigation_flow"))
				fromCheckout = !getIntent().getStringExtra("navigation_flow").equalsIgnoreCase("INTENT_ACCOUNT");
		}
		if(fromCheckout){
			checkoutBundle =  (CheckoutOrderDetailsModel) getIntent().getSerializableExtra("BUNDLE");
			String couponCodes =getString(R.string.checkout_page);
			String couponClass = "",prodName;
			// Builds one "category.productId;quantity;price;" segment per order item and joins
			// them, e.g. two items give "Tools.101;2;9.99;Tires.205;1;50.0;", which is passed as
			// the last argument of the page-tracking call.
			for(int i=0;i<checkoutBundle.getOrderItems().size();i++){		
				prodName =((CartItem) checkoutBundle.getOrderItems().get(i)).getCategory()+"."+((CartItem) checkoutBundle.getOrderItems().get(i)).getProductId()+";"+((CartItem) checkoutBundle.getOrderItems().get(i)).getQuantity()+";"+((CartItem) checkoutBundle.getOrderItems().get(i)).getPrice()+";";
				couponClass= couponClass+prodName;
			}
			OmnitureTracker.getInstance().trackPage(getString(R.string.add_edit_credit_cards),getString(R.string.billing_shipping_payment_page), couponCodes, new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), getString(R.string.event23), couponClass);
			// The checkout path sets the content directly, with no title bar, and shows the top
			// address bar instead.
			setContentView(R.layout.activity_add_credit_card_web);
			((RelativeLayout)findViewById(R.id.top_address_bar)).setVisibility(View.VISIBLE);
		}else{
			setupTitleBar();
		}
		Calendar now = Calendar.getInstance();
		currentYear = now.get(Calendar.YEAR);
		currentMonth = now.get(Calendar.MONTH);
		currentDay = now.get(Calendar.DAY_OF_MONTH);

		cardLabelLayout = (LinearLayout) findViewById(R.id.cardLabelLayout);
		// Both rows and the save button share one listener, which dispatches on the view id.
		cardLabelLayout.setOnClickListener(clickListener);

		((TextView) findViewById(R.id.SelectCardValueTV)).addTextChangedListener(watcher);
		billingAddressLayout = (LinearLayout) findViewById(R.id.mBillingAddressTL);
		billingAddressLayout.setOnClickListener(clickListener);
		billingAddressText = (TextView) findViewById(R.id.mBillingValueAddressTV);
		class InputFilterStars implements InputFilter { 
			public CharSequence filter(CharSequence src,  
					int start, int end,  
					Spanned dst,  
					int dstart, int dend) {  
				return "";  
			}  
		} 
		new InputFilterStars();  

		new InputFilter.LengthFilter(16);  
		// Together with the card-label watcher above, this means a change in either mandatory
		// field hides the mandatory-fields hint.
		billingAddressText.addTextChangedListener(watcher);                       

		// Assigned after the watchers are attached; that order works because the watcher reads
		// this view only when text changes, which happens after onCreate.
		mandatoryFieldsText = (TextView) findViewById(R.id.mFieldsMandatoryTV);
		saveButton = (Button) findViewById(R.id.mSaveCreditCardBtn);
		saveButton.setOnClickListener(clickListener);
	}

	/**
	 * Click Listener for all view
	 */

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {

			case R.id.mBillingAddressTL:
				Intent billingIntent = new Intent(AddCreditCardActivity.this, AddressBookAtivity.class);
				// Passes the int 5 as navigation_flow; AddressBookAtivity maps 5 to its
				// credit-card source and, because the value is neither 1 nor 2, uses its title-bar
				// layout.
				billingIntent.putExtra("navigation_flow", 5);
				startActivityForResult(billingIntent,billingRequestCode);
				break;

			case R.id.mSaveCreditCardBtn:
				validateAndSubmit();
				break;
				/**
				 * Click for Go to craditcardsActivity for selection of card 
				 */
			case R.id.cardLabelLayout:
				// The RESULT_OK reply from this screen carries the "nonce", "label" and "type"
				// extras that onActivityResult reads.
				Intent nextIntent = new Intent(AddCreditCardActivity.this, CreditCardWebActivity.class);
				startActivityForResult(nextIntent,cardRequestCode);
				break;
			}
		}
	};


	/**
	 * @Function submitCardToken
	 * @return
	 * @purpose requests a payment token for the selected card nonce
	 */
	final void submitCardToken(){


		// Builds data as {"customer":{...},"payment":{...},"order":{...}}, with the nonce three
		// levels down under payment; the whole object goes as one string in the "data" pair, next
		// to op "createToken".
		List<NameValuePair> allNameValuePair = new LinkedList<NameValuePair>();
		AccountService service;
		JSONObject dataJsonObj;
		JSONObject customerJsonObj;
		JSONObject paymentJsonObj;
		JSONObject orderJsonObj = new JSONObject();
		JSONObject nonceJsonObj1 = new JSONObject();
		JSONObject nonceJsonObj = new JSONObject();

		dataJsonObj = new JSONObject();
		customerJsonObj = new JSONObject();
		paymentJsonObj = new JSONObject();

		try {
			customerJsonObj.put("customer_id", UserPreferences.getUserDetails(AddCreditCardActivity.this).getUserID());
			customerJsonObj.put("customer_first_name", billingAddress.getFirstName());
			customerJsonObj.put("customer_last_name", billingAddress.getLastName());
			customerJsonObj.put("customer_company", billingAddress.getCompany());
			customerJsonObj.put("customer_street_address", billingAddress.getAddressLine1());
			customerJsonObj.put("customer_suburb_address", billingAddress.getAddressLine2());
			customerJsonObj.put("customer_mgr_username", UserPreferences.getUserDetails(AddCreditCardActivity.this).getUserName());
			// The email field is filled with the stored user name value, the same value sent as
			// the manager user name.
			customerJsonObj.put("customer_email_address", UserPreferences.getUserDetails(AddCreditCardActivity.this).getUserName());
			customerJsonObj.put("customer_country", "US");
			customerJsonObj.put("customer_city", billingAddress.getCity());
			customerJsonObj.put("customer_state", billingAddress.getState());
			customerJsonObj.put("customer_postcode", billingAddress.getZipcode());
			// The stored token code goes here; the 7001 branch replaces the stored details before
			// calling this method again.
			customerJsonObj.put("token_number", UserPreferences.getUserDetails(AddCreditCardActivity.this).getTokenCode());

			orderJsonObj.put("domain_name", "jcwhitney.com");
			orderJsonObj.put("server_name", "android.jcwhitney.com");

			nonceJsonObj1.put("payment_method_nonce", paymentNonce);
			nonceJsonObj.put("data", nonceJsonObj1);
			paymentJsonObj.put("braintree", nonceJsonObj);

			dataJsonObj.put("customer", customerJsonObj);
			dataJsonObj.put("payment", paymentJsonObj);
			dataJsonObj.put("order", orderJsonObj);

			service = new AccountService(AddCreditCardActivity.this);
			allNameValuePair.add(new BasicNameValuePair("op", "createToken"));
			allNameValuePair.add(new BasicNameValuePair("data", dataJsonObj.toString()));
			service.createToken(AppConfig.PAYMENT_URL, allNameValuePair);

		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and no request is sent, so the user
			// sees no message.
			e.printStackTrace();
		}
	}
	@Override
	public final void showResult(OperationalResult operationResultObject) {
		// Each branch reads its payload from the bundle key "RESULTCODEBEAN"; any other result
		// code is ignored.
		switch (operationResultObject.getResultCode()) {
		case 7001:
		{
			AppLog.log(logTag,"in activityLOGIN_ACCOUNT");
			if(operationResultObject.getBundle().getSerializable("RESULTCODEBEAN")!=null){

				// Error code 5001 and a missing bean both show the invalid-account alert;
				// otherwise the new user details replace the stored ones and the card submission
				// runs again.
				if(operationResultObject.getResponseErrorCode() ==5001){
					showAlert(getResources().getString(R.string.message),getString(R.string.invalid_account_details), true);
				}else
				{
					UserDetail userDetail = (UserDetail)operationResultObject.getBundle().getSerializable("RESULTCODEBEAN");
					AppLog.log(logTag,"LOGIN_ACCOUNT "+userDetail.toString());
					// The stored user name is copied onto the new details before they are saved,
					// so it survives the replacement.
					userDetail.setUserName(UserPreferences.getUserDetails(AddCreditCardActivity.this).getUserName());
					UserPreferences.setUserDetails(AddCreditCardActivity.this, userDetail);
					AppSession.getInstance().user = userDetail;
					submitCardToken();
				}
			}
			else
				showAlert(getResources().getString(R.string.message),getString(R.string.invalid_account_details), true);
			break;
		}

		case 7018:
			if(operationResultObject.getBundle().getSerializable("RESULTCODEBEAN")!= null){
				CreateTokenModel createTokenModel = (CreateTokenModel) operationResultObject.getBundle().getSerializable("RESULTCODEBEAN");
				if(createTokenModel != null){
					String cpgID = createTokenModel.getCpgId();
					// The returned token is what goes out as cc_number, and the returned id as
					// cpg_id.
					String braintreeToken = createTokenModel.getCcToken();
					List<NameValuePair> allNameValuePair = new LinkedList<NameValuePair>();
					JSONObject dataJsonObj = new JSONObject();
					try {
						dataJsonObj.put("billing_address_id",billingAddress.getAddressId());
						dataJsonObj.put("cc_label",cardLabel);
						// First and last names are joined by one space, e.g. "Ann" and "Lee" give
						// "Ann Lee".
						dataJsonObj.put("cc_name", billingAddress.getFirstName()+" "+ billingAddress.getLastName());
						dataJsonObj.put("cc_number",braintreeToken);
						dataJsonObj.put("cc_type", cardType);
						dataJsonObj.put("cpg_id",cpgID);
						dataJsonObj.put("customer_id", UserPreferences.getUserDetails(AddCreditCardActivity.this).getUserID());
						dataJsonObj.put("customer_username", UserPreferences.getUserDetails(AddCreditCardActivity.this).getUserName());
						dataJsonObj.put("domain_name", "jcwhitney.com");
						// The new card is sent as not the default.
						dataJsonObj.put("is_default", "N");
						dataJsonObj.put("token_number", UserPreferences.getUserDetails(AddCreditCardActivity.this).getTokenCode());

					} catch (JSONException e) {
						// The request below is still sent after a JSONException, carrying only the
						// fields added before the failure.
						e.printStackTrace();
					} 
					AccountService service; 
					allNameValuePair.add(new BasicNameValuePair("op", "addMyAccountCCToken"));
					allNameValuePair.add(new BasicNameValuePair("data", dataJsonObj.toString()));
					service = new AccountService(AddCreditCardActivity.this); 
					service.addCreditCard(AppConfig.ACCOUNT_URL, allNameValuePair);
				}
			}

			break;
		case 7012:
			if(operationResultObject.getBundle().getSerializable("RESULTCODEBEAN")!=null){
				// Here the bean is an Integer status; only 2000 counts as success, and any other
				// value leaves the screen as it is with no message.
				int statusCode = (Integer)operationResultObject.getBundle().getSerializable("RESULTCODEBEAN");
				setSoftInputAdjust();	    	 
				if(statusCode == 2000){
					OmnitureTracker.getInstance().trackPage("", "", "", new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), getString(R.string.event38), "");
					Intent returnIntent = new Intent();
					returnIntent.putExtra(creditCardAddedKey,true);
					// The result is set before the alert, so the caller gets code 15 and the added
					// flag whenever this activity finishes.
					setResult(resultCodeAdded,returnIntent);
					showAlert(getString(R.string.message),getString(R.string.card_added_successfully), true);
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * @Function onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return
	 * @purpose to set result from previous Activity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.log(logTag,"onActivityResult");
		if (requestCode == billingRequestCode) {
			if (data != null) {
				AppLog.log(
						logTag,
						"CREDIT_CARD_BILLING_ADDRESS"
								+ data.getSerializableExtra("BILLING_ADDRESS_BEAN_SELECTED_FOR_CREDIT_CARD").toString());

				billingAddress = (AddressbookModel) data.getSerializableExtra("BILLING_ADDRESS_BEAN_SELECTED_FOR_CREDIT_CARD");
				if (billingAddress != null) {
					String btphoneStr = ActivityUtils.formatPhoneNumber(billingAddress.getPhoneNumberCell());
					// Five lines: name, both address lines joined by a comma, city/state/zip,
					// formatted phone, country, e.g. "Ann Lee\n1 Main St,Apt 2\nAustin, TX
					// ,78701\n...\nUS".
					String value = billingAddress.getFirstName() + " " + billingAddress.getLastName() + "\n" + billingAddress.getAddressLine1() + "," + billingAddress.getAddressLine2() + "\n"
							+ billingAddress.getCity() + ", " + billingAddress.getState() + " ," + billingAddress.getZipcode() + "\n" + btphoneStr + "\n" + billingAddress.getCountry();
					billingAddressText.setText(value);
				}
				// A billing reply that carries data returns here whatever its result code; with
				// null data nothing changes.
				return;
			}}
		else if (requestCode == cardRequestCode) {
			// Only RESULT_OK is handled; the label is cleared first, so a reply without a
			// non-empty nonce leaves the card field empty and validation fails.
			if(resultCode == RESULT_OK){
				((TextView) findViewById(R.id.SelectCardValueTV)).setText("");
				if (data != null) {
					if(data.getStringExtra("nonce")!=null && !data.getStringExtra("nonce").isEmpty()){
						paymentNonce = data.getStringExtra("nonce");
						// Label and type keep their earlier values when the reply leaves them out.
						if (data.getStringExtra("label") != null) {
							cardLabel = data.getStringExtra("label");
						}
						if (data.getStringExtra("type") != null) {
							cardType = data.getStringExtra("type");
						}
						((TextView) findViewById(R.id.SelectCardValueTV)).setText(data.getStringExtra("label"));
					}
				}
				return;
			}
		}
	}

	/**
	 * Shared by both mandatory fields; only afterTextChanged acts, and the other two callbacks do
	 * nothing.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			mandatoryFieldsText.setVisibility(View.GONE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) { 

		}

	};
}
