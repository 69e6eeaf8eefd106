/*
 * Runs the checkout screen. It shows address, shipping-method, payment, coupon and price sections,
 * and it drives a chain of server requests whose replies come back through showResult. On creation
 * it loads the shipping methods, then the order details, and it can then pick the first method and
 * send an order update. Each reply redraws the screen or starts the next request. Sub-screens
 * started with startActivityForResult return addresses, a card address, a PayPal token or a coupon
 * code to onActivityResult, which stores them in shippingAddress or billingAddress and resends the
 * order. The progressPending flag, shared by every request and reply, keeps one progress indicator
 * up per chain until a reply ends the chain.
 */
package com.lordenor.jcw.checkout.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.account.activity.AddressBookAtivity;
import com.lordenor.jcw.account.activity.CreditCardListingActivity;
import com.lordenor.jcw.account.activity.SessionExpiredHandler;
import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.model.CreditCardModel;
import com.lordenor.jcw.account.service.AccountService;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.activity.util.ShippingMethodComparator;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.checkout.adapter.ShippingMethodAdapter;
import com.lordenor.jcw.checkout.controller.CheckoutController;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.checkout.model.PayPalModel;
import com.lordenor.jcw.checkout.model.ShipmentDetailsModel;
import com.lordenor.jcw.checkout.model.ShippingMethodModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.paypal.activity.OrderSummaryActivity;
import com.lordenor.jcw.paypal.activity.PaypalCheckoutActivity;
import com.lordenor.jcw.paypal.request.PaypalRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultView so the controllers and services built with this activity can report back
 * through showResult. Package-level static helpers take the activity as a parameter and read or
 * write its fields directly.
 */
public class CheckoutActivity extends BaseActivity implements ResultView {
	public static boolean checkoutActive;
	public static final String TAG="ShopApp:" + CheckoutActivity.class.getSimpleName();
	private static final String getArticleDataOp ="getArticleData";
	private final static String shippingMethodsOp="shippingMethods";
	private final static String opKey="op";
	private final  static String getOp="get";
	private final static String getAllAddressesOp="getMyAccountAllAddresses";
	private final static String statesOp="states";
	private final static String countryUs="US";
	private final static String flagYes="1";
	/**
	 * Place-order reply value that counts as success and opens the order-submitted screen.
	 */
	private final static String codeOrderSubmitted="2000";
	/**
	 * Compared both with the cart model's code in an order reply and with the COUPON_CODE extra
	 * from the coupon screen; a match means a coupon is applied.
	 */
	private final static String codeCouponApplied="7000";
	private final static String checkoutDetailKey="ORDER_DETAILBEAN_CHECKOUT";
	private final static String paypalSuccessIntentKey="PAYPAL_SUCCESS_INTENT";
	private final static String tokenIntentKey="TOKEN_NUMBER_INTENT";
	private final static String paypalDetailsOp="paypalDetails";
	private final static String placeOrderOp="placeOrder";
	private final static String validateCcOp="validateCCPreAuth";
	private final static String orderSummaryKey="ORDER_DETAILBEAN_SUMMARY";
	private final static String americanCard="American";
	private final static String amexCard="AmEx";
	private final static String expLabel="Exp.";
	private final static String checkoutPage="checkout";
	/**
	 * This message and the two after it are compared, ignoring case, with the place-order reply
	 * text to choose which alert to show.
	 */
	private final static String tokenExpiredMessage="Token number is expired";
	private final static String invalidCardMessage="Invalid credit card number";
	private final static String cardDeclinedMessage="Credit card was declined";
	private final static String fromCheckoutFlow="FROM_CHECKOUT";
	/**
	 * True means no progress indicator is up. A request that finds it true shows the indicator and
	 * usually clears it, and dismissProgressIndicator sets it back, so a chain of requests shows
	 * the indicator only once.
	 */
	boolean progressPending=true;
	/**
	 * Set when an address-book reply supplies a single Y-marked shipping address. The next order
	 * reply with an empty shipping address then skips the states and address-book lookup.
	 */
	private boolean stateLookupDone=false;	
	/**
	 * Set by the 7001 reply. The next successful pre-authorization reply then runs the card
	 * validation again instead of reloading the order.
	 */
	private boolean loginPending=false;
	/**
	 * One-shot switch read by updateOrder. While it is true, the customer fields come from
	 * billingAddress instead of the order's customer address, and updateOrder resets it after use.
	 */
	boolean billingFromCard=false;
	/**
	 * True when shipping methods are fetched before the order (the first load). The 8009 reply
	 * then loads order details, and the 8001 reply applies the first method. When it is false, the
	 * 8009 reply opens the picker dialog instead.
	 */
	private boolean fetchShippingFirst=false;
	/**
	 * Boolean.parseBoolean gives true only for "true" in any case, so any other value, or null,
	 * hides the tax section.
	 */
	private boolean taxVisible=false;
	/**
	 * Fallback HTML for the tax alert. A tax reply that carries text replaces it, and later alerts
	 * reuse the last text received.
	 */
	private String taxMessage="<p>Tax information is not available.</p>";
	/**
	 * Lets trackCheckoutPage run only for the first order reply in this activity's life.
	 */
	private boolean firstUpdate=true;
	/** Token returned by the PayPal checkout screen */
	private String tokenNumber;
	/**
	 * Last order received in an 8001 reply. It stays null until then, and updateOrder sends
	 * nothing while it is null.
	 */
	CheckoutOrderDetailsModel orderModel= null;
	/**
	 * Address chosen on a sub-screen or from the address book. It replaces the order's
	 * first-shipment address in updateOrder only when its first name is non-empty.
	 */
	private AddressbookModel shippingAddress = null;
	/**
	 * Address from the billing or card screens. It overrides the customer fields in updateOrder
	 * whenever its first name is non-empty.
	 */
	private AddressbookModel billingAddress = null;
	/**
	 * Sorted list from the last shipping-methods reply. Index 0 is the method
	 * applyShippingAndUpdate picks.
	 */
	ArrayList<ShippingMethodModel> shippingMethods=null;
	Dialog paymentMethodDialog;
	Dialog shippingMethodDialog;
	private TextView shippingAddressText;
	private TextView billingAddressText;
	private Button placeOrderButton;
	private Button paypalButton;
	private RelativeLayout bottomCheckoutLayout;
	private RelativeLayout bottomPayPalLayout;
	private TextView shippingMethodText;
	private TableRow billingAddHeaderRow;
	private TableRow billingAddRow;
	private TableRow shippingAddHeaderRow;
	private TableRow shippingAddRow;
	private LinearLayout taxLayout;
	private TextView taxText;

	public CheckoutActivity() {
		super(false);
	}

	/**
	 * Sets up the views, the tax link and the initial disabled buttons, then starts the request
	 * chain by loading shipping methods.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug(TAG, "onCreate");
		setContentView(R.layout.activity_checkout);

		// Measuring with UNSPECIFIED specs gives the natural widths before any layout pass. The
		// address text is then sized to the row width minus the check-mark width, and the billing
		// block below repeats this.
		ImageView shippingCheckMark = (ImageView)findViewById(R.id.shippingAddressDataCheckMark);
		shippingCheckMark.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 	View.MeasureSpec.makeMeasureSpec(0, 	View.MeasureSpec.UNSPECIFIED));
		TableRow shippingAddTR=(TableRow) findViewById(R.id.shippingAddTR);
		shippingAddTR.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 	View.MeasureSpec.makeMeasureSpec(0, 	View.MeasureSpec.UNSPECIFIED));
		int targetWidth=shippingAddTR.getMeasuredWidth()-shippingCheckMark.getMeasuredWidth();
		shippingAddressText=(TextView) findViewById(R.id.shippingddressTV);
		shippingAddressText.setWidth(targetWidth);


		ImageView billingCheckMark = (ImageView)findViewById(R.id.billingingAddressDataCheckMark);
		billingCheckMark.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 	View.MeasureSpec.makeMeasureSpec(0, 	View.MeasureSpec.UNSPECIFIED));
		TableRow billingAddTR=(TableRow) findViewById(R.id.billingAddTR);
		billingAddTR.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 	View.MeasureSpec.makeMeasureSpec(0, 	View.MeasureSpec.UNSPECIFIED));
		int billingTargetWidth=billingAddTR.getMeasuredWidth()-billingCheckMark.getMeasuredWidth();
		billingAddressText=(TextView) findViewById(R.id.billingAddressTV);
		billingAddressText.setWidth(billingTargetWidth);		

		// Initial state: only the card checkout bar is visible, and both action buttons are greyed
		// and unclickable until an order reply shows every choice made.
		bottomPayPalLayout=(RelativeLayout) findViewById(R.id.bottomPayPalRL);
		bottomPayPalLayout.setVisibility(View.GONE);
		bottomCheckoutLayout=(RelativeLayout) findViewById(R.id.bottomCheckoutRL);
		bottomCheckoutLayout.setVisibility(View.VISIBLE);
		paypalButton=(Button) findViewById(R.id.paypalButton);
		paypalButton.setClickable(false);
		paypalButton.setBackgroundResource(R.drawable.btn_add_vehicle_disabled);
		paypalButton.setTextColor(getResources().getColor(R.color.grey));
		placeOrderButton=(Button) findViewById(R.id.placeOrderButton);
		placeOrderButton.setClickable(false);
		placeOrderButton.setBackgroundResource(R.drawable.btn_placemyorder_disable);
		placeOrderButton.setTextColor(getResources().getColor(R.color.grey));

		billingAddHeaderRow=(TableRow) findViewById(R.id.billingAddHeaderTR);
		billingAddRow=(TableRow) findViewById(R.id.billingAddTR);

		shippingAddHeaderRow=(TableRow) findViewById(R.id.shippingAddHeaderTR);
		shippingAddRow=(TableRow) findViewById(R.id.shippingAddTR);

		shippingMethodText =(TextView) findViewById(R.id.shippingMethodTV);


		// All seven sections share one click listener object.
		RelativeLayout couponCodeSection=(RelativeLayout)findViewById(R.id.couponCodeRL);
		couponCodeSection.setOnClickListener(clickListener);

		RelativeLayout paymentMethodSection=(RelativeLayout)findViewById(R.id.paymentRL);
		paymentMethodSection.setOnClickListener(clickListener);

		RelativeLayout shippingMethodSection=(RelativeLayout)findViewById(R.id.shippingMethodRL);
		shippingMethodSection.setOnClickListener(clickListener);

		RelativeLayout billingAddressSection=(RelativeLayout)findViewById(R.id.billingAddHeaderRL);		
		billingAddressSection.setOnClickListener(clickListener);

		RelativeLayout billingAddressDataSection=(RelativeLayout)findViewById(R.id.billingAddRL);		
		billingAddressDataSection.setOnClickListener(clickListener);


		RelativeLayout shippingAddressSection=(RelativeLayout)findViewById(R.id.shippingAddHeaderRL);		
		shippingAddressSection.setOnClickListener(clickListener);

		RelativeLayout shippingAddressDataSection=(RelativeLayout)findViewById(R.id.shippingAddRL);		
		shippingAddressDataSection.setOnClickListener(clickListener);
		taxLayout = (LinearLayout)findViewById(R.id.taxLayout);

		taxVisible=Boolean.parseBoolean(AppConfig.salesTaxActive);

		if(taxVisible)
		{
			taxLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			taxLayout.setVisibility(View.GONE);
		}
		taxText = (TextView)findViewById(R.id.taxText);
		taxText.setMovementMethod(LinkMovementMethod.getInstance());

		// The tax text is the configured message followed by the layout's own text. The link range
		// starts 4 characters before the last space and runs 9 characters from the first place
		// that substring occurs. The text needs a space at index 4 or later and 9 characters after
		// the link start; otherwise substring or setSpan throws.
		String hyperTextContentTax = AppConfig.taxUnavailableMessage + taxText.getText().toString();
		SpannableString taxSpannableString = new SpannableString(hyperTextContentTax);
		String linkText=hyperTextContentTax.substring(hyperTextContentTax.lastIndexOf(" ")-4);
		int spanStart = hyperTextContentTax.indexOf(linkText);
		int spanEnd = hyperTextContentTax.indexOf(linkText)+9;

		// Flag 0 is passed as the span flags. LinkMovementMethod, set above, is what makes the
		// CheckoutLinkSpan react to taps.
		taxSpannableString.setSpan(new CheckoutLinkSpan(this),spanStart,spanEnd,0);
		taxText.setText(taxSpannableString, TextView.BufferType.SPANNABLE);	

		// Passing true makes the shipping-methods reply continue to order details instead of
		// opening the picker.
		loadShippingMethods(true);

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug(TAG, "onResume");
		// Turns the sections back on each time the screen returns, since disableSections may have
		// turned them off before another screen opened.
		enableSections();
	}


	/**
	 * Sends op "shippingMethods" with the stored order id as JSON data; showResult handles the
	 * reply under 8009 (shipping methods).
	 */
	private void loadShippingMethods(boolean fetchFirst)
	{
		if(progressPending)
		{
			showProgress();
			progressPending=false;
		}
		// Stored for the reply, which has no other way to know whether this was the first load or
		// a user request.
		fetchShippingFirst=fetchFirst;
		List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();

		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("order_id", UserPreferences.getOrderId(this));
		}
		catch(JSONException exception)
		{
			// On a JSON error the request is still sent with whatever fields were set.
			exception.printStackTrace();
		}

		keyPairs.add(new BasicNameValuePair(opKey, shippingMethodsOp));
		keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));	
		CheckoutController cartController=new CheckoutController(this);
		cartController.getShippingMethod(AppConfig.orderUrl, keyPairs);		
	}	

	/**
	 * Makes every section tappable again. It runs on resume, at the start of every result and on
	 * every activity result.
	 */
	final void enableSections()
	{
		RelativeLayout couponCodeSection=(RelativeLayout)findViewById(R.id.couponCodeRL);
		couponCodeSection.setClickable(true);

		RelativeLayout paymentMethodSection=(RelativeLayout)findViewById(R.id.paymentRL);
		paymentMethodSection.setClickable(true);

		RelativeLayout shippingMethodSection=(RelativeLayout)findViewById(R.id.shippingMethodRL);
		shippingMethodSection.setClickable(true);

		RelativeLayout billingAddressSection=(RelativeLayout)findViewById(R.id.billingAddHeaderRL);		
		billingAddressSection.setClickable(true);

		RelativeLayout billingAddressDataSection=(RelativeLayout)findViewById(R.id.billingAddRL);		
		billingAddressDataSection.setClickable(true);

		RelativeLayout shippingAddressSection=(RelativeLayout)findViewById(R.id.shippingAddHeaderRL);		
		shippingAddressSection.setClickable(true);

		RelativeLayout shippingAddressDataSection=(RelativeLayout)findViewById(R.id.shippingAddRL);		
		shippingAddressDataSection.setClickable(true);
	}

	/** Makes all checkout sections non-clickable. */
	static void disableSections(CheckoutActivity activity)
	{
		RelativeLayout couponCodeSection=(RelativeLayout)activity.findViewById(R.id.couponCodeRL);
		couponCodeSection.setClickable(false);

		RelativeLayout paymentMethodSection=(RelativeLayout)activity.findViewById(R.id.paymentRL);
		paymentMethodSection.setClickable(false);

		RelativeLayout shippingMethodSection=(RelativeLayout)activity.findViewById(R.id.shippingMethodRL);
		shippingMethodSection.setClickable(false);

		RelativeLayout billingAddressSection=(RelativeLayout)activity.findViewById(R.id.billingAddHeaderRL);		
		billingAddressSection.setClickable(false);

		RelativeLayout billingAddressDataSection=(RelativeLayout)activity.findViewById(R.id.billingAddRL);		
		billingAddressDataSection.setClickable(false);

		RelativeLayout shippingAddressSection=(RelativeLayout)activity.findViewById(R.id.shippingAddHeaderRL);		
		shippingAddressSection.setClickable(false);

		RelativeLayout shippingAddressDataSection=(RelativeLayout)activity.findViewById(R.id.shippingAddRL);		
		shippingAddressDataSection.setClickable(false);
	}

	/** Fetches the shipping methods to let the user pick one. */
	static void showShippingMethods(CheckoutActivity activity)
	{
		activity.loadShippingMethods(false);
	}

	/**
	 * Always returns true. The next updateOrder then sends billingAddress as the customer, and a
	 * successful pre-authorization reply replaces billingAddress with a new empty model before
	 * updating.
	 */
	static boolean markBillingFromCard(CheckoutActivity activity)
	{
		activity.billingFromCard=true;
		return true;
	}

	/** Sends the PayPal payment details of the order to the server. */
	static void updatePaypalPayment(CheckoutActivity activity)
	{
		// Uses the same show-once progress rule as the other requests.
		if(activity.progressPending)
		{
			activity.showProgress();
			activity.progressPending=false;
		}
		List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
		JSONObject jsonObject = new JSONObject();
		JSONObject paymentJson = new JSONObject();
		JSONObject paypalJson = new JSONObject();
		JSONObject paymentDataJson = new JSONObject();
		try
		{
			paymentJson.put("payment_method", "PayPal");
			// Needs an order reply first, because orderModel and its payment model are read
			// without a null check.
			paymentJson.put("payment_id", activity.orderModel.getPaymentMethodModel().getPaymentId());
			PayPalModel payerModel;
			// When the order has no PayPal data yet, a new PayPalModel supplies the payer, payer
			// id and payer status values.
			if(activity.orderModel.getPaymentMethodModel().getPayPalModel()!=null)
			{
				payerModel = activity.orderModel.getPaymentMethodModel().getPayPalModel();
			}
			else
			{
				payerModel = new PayPalModel();
			}
			paypalJson.put("pp_payer", payerModel.getPayer());
			paypalJson.put("pp_payer_id", payerModel.getPayerId());
			paypalJson.put("pp_payer_status", payerModel.getPayerStatus());
			paymentDataJson.put("payment", paymentJson);
			paymentDataJson.put("payment_paypal", paypalJson);
			// Resulting shape:
			// {"payment":{"payment":{"payment_method":"PayPal","payment_id":…},"payment_paypal":{"pp_payer":…,"pp_payer_id":…,"pp_payer_status":…}}}.
			jsonObject.put("payment", paymentDataJson);
		}
		catch(JSONException exception)
		{
			exception.printStackTrace();
		}
		// Op "update" on the order URL; the 8014 reply places the order when the status is
		// "approved".
		keyPairs.add(new BasicNameValuePair(opKey, "update"));
		keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));
		CheckoutController cartController=new CheckoutController(activity);
		cartController.updateCCPayPalOrder(AppConfig.orderUrl, keyPairs);
	}

	/** Requests the use tax article shown from the tax link. */
	static void loadTaxInformation(CheckoutActivity activity)
	{
		List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject();
			jsonObject.put("site", "apps.shop.example");
			jsonObject.put("uri", "/usetax");
		}
		catch(JSONException exception)
		{
			exception.printStackTrace();
		}
		keyPairs.add(new BasicNameValuePair(opKey, getArticleDataOp));
		// jsonObject is always built before any put, so toString here never sees null.
		keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));
		AccountService service = new AccountService(activity);
		service.getArticleData(AppConfig.articleUrl, keyPairs);
	}

	/**
	 * Sends op "get" with no data field. The 8001 reply redraws the whole screen from the returned
	 * order.
	 */
	private void loadOrderDetails()
	{
		AppLog.debug(TAG, "getOrderDetails");
		if(progressPending)
		{
			showProgress();
			progressPending=false;
		}
		List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
		keyPairs.add(new BasicNameValuePair(opKey, getOp));
		CheckoutController cartController=new CheckoutController(this);
		cartController.getOrderDetails(AppConfig.orderUrl, keyPairs);
	}

	/**
	 * Requests every saved address for the logged-in user. The 7004 reply looks for the address
	 * marked Y.
	 */
	private void loadAddressBook()
	{
		AppLog.debug(TAG, "getAddressBook");
		List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("customer_id",UserPreferences.getUserDetails(this).getUserID());
			AppLog.debug(TAG,"dataJsonObj"+jsonObject.toString());
		}
		catch(JSONException exception)
		{
			exception.printStackTrace();
		}
		keyPairs.add(new BasicNameValuePair(opKey, getAllAddressesOp));
		keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));		
		AccountService service = new AccountService(this);
		service.getAddressbook(AppConfig.accountUrl, keyPairs);
	}

	/**
	 * Sends the current customer, first shipment and coupon to the server under op "update". The
	 * customer comes from the order's customer address, or from billingAddress while
	 * billingFromCard is set, and billingAddress with a non-empty first name always wins. The
	 * shipment comes from the first shipment unless shippingAddress has a non-empty first name.
	 */
	final void updateOrder()
	{
		AppLog.debug(TAG, "updateOrder");
		if(orderModel!=null)
		{
			// Unlike the other requests it leaves progressPending true, so a later request in the
			// same chain may call showProgress again.
			if(progressPending)
			{
				showProgress();
			}
			List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
			JSONObject jsonObject=null;			
			try
			{
				AddressbookModel custModel=null;
				if(!billingFromCard)
				{
					custModel = orderModel.getCustomerModel().getAddressBookInfo();
				}
				else
				{
					custModel =billingAddress;
					// Reset right away so only this update uses billingAddress because of the
					// flag.
					billingFromCard=false;
				}
				if(billingAddress!=null && !(billingAddress.getFirstName().equalsIgnoreCase("")))
				{
					custModel = billingAddress;					
				}
				JSONObject custJson = new JSONObject();				
				// The customer id always comes from the order's customer address, whichever model
				// supplies the name and address fields.
				custJson.put("customer_id",orderModel.getCustomerModel().getAddressBookInfo().getCustomerId());
				custJson.put("customer_first_name",custModel.getFirstName());
				custJson.put("customer_last_name",custModel.getLastName());
				custJson.put("customer_company",custModel.getCompany());
				custJson.put("customer_street_address",custModel.getAddressLine1());
				custJson.put("customer_suburb_address",custModel.getAddressLine2());
				custJson.put("customer_city",custModel.getCity());
				custJson.put("customer_state",custModel.getState());
				custJson.put("customer_country",custModel.getCountry());
				custJson.put("customer_postcode",custModel.getZipcode());		
				// The email, manager id, username and token come from the stored user details, not
				// from the address model.
				custJson.put("customer_email_address",UserPreferences.getUserDetails(this).getUserName());
				custJson.put("customer_telephone",custModel.getPhoneNumberCell());
				custJson.put("mgr_customer_id",UserPreferences.getUserDetails(this).getUserID());
				custJson.put("customer_mgr_username",UserPreferences.getUserDetails(this).getUserName());
				custJson.put("token_number",UserPreferences.getUserDetails(this).getTokenCode());


				// Only the first shipment is used, so getShippingDetails must hold at least one
				// entry.
				AddressbookModel addModel = ((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel();
				if(shippingAddress!=null && !(shippingAddress.getFirstName().equalsIgnoreCase("")))
				{
					addModel = shippingAddress;						
				}
				JSONObject shipmentJson = new JSONObject();
				shipmentJson.put("delivery_telephone",addModel.getPhoneNumberCell());
				shipmentJson.put("shipment_id",((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getShipmentId());
				// Sends the method id currently held in the order model. applyShippingAndUpdate,
				// or a pick from the dialog, may have just set it.
				shipmentJson.put("shipping_method",((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getShippingMethodModel().getShippingMethodId());
				// Joins first and last name with one space, for example "First Last".
				shipmentJson.put("delivery_name",addModel.getFirstName() + " " + addModel.getLastName());
				shipmentJson.put("delivery_company",addModel.getCompany());
				shipmentJson.put("delivery_street_address",addModel.getAddressLine1());
				shipmentJson.put("delivery_suburb_address",addModel.getAddressLine2());
				shipmentJson.put("delivery_city",addModel.getCity());
				shipmentJson.put("delivery_state",addModel.getState());
				shipmentJson.put("delivery_country",addModel.getCountry());
				shipmentJson.put("delivery_postcode",addModel.getZipcode());
				shipmentJson.put("delivery_email_address",addModel.getEmailId());

				JSONObject orderJson = new JSONObject();
				orderJson.put("server_name", "android.shop.example");
				// The promo code comes from the session's home state, or "" when there is none.
				if(AppSession.getInstance().homeState!=null)
				{
					orderJson.put("coupon_option",AppSession.getInstance().homeState.getPromoCode());
				}
				else
				{
					orderJson.put("coupon_option","");
				}
				
				jsonObject = new JSONObject();
				jsonObject.put("customer", custJson);
				jsonObject.put("shipment", shipmentJson);
				jsonObject.put("order", orderJson);
			}
			catch(JSONException exception)
			{
				exception.printStackTrace();
			}
			keyPairs.add(new BasicNameValuePair(opKey, "update"));
			keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));
			CheckoutController cartController=new CheckoutController(this);
			cartController.updateOrderDetails(AppConfig.orderUrl, keyPairs);
		}
	}

	/**
	 * Rebuilds the price summary from the map in insertion order. The total entry is drawn
	 * separately in bold under a divider.
	 */
	private void renderPriceRows(LinkedHashMap<String, String> map)
	{
		LinearLayout summaryLayout = (LinearLayout)findViewById(R.id.summaryParentRL);
		// Clears earlier rows so that each order reply replaces the summary instead of adding to
		// it.
		summaryLayout.removeAllViews();		
		int rowId=0;		
		for(String key : map.keySet())
		{
			String  value = (map.get(key));
			if(!key.equalsIgnoreCase(getResources().getString(R.string.chk_total)))
			{
				View priceRow =View.inflate(this, R.layout.chk_dynamic_price_row, null);
				TextView priceLabelTV =(TextView) priceRow.findViewById(R.id.labelTV);
				priceLabelTV.setText(key);
				TextView priceValueTV =(TextView) priceRow.findViewById(R.id.valueTV);
				priceValueTV.setText(value);

				// The shipping row is green only when its value is the "free" string, and the
				// discount row is always blue.
				if(key.equalsIgnoreCase(getResources().getString(R.string.chk_shipping)) && value.equalsIgnoreCase(getResources().getString(R.string.chk_free)))
				{
					priceValueTV.setTextColor(getResources().getColor(R.color.Green));
				}

				if(key.equalsIgnoreCase(getResources().getString(R.string.chk_discount)))
				{
					priceValueTV.setTextColor(getResources().getColor(R.color.blue));
				}
				priceRow.setId(rowId);				
				summaryLayout.addView(priceRow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));	
			}
			// rowId counts every key, including the skipped total. With subtotal, shipping and
			// total the rows get ids 0 and 1 and the total row gets 3.
			rowId++;
		}


		//Total row
		if(map.containsKey(getResources().getString(R.string.chk_total)))
		{
			String total = map.get(getResources().getString(R.string.chk_total));
			LinearLayout totalLayout = (LinearLayout)findViewById(R.id.totalRL);
			// Old total rows are removed only when a new total exists, so a map without a total
			// leaves the previous total showing.
			totalLayout.removeAllViews();
			View totalRow =View.inflate(this, R.layout.cart_dynamic_total_row, null);
			TableRow dividerRow = (TableRow)findViewById(R.id.divider);				
			dividerRow.setVisibility(View.VISIBLE);
			TextView totall = (TextView) totalRow.findViewById(R.id.totallabelTV);				
			totall.setText(getResources().getString(R.string.chk_total));
			totall.setTypeface(null, Typeface.BOLD);
			TextView totalPrice = (TextView) totalRow.findViewById(R.id.totalvalueTV);
			totalPrice.setText(total);
			totalPrice.setTypeface(null, Typeface.BOLD);
			totalRow.setId(rowId);				
			totalLayout.addView(totalRow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * True when the address's shipping-address marker is "Y" in any case. The address-book replies
	 * use this to pick the shipping address.
	 */
	private static boolean isFlagYes(AddressbookModel adModel)
	{
		boolean isYesFlag=false;
		if(adModel.getShippingAddress().equalsIgnoreCase("Y"))
		{
			isYesFlag=true;
		}
		return isYesFlag;
	}

	/**
	 * Dispatches each server reply by result code, and most payloads sit in the bundle under
	 * "RESULTCODEBEAN". Sections are made clickable first for every code, including unknown ones.
	 */
	@Override
	public final void showResult(OperationalResult result) 
	{
		AppLog.info(TAG, "excecutePostAction");
		enableSections();
		switch(result.getResultCode())
		{
		case 7001: // login
		{
			AppLog.debug(TAG,"LOGIN_ACCOUNT");
			// Marks the login so the next successful pre-authorization revalidates the card, then
			// resends the order.
			loginPending=true;
			updateOrder();
		}
		break;
		case 7004: // address book
		{
			// TYPEOFDATA says whether the payload is one address ("OBJECT") or a list ("ARRAY").
			// When it is null, the chain ends and the indicator is dismissed.
			String arrayString  = (String) result.getBundle().getSerializable("TYPEOFDATA");
			if(arrayString==null)
			{
				fetchShippingFirst=false;
				dismissProgressIndicator();
			}
			else if(arrayString.equalsIgnoreCase("OBJECT"))
			{
				AddressbookModel allAddModal = (AddressbookModel) result.getBundle().getSerializable("RESULTCODEBEAN");
				if(allAddModal!=null)
				{
					// Only a Y-marked address becomes the shipping address. stateLookupDone keeps
					// the following order reply from starting the states and address-book lookup
					// again.
					if(isFlagYes(allAddModal))
					{
						shippingAddress = allAddModal;
						stateLookupDone=true;
						updateOrder();
					}
					else
					{
						dismissProgressIndicator();						
					}				
				}
			}
			else if(arrayString.equalsIgnoreCase("ARRAY"))
			{
				@SuppressWarnings("unchecked")
				ArrayList<AddressbookModel> addModelArray = (ArrayList<AddressbookModel>) result.getBundle().getSerializable("RESULTCODEBEAN");
				// Stays true when no address in the list is marked Y; the progress indicator is
				// then hidden and the chain stops. The first Y-marked address in list order wins.
				boolean isLayoutVisible = true;
				if(addModelArray!=null && addModelArray.size()>0)
				{

					for(AddressbookModel allAddModal : addModelArray) 
					{							
						if(isFlagYes(allAddModal))
						{
							shippingAddress = allAddModal;
							updateOrder();
							isLayoutVisible = false;
							break;
						}
					}					
				}

				if(isLayoutVisible!=false)
				{
					// hideProgress, unlike dismissProgressIndicator, leaves progressPending
					// unchanged.
					hideProgress();
				}
			}
		}
		break;
		case 7009: // states
		{
			// Stores the states map in AddressBookAtivity's shared static cache, then goes on to
			// the address book.
			AddressBookAtivity.statesCache =(TreeMap<String, String>)result.getBundle().getSerializable("RESULTCODEBEAN");
			AppLog.debug(TAG,"executePostAction="+AddressBookAtivity.statesCache.toString());
			loadAddressBook();
		}
		break;
		case 7017: // tax information
		{
			// A reply without text keeps the previous message, which starts as the fallback HTML.
			if(result.getBundle().getSerializable("RESULTCODEBEAN")!=null)
			{
				taxMessage = (String) result.getBundle().getSerializable("RESULTCODEBEAN");
			}
			showWebAlert(this, taxMessage);
		}
		break;
		case 8001: // order details
		{
			// Rebuilds the whole screen from the new order, then decides whether to continue the
			// chain. A null order ends the case without touching the screen or the indicator.
			orderModel = (CheckoutOrderDetailsModel)result.getBundle().getSerializable("RESULTCODEBEAN");
			if(orderModel!=null)
			{
				AppLog.debug(TAG, "updateUI");
				AppLog.debug(TAG, "chkModel: " + orderModel.toString());
				AppLog.debug(TAG, "chkModel:Orderitem: " + orderModel.getOrderItems());
				AppLog.debug(TAG, "chkModel:paymentMethod: " + orderModel.getPaymentMethodModel());			
				AppLog.debug(TAG, "chkModel:Discount: " + orderModel.getCartModel());
				AppLog.debug(TAG, "chkModel:Customer: " + orderModel.getCustomerModel());
				AppLog.debug(TAG, "chkModel:Shipment: " + orderModel.getShippingDetails());
				AppLog.debug(TAG, "chkModel:ShipmentMethodArr: " + orderModel.getShipmentList());

				// A new payment-method dialog is built on every order reply but not shown here.
				// Its card and PayPal rows share the section click listener.
				paymentMethodDialog = new Dialog(this, android.R.style.Theme_Dialog);
				paymentMethodDialog.setTitle(getResources().getString(R.string.chk_payment_method));
				paymentMethodDialog.setContentView(R.layout.chk_payment_method_dialog);
				paymentMethodDialog.setOnDismissListener(dismissListener);				
				RelativeLayout creditCardLayout = (RelativeLayout)paymentMethodDialog.findViewById(R.id.creditCardRL);
				creditCardLayout.setOnClickListener(clickListener);
				RelativeLayout paylLayout = (RelativeLayout)paymentMethodDialog.findViewById(R.id.payPalRL);
				paylLayout.setOnClickListener(clickListener);

				//Billing Address
				if(orderModel!=null && (orderModel.getCustomerModel().getAddressBookInfo())!=null && orderModel.getCustomerModel().getAddressBookInfo().getFirstName().length()>0)
				{					
					AddressbookModel custModel = orderModel.getCustomerModel().getAddressBookInfo();
					String billingAddress = custModel.getFirstName() + " " + custModel.getLastName();	
					billingAddress = billingAddress + "\n" + custModel.getAddressLine1()+",";					
					billingAddress = billingAddress + "\n" + custModel.getCity();
					// findStateName returns the cached value that equals the raw state ignoring
					// case, so raw "tx" with cached "TX" shows "TX". With no match, the raw state
					// is shown.
					String tempState=findStateName(custModel.getState());
					if(tempState==null||tempState.equalsIgnoreCase(""))
					{
						tempState=custModel.getState();
					}			
					// Result shape: "First Last\nLine1,\nCity,\nState, Zip".
					billingAddress = billingAddress + ",\n" +tempState+ ", " + custModel.getZipcode();
					// The outer check uses the untrimmed length, so a first name of only spaces
					// leaves both rows as they were.
					if(custModel.getFirstName().trim().length()>0)
					{
						billingAddHeaderRow.setVisibility(View.GONE);
						billingAddRow.setVisibility(View.VISIBLE);	
						billingAddressText.setText(billingAddress);
					}
				}
				else
				{
					billingAddHeaderRow.setVisibility(View.VISIBLE);
					billingAddRow.setVisibility(View.GONE);
				}
				//Shipping Address
				if(orderModel!=null &&(((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel())!=null && ((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel().getFirstName().length()>0)
				{
					AddressbookModel addModel = ((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel();
					String shippingAddress = addModel.getFirstName() + " " + addModel.getLastName();					
					shippingAddress = shippingAddress + "\n" + addModel.getAddressLine1()+",";
					shippingAddress = shippingAddress + "\n" + addModel.getCity();
					String tempState=findStateName(addModel.getState());
					if(tempState==null||tempState.equalsIgnoreCase(""))
					{
						tempState=addModel.getState();
					}
					shippingAddress = shippingAddress + ",\n" + tempState+ ", " + addModel.getZipcode();
					// The shipping text adds a line with the formatted cell phone number, which
					// the billing text lacks.
					shippingAddress = shippingAddress + ",\n" + ActivityUtils.formatPhoneNumber(addModel.getPhoneNumberCell());
					if(addModel.getFirstName().trim().length()>0)
					{
						shippingAddHeaderRow.setVisibility(View.GONE);
						shippingAddRow.setVisibility(View.VISIBLE);
						shippingAddressText.setText(shippingAddress);
					}
				}
				else
				{					
					shippingAddHeaderRow.setVisibility(View.VISIBLE);
					shippingAddRow.setVisibility(View.GONE);
				}

				//Shipping Method
				String mShippingMethod = ((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getShippingMethodModel().getShippingMethod();
				// An empty or null method name leaves the method text as it was.
				if(mShippingMethod!=null && !mShippingMethod.equalsIgnoreCase(""))
				{
					shippingMethodText.setText(mShippingMethod);
					shippingMethodText.setVisibility(View.VISIBLE);
				}

				//Payment Method
				if(orderModel.getPaymentMethodModel().getCreditCardModel()!=null||orderModel.getPaymentMethodModel().getPayPalModel()!=null)
				{
					// When both a card and PayPal are present, the card wins. Card mode shows the
					// checkout bar and billing section, and PayPal mode hides them and shows the
					// PayPal bar.
					if(orderModel.getPaymentMethodModel().getCreditCardModel()!=null)
					{
						bottomCheckoutLayout.setVisibility(View.VISIBLE);
						bottomPayPalLayout.setVisibility(View.GONE);
						((TextView)findViewById(R.id.billingTV)).setVisibility(View.VISIBLE);
						((RelativeLayout)findViewById(R.id.billingAddHeaderRL)).setVisibility(View.VISIBLE);
						((RelativeLayout)findViewById(R.id.billingAddRL)).setVisibility(View.VISIBLE);
						CreditCardModel creditCard = orderModel.getPaymentMethodModel().getCreditCardModel();
						((TextView)findViewById(R.id.actualPaymentTV)).setText(creditCard.getCcType().toUpperCase());
					}
					else if(orderModel.getPaymentMethodModel().getPayPalModel()!=null)
					{
						bottomCheckoutLayout.setVisibility(View.GONE);
						bottomPayPalLayout.setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.billingTV)).setVisibility(View.GONE);
						((RelativeLayout)findViewById(R.id.billingAddHeaderRL)).setVisibility(View.GONE);
						((RelativeLayout)findViewById(R.id.billingAddRL)).setVisibility(View.GONE);
						((TextView)findViewById(R.id.actualPaymentTV)).setText(orderModel.getPaymentMethodModel().getPaymentMethod().trim());
					}
					((TextView)findViewById(R.id.actualPaymentTV)).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.paymenyMethodCheckMark)).setVisibility(View.VISIBLE);
				}

				// The fourth table is made visible on every order reply.
				TableLayout tableLayoutRow4 = (TableLayout)findViewById(R.id.tableLayout4);
				tableLayoutRow4.setVisibility(View.VISIBLE);

				//Coupon code
				if(orderModel.getCartModel()!=null && orderModel.getCartModel().getDiscount()!=null && (orderModel.getCartModel().getCode()).equalsIgnoreCase(codeCouponApplied))
				{
					((TextView)findViewById(R.id.couponCodeTV)).setVisibility(View.VISIBLE);
					((ImageView)findViewById(R.id.couponCodeCheckMark)).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.couponCodeTV)).setText(orderModel.getCartModel().getCouponCode().trim().toUpperCase());

				}
				else
				{
					((TextView)findViewById(R.id.couponCodeTV)).setVisibility(View.GONE);
					((ImageView)findViewById(R.id.couponCodeCheckMark)).setVisibility(View.GONE);
				}

				// The summary shows whenever an order arrives, even if every amount below is left
				// out.
				findViewById(R.id.summaryParentRL).setVisibility(View.VISIBLE);

				//Order Summary starts
				CheckoutOrderDetailsModel chModel=orderModel;				
				// Always two fraction digits: "12.5" shows as 12.50, "3" as 3.00 and 0.5 as 0.50
				// ("#.##" is read as "#0.##").
				DecimalFormat twoDForm = new DecimalFormat("#.##");
				twoDForm.setMaximumFractionDigits(2);
				twoDForm.setMinimumFractionDigits(2);		
				// LinkedHashMap keeps insertion order, so the rows appear in the order of the puts
				// below.
				LinkedHashMap<String, String> priceMap = new LinkedHashMap<String, String>();
				String formattedValue="";
				// Amounts are left out only when the string is exactly "0". A value of "0.00"
				// still becomes "$0.00" with the dollar string, and a non-numeric value makes
				// Float.valueOf throw.
				if(!chModel.getSubTotal().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getSubTotal().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_subtotal), formattedValue);
				}

				if(!chModel.getTotalWarranty().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getTotalWarranty().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_warranty), formattedValue);
				}

				if(!chModel.getTotalCore().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getTotalCore().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.core_deposit), formattedValue);
				}

				// A shipping value of exactly "0" shows the "free" text in place of an amount.
				if(chModel.getTotalShipping().equalsIgnoreCase("0"))
				{
					priceMap.put(getResources().getString(R.string.chk_shipping), getResources().getString(R.string.chk_free));
				}
				else
				{
					Float priceMapValue = Float.valueOf(chModel.getTotalShipping().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_shipping), formattedValue);
				}

				if(!chModel.getTotalHandling().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getTotalHandling().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_handling), formattedValue);
				}

				if(!chModel.getTotalTax().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getTotalTax().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_tax), formattedValue);
				}

				if(!chModel.getTotalSurcharge().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getTotalSurcharge().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_surcharge), formattedValue);
				}

				if(!chModel.getTotalDiscount().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getTotalDiscount().trim()).floatValue();
					// The discount uses the minus-dollar prefix, so "5" is shown as that prefix
					// plus "5.00".
					formattedValue = getResources().getString(R.string.minus_doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_discount), formattedValue);
				}



				// With a total of "0" no total entry is added, and renderPriceRows then leaves the
				// old total row in place.
				if(!chModel.getCartTotal().equalsIgnoreCase("0"))
				{
					Float	priceMapValue = Float.valueOf(chModel.getCartTotal().trim()).floatValue();
					formattedValue = getResources().getString(R.string.doller)+twoDForm.format(priceMapValue);
					priceMap.put(getResources().getString(R.string.chk_total),formattedValue);
				}
				renderPriceRows(priceMap);

				// isCreditCardSelected is true when the customer address has a non-blank first
				// name; optionAvailable starts true and is cleared by any missing choice.
				boolean isCreditCardSelected = false, optionAvailable = true;
				if(orderModel.getCustomerModel().getAddressBookInfo()!=null)
				{
					if(orderModel.getCustomerModel().getAddressBookInfo().getFirstName().trim().length()>0)
					{
						isCreditCardSelected = true;
					}
				}

				boolean isShippingAddressSelected = false;
				if(((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel()!=null)
				{
					if(((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel().getFirstName().trim().length()>0)
					{
						isShippingAddressSelected = true;
					}
				}
				boolean isShipmentMethodSelected = false;
				if(((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getShippingMethodModel()!=null)
				{
					if(!((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getShippingMethodModel().getShippingMethod().equalsIgnoreCase(""))
					{
						isShipmentMethodSelected=true;
					}
				}
				boolean isPaymentMethodSelected = false;
				if(orderModel.getPaymentMethodModel().getCreditCardModel()!=null || orderModel.getPaymentMethodModel().getPayPalModel()!=null)
				{
					isPaymentMethodSelected = true;
				}
				// Ordering needs a shipping address, a method and a payment, plus a customer
				// address in card mode. Example: PayPal with an address and a method but no
				// customer address still enables the PayPal button.
				if(!isShippingAddressSelected||!isShipmentMethodSelected||!isPaymentMethodSelected||(bottomCheckoutLayout.getVisibility()==View.VISIBLE&&!isCreditCardSelected))
				{
					optionAvailable = false;
				}
				if(optionAvailable)
				{
					if(bottomCheckoutLayout.getVisibility()==View.VISIBLE)
					{
						enablePlaceOrder();
					}
					else if(bottomPayPalLayout.getVisibility()==View.VISIBLE)
					{
						// The PayPal button gets the shared click listener only once every choice
						// is made.
						paypalButton.setClickable(true);
						paypalButton.setBackgroundResource(R.drawable.large_add_vehicle_button_selector);
						paypalButton.setTextColor(getResources().getColor(R.color.white));
						paypalButton.setOnClickListener(clickListener);
					}
				}
				else
				{
					placeOrderButton.setBackgroundResource(R.drawable.btn_placemyorder_disable);
					placeOrderButton.setTextColor(getResources().getColor(R.color.grey));
					placeOrderButton.setClickable(false);
					paypalButton.setBackgroundResource(R.drawable.btn_add_vehicle_disabled);
					paypalButton.setTextColor(getResources().getColor(R.color.grey));
					paypalButton.setClickable(false);
				}

				// Runs the page tracking only for the first order reply.
				if(firstUpdate)
				{
					firstUpdate=false;
					trackCheckoutPage();
				}

				// Fills the shared states cache from the order's sorted params when no states have
				// been loaded yet.
				if(AddressBookAtivity.statesCache==null && orderModel.getSortedParams()!=null)
				{
					AddressBookAtivity.statesCache=orderModel.getSortedParams();
				}
				// When the first shipment has a named address, the chain applies the first method
				// (first load with methods present) or stops. Without one, it first fetches states
				// or the address book to find a Y-marked address, unless that lookup has already
				// supplied one.
				if(orderModel.getShippingDetails()!=null && orderModel.getShippingDetails().size()>0)
				{
					if((((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel().getFirstName()!=null &&!(((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getAddressBookInfoModel().getFirstName()).equalsIgnoreCase("")))
					{
						if(fetchShippingFirst && orderModel.getShippingDetails()!=null &&shippingMethods!=null)
						{
							applyShippingAndUpdate();
						}
						else
						{
							dismissProgressIndicator();
						}

					}
					else
					{
						if(!stateLookupDone)
						{
							//Get State, Get AddressBook
							if(AddressBookAtivity.statesCache == null || AddressBookAtivity.statesCache.size()==0)
							{
								AppLog.debug(TAG, "getState");
								List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
								JSONObject jsonObject = new JSONObject();
								JSONArray countryArray = new JSONArray();
								try
								{
									// Sends the countries as a string holding a JSON array:
									// {"countries":"[\"US\"]"}; the 7009 reply then loads the
									// address book.
									countryArray.put(0, countryUs);
									jsonObject.put("countries", countryArray.toString());
								}
								catch (JSONException e)
								{
									e.printStackTrace();
								}							
								keyPairs.add(new BasicNameValuePair(opKey, statesOp));
								keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));
								AccountService service = new AccountService(this);
								service.getState(AppConfig.orderUrl, keyPairs);
							}
							else
							{
								loadAddressBook();
							}
							stateLookupDone=false;
						}
						else
						{
							if(fetchShippingFirst && orderModel.getShippingDetails()!=null &&shippingMethods!=null)
							{
								applyShippingAndUpdate();
							}
							else
							{
								dismissProgressIndicator();
							}
						}
					}
				}
				else
				{
					if(fetchShippingFirst && orderModel.getShippingDetails()!=null &&shippingMethods!=null)
					{
						applyShippingAndUpdate();
					}
					else
					{
						dismissProgressIndicator();
					}
				}
			
			}
		}
		break;	
		case 8008: // credit card pre-authorization
		{
			// Status "1" means success, and any other value just ends the chain without a message.
			String status=(String)result.getBundle().getSerializable("RESULTCODEBEAN");
			if(status.equalsIgnoreCase(flagYes))
			{
				if(loginPending)
				{
					loginPending=false;
					progressPending=true;
					// After a login the card is validated again with a fresh progress indicator
					// instead of reloading the order.
					validateCreditCard();
				}
				else
				{					
					progressPending=false;
					if(billingFromCard)
					{
						// With billingFromCard set, updateOrder sends this new empty model as the
						// customer.
						billingAddress = new AddressbookModel();
						updateOrder();
					}
					else
					{
						// Cleared so that the order reply stops instead of applying the first
						// shipping method again.
						fetchShippingFirst=false;
						loadOrderDetails();
					}
				}
			}
			else
			{
				dismissProgressIndicator();
			}
		}
		break;
		case 8009: // shipping methods
		{
			// progressPending false means this chain's indicator is up, so it is dismissed;
			// loadOrderDetails below can show it again.
			if(!progressPending)
			{
				dismissProgressIndicator();
			}
			shippingMethods=(ArrayList<ShippingMethodModel>) result.getBundle().getSerializable("RESULTCODEBEAN");
			// A null or empty list ends the case: no order load and no dialog.
			if(shippingMethods!=null && shippingMethods.size()>0)
			{
				// ShippingMethodComparator sets the order, so it also decides which method
				// applyShippingAndUpdate takes at index 0.
				Collections.sort(shippingMethods, new ShippingMethodComparator());
				if(fetchShippingFirst)
				{
					loadOrderDetails();
				}
				else
				{
					// A user request opens the picker dialog over the sorted list, and picks go to
					// itemClickListener.
					final ArrayList<ShippingMethodModel> shipModel = shippingMethods;
					AppLog.debug(TAG, "showShippingMethodDialog");
					OmnitureTracker.getInstance().trackPage(getString(R.string.shipping_method_selection),getString(R.string.billing_shipping_payment_page),getString(R.string.checkout_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");
					shippingMethodDialog = new Dialog(this, android.R.style.Theme_Dialog);
					shippingMethodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					shippingMethodDialog.setContentView(R.layout.shipping_method);
					ListView shippingMethodListView = (ListView)shippingMethodDialog.findViewById(R.id.shippingMethodLV);
					ShippingMethodAdapter shippingAdapter = new ShippingMethodAdapter(this,shipModel);
					shippingMethodListView.setAdapter(shippingAdapter);
					shippingMethodListView.setOnItemClickListener(itemClickListener);	
					shippingMethodDialog.show();
				}
			}		
		}
		break;
		case 8010: // place order
		{			
			// The indicator is dismissed and the place-order listener restored for every outcome,
			// so the user can retry after an error alert.
			String orderCode=(String)result.getBundle().getSerializable("RESULTCODEBEAN");
			dismissProgressIndicator();
			enablePlaceOrder();
			if(orderCode.equalsIgnoreCase(codeOrderSubmitted))
			{
				//Show success screen				
				Intent intent = new Intent(this, OrderSubmittedActivity.class);
				// The order-submitted screen receives the flow marker and the full order model.
				intent.putExtra("FLOW", fromCheckoutFlow);
				intent.putExtra("BUNDLE", orderModel);
				startActivity(intent);
			}
			else if(orderCode.equalsIgnoreCase(tokenExpiredMessage))
			{
				//Show token expired msg				
				SessionExpiredHandler sessionExpiredHandler=new SessionExpiredHandler(this);
				sessionExpiredHandler.show();
			}
			else if(orderCode.equalsIgnoreCase(invalidCardMessage))
			{
				//Show invalid card message				
				showAlert(getResources().getString(R.string.message),orderCode,false);
			}
			else if(orderCode.equalsIgnoreCase(cardDeclinedMessage))
			{
				//Show card declined message				
				showAlert(getResources().getString(R.string.message),orderCode,false);
			}
			else
			{
				//Show place order failed msg
				showAlert(getResources().getString(R.string.message),getResources().getString(R.string.chk_place_order_failed),false);
			}
		}
		break;
		case 8014: // PayPal payment update
		{
			// Only "approved", in any case, goes on to place the order; any other status shows the
			// generic failure alert.
			String paymentStatus=(String)result.getBundle().getSerializable("RESULTCODEBEAN");
			dismissProgressIndicator();
			if(paymentStatus.equalsIgnoreCase("approved"))
			{
				// Taps on place-order do nothing from here until the 8010 reply runs
				// enablePlaceOrder.
				placeOrderButton.setOnClickListener(null);
				if(progressPending)
				{
					showProgress();
				}
				progressPending=false;
				List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
				keyPairs.add(new BasicNameValuePair(opKey, placeOrderOp));
				CheckoutController cartController=new CheckoutController(this);
				cartController.placeOrder(AppConfig.orderUrl, keyPairs, true);
			}
			else
			{
				showAlert(getResources().getString(R.string.message),getResources().getString(R.string.chk_place_order_failed),false);
			}
		}
		break;
		case 9001: // PayPal order summary
		{
			// Opens the PayPal order summary with the cart model and the token saved in
			// onActivityResult case 4.
			CartModel model=(CartModel)result.getBundle().getSerializable("RESULTCODEBEAN");
			Intent intent = new Intent(this,OrderSummaryActivity.class);
			intent.putExtra(tokenIntentKey, tokenNumber);
			intent.putExtra(orderSummaryKey, model);
			startActivity(intent);
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Returns the cached value that equals stateVal ignoring case, the last match when several do,
	 * and never looks at the keys. Returns null when the cache is null, empty or has no match.
	 */
	private static String findStateName(String stateVal)
	{
		String returnString=null;
		if(AddressBookAtivity.statesCache !=null && AddressBookAtivity.statesCache.size()>0)
		{
			for(String key : AddressBookAtivity.statesCache.keySet()) 
			{
				String value = AddressBookAtivity.statesCache.get(key);
				if(value.equalsIgnoreCase(stateVal))
				{
					returnString=value;
				}
			}
		}
		return 	returnString;	
	}

	/**
	 * Builds the product string for tracking. Each item adds "line.part;qty;price", items are
	 * joined by ",;" and the string starts with ";". Two items give ";A.1;2;9.99,;B.2;1;5.00", and
	 * no items give ";".
	 */
	private void trackCheckoutPage()
	{
		String prd = ";";
		for(int i =0; i < orderModel.getOrderItems().size(); i++)
		{
			prd = prd + ((CartItem) orderModel.getOrderItems().get(i)).getProductLine() + "." + ((CartItem) orderModel.getOrderItems().get(i)).getPartNumber() + ";" + ((CartItem) orderModel.getOrderItems().get(i)).getQuantity() + ";" + ((CartItem) orderModel.getOrderItems().get(i)).getPrice();	
			if(i!=orderModel.getOrderItems().size()-1)
			{
				prd=prd+",;";
			}
		}

		OmnitureTracker.getInstance().trackPage(getString(R.string.billing_shipping_payment_page),getString(R.string.billing_shipping_payment_page),getString(R.string.checkout_page),
				new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(),
				getString(R.string.scCheckout_event22), prd);



	}

	/**
	 * Reattaches the click listener, because validateCreditCard and the 8014 path set it to null.
	 */
	private void enablePlaceOrder()
	{
		placeOrderButton.setOnClickListener(clickListener);
		placeOrderButton.setClickable(true);
		placeOrderButton.setBackgroundResource(R.drawable.large_add_vehicle_button_selector);
		placeOrderButton.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * Does nothing once the activity is finishing, so progressPending stays as it was. Otherwise
	 * it resets progressPending so the next request shows the indicator again.
	 */
	private void dismissProgressIndicator()
	{
		if(!isFinishing())
		{
			AppLog.debug(TAG, "dismissProgressIndicator");
			progressPending=true;
			hideProgress();
		}		
	}

	/** Selects the first available shipping method and updates the order. */
	private void applyShippingAndUpdate()
	{
		((ShipmentDetailsModel) orderModel.getShippingDetails().get(0)).getShippingMethodModel().setShippingMethodId(shippingMethods.get(0).getShippingMethodId());
		// updateOrder then sends this id as shipping_method. It needs shippingMethods to be
		// non-empty and the first shipment to hold a method model.
		updateOrder();	
	}

	/**
	 * Field initializers run during construction in declaration order, so all three listeners
	 * exist before onCreate attaches them.
	 */
	private View.OnClickListener clickListener = new CheckoutClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new CheckoutItemListener(this);

	private DialogInterface.OnDismissListener dismissListener = new CheckoutDismissListener(this);

	/**
	 * Only result code 10 with data is handled, and anything else just hides progress. Request
	 * codes: 1 billing address, 2 shipping address, 3 card list address, 4 PayPal, 5 coupon.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		super.onActivityResult(requestCode, resultCode, intent);
		AppLog.debug(TAG, "onActivityResult" + requestCode +" ,"+resultCode);
		enableSections();
		if (resultCode == 10 && intent != null) 
		{
			switch (requestCode) 
			{
			case 1:
			{
				AddressbookModel addModel = (AddressbookModel) intent.getSerializableExtra("billing_address_chk");
				// When the billing screen reports the address is also for shipping, the same model
				// fills both fields before the update.
				boolean billAsShipping = intent.getBooleanExtra("is_shipping_address", false);
				if(addModel!=null)
				{
					billingAddress = addModel;
					if(billAsShipping)
					{
						shippingAddress = addModel;
					}
					updateOrder();
				}
			}
			break;

			case 2:
			{
				AddressbookModel addModel = (AddressbookModel) intent.getSerializableExtra("shipping_address_chk");
				if(addModel!=null)
				{
					shippingAddress = addModel;
				}
				// Unlike case 1, the order is resent even when no address came back.
				updateOrder();
			}
			break;

			case 3:
			{
				AddressbookModel addModel = (AddressbookModel) intent.getSerializableExtra("CHK_CC_ADDRESS");
				if(addModel!=null)
				{
					billingAddress = addModel;
				}
				updateOrder();
			}
			break;

			case 4:
			{
				// A missing success extra counts as success, because the default is true.
				if(intent.getBooleanExtra(paypalSuccessIntentKey, true))
				{
					// Kept in a field for the 9001 reply, which hands it to the order summary
					// screen.
					tokenNumber = intent.getStringExtra(tokenIntentKey);
					List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();
					//Create json request object
					JSONObject jsonObject = null;
					try 
					{
						jsonObject = new JSONObject();
						jsonObject.put("token", tokenNumber);
						jsonObject.put("page", checkoutPage);
						jsonObject.put("domain_name", "apps.shop.example");
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
					keyPairs.add(new BasicNameValuePair(opKey, paypalDetailsOp));
					keyPairs.add(new BasicNameValuePair("data", jsonObject.toString()));
					PaypalRequest paypalRequest=new PaypalRequest(this);
					paypalRequest.getPaypalDetails(AppConfig.orderUrl,keyPairs);
				}
			}
			break;

			case 5:
				String couponCode=intent.getStringExtra("COUPON_CODE");
				if(couponCode!=null)
				{
					if(couponCode.equalsIgnoreCase(codeCouponApplied))
					{
						// Only the applied-coupon code reloads the order; any other code, or none,
						// changes nothing.
						loadOrderDetails();
					}
				}
				break;

			default:
				break;
			}
		}
		else
		{
			hideProgress();
		}
	}

	/**
	 * Request code 4 matches case 4 in onActivityResult, where the PayPal token is read.
	 */
	protected final void openPaypalCheckout()
	{
		Intent intent = new Intent(CheckoutActivity.this,PaypalCheckoutActivity.class);
		intent.putExtra(checkoutDetailKey, orderModel);
		intent.putExtra("navigation_flow", 4);
		startActivityForResult(intent, 4);
	}

	/**
	 * Request code 3 matches case 3, which reads CHK_CC_ADDRESS into billingAddress.
	 */
	protected final void openCreditCardList()
	{
		Intent intent = new Intent(CheckoutActivity.this,CreditCardListingActivity.class);
		intent.putExtra("navigation_flow", 3);
		intent.putExtra("BUNDLE", orderModel);
		startActivityForResult(intent, 3);
	}

	/**
	 * Removes the place-order listener to block repeat taps and sends op "validateCCPreAuth" with
	 * no data; the 8008 reply continues the flow.
	 */
	protected final void validateCreditCard()
	{
		placeOrderButton.setOnClickListener(null);
		if(progressPending)
		{
			showProgress();
		}		
		progressPending=false;
		List<NameValuePair> keyPairs = new LinkedList<NameValuePair>();		
		keyPairs.add(new BasicNameValuePair(opKey, validateCcOp));
		CheckoutController cartController=new CheckoutController(this);
		cartController.validateCCPreAuth(AppConfig.orderUrl, keyPairs);
	}

	/**
	 * Back shows a confirmation dialog instead of leaving. setCancelable(false) means the dialog
	 * closes only through its yes or no buttons.
	 */
	@Override
	public void onBackPressed() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.yes), 
				new FinishOnClickListener(this)).setNegativeButton(getResources().getString(R.string.no), 
						new DismissDialogListener(this));
		dialogBuilder.setMessage(getResources().getString(R.string.txn_cancellation_message));
		dialogBuilder.create().show();	
	}


}
