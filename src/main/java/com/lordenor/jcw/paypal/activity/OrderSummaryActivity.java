/*
 * Shows the review of a PayPal order and lets the user place it. onCreate reads the cart model and
 * the PayPal token from the intent, sends a product string to the page tracker, and fills the
 * shipping, billing, PayPal account, cart item and price sections. The place-order button sends an
 * express-checkout request carrying the token. showResult answers code 8011 by sending a
 * placeOrder request when the result is Success, and code 8010 by opening OrderSubmittedActivity
 * when the result is 2000; failures are shown as alerts. Pressing back asks for confirmation
 * before finishing.
 */
package com.lordenor.jcw.paypal.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartItemModel;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.model.OrderItemModel;
import com.lordenor.jcw.checkout.activity.OrderSubmittedActivity;
import com.lordenor.jcw.checkout.controller.CheckoutController;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class OrderSummaryActivity extends BaseActivity implements ResultView {
	
	/**
	 * Extra keys read in onCreate; the token key matches the one PaypalWebViewClient writes into
	 * its result intent.
	 */
	private final String tokenIntentKey = "TOKEN_NUMBER_INTENT";
	private final String orderDetailKey = "ORDER_DETAILBEAN_SUMMARY";
	private CartModel orderDetail;

	private final String paypalOperation = "paypalExpressCheckout";
	private final String placeOrderOperation = "placeOrder";
	private Button placeOrderButton;
	/**
	 * Package-visible so PlaceOrderClickListener can put it into the express-checkout request as
	 * pp_token.
	 */
	String token;
	/**
	 * Both are compared, ignoring case, against the RESULTCODEBEAN value: successCode for code
	 * 8011, successResultCode for code 8010.
	 */
	private final String successCode = "Success";
	private final String successResultCode = "2000";
	public static final String LOG_TAG = "ShopApp:" + OrderSummaryActivity.class.getSimpleName();

	public OrderSummaryActivity() {
		super(false);
	}

	/**
	 * Rebuilds the item list from scratch: old rows are removed, then each cart item gets one
	 * inflated row with its title, quantity and price. Prices are trimmed, parsed as floats and
	 * printed with exactly two decimals, e.g. " 19.5" → 19.50; a price that is not a number throws
	 * NumberFormatException.
	 */
	private void renderCartItems() {
		
		LinearLayout mainRL = (LinearLayout) findViewById(R.id.orderItemSummaryParentLL);
		mainRL.removeAllViews();
		ArrayList<CartItem> cartList = orderDetail.getCartItems();
		for (int i = 0; i < cartList.size(); i++) {
			View child = View.inflate(this, R.layout.cart_product_raw, null);

			TextView productTitle = (TextView) child.findViewById(R.id.productTitleTV);
			productTitle.setText(cartList.get(i).getTitle());
			TextView quantity = (TextView) child.findViewById(R.id.mQuentityTV);
			quantity.setText("Qty: " + cartList.get(i).getQuantity());
			TextView price = (TextView) child.findViewById(R.id.mProductPriseTV);
			price.setTextColor(getResources().getColor(R.color.Black));
			DecimalFormat df = new DecimalFormat("#.##");      
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			Float productPrice = Float.valueOf(cartList.get(i).getPrice().trim());
			price.setText(getString(R.string.doller) + df.format(productPrice));
			
			
			child.setId(i);
			mainRL.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

	}
	
	/**
	 * Row order follows the map's iteration order. onCreate passes a LinkedHashMap, so rows keep
	 * the order onCreate put the entries in.
	 */
	private void renderPriceRows(HashMap<String, String> orderSummaryMap) {
		
		LinearLayout mainLL = (LinearLayout) findViewById(R.id.parentRL);
		// Clearing first makes a second call replace the rows instead of adding to them.
		mainLL.removeAllViews();
		int count = 0;
		for (String key : orderSummaryMap.keySet()) {

			String value = orderSummaryMap.get(key);

			View child = View.inflate(this, R.layout.chk_dynamic_price_row, null);
			TextView label = (TextView) child.findViewById(R.id.labelTV);
			label.setText(key);

			TextView price = (TextView) child.findViewById(R.id.valueTV);
			price.setText(value);
			
			// Keys and values are matched against string resources ignoring case, so the green
			// Shipping and red Discount colors depend on those resources equaling the keys and the
			// "Free" text onCreate puts in the map.
			if(key.equalsIgnoreCase(getString(R.string.shipping))
					&& (value.equalsIgnoreCase(getString(R.string.chk_free)))){
				TextView shippingValue= (TextView) child.findViewById(R.id.valueTV);
				int colorGreen = this.getResources().getColor(
						R.color.green);
				shippingValue.setTextColor(colorGreen);
			}
			if(key.equalsIgnoreCase(getString(R.string.discount))){
				TextView shippingValue= (TextView) child.findViewById(R.id.valueTV);
				int colorRed = this.getResources().getColor(
						R.color.Red);
				shippingValue.setTextColor(colorRed);
			}
			

			child.setId(count);
			mainLL.addView(child,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			count++;

		}

	}

	
	@Override
	public final void showResult(OperationalResult result) {
		AppLog.info(LOG_TAG, "excecutePostAction");
		
		// Only result codes 8010 and 8011 are handled; any other code is ignored.
		switch (result.getResultCode()) {
		case 8010:
			String resultCode=(String)result.getBundle().getSerializable("RESULTCODEBEAN");
			// A result equal to 2000, ignoring case, opens the submitted screen with the same
			// CartModel under BUNDLE; any other value shows the order-failed alert.
			if(resultCode.equalsIgnoreCase(successResultCode)){
				Intent intent = new Intent(OrderSummaryActivity.this, OrderSubmittedActivity.class);
				intent.putExtra("BUNDLE", orderDetail);
				startActivity(intent);
				
			}else{
				showAlert(getResources().getString(R.string.message), getResources().getString(R.string.chk_place_order_failed), false);
			}
			break;
		case 8011:
			resultCode=(String)result.getBundle().getSerializable("RESULTCODEBEAN");

			// A null or empty result shows the order-failed alert; Success, ignoring case, sends
			// op=placeOrder to the order URL; any other text becomes the alert message itself.
			if(resultCode==null || resultCode.equalsIgnoreCase("")){
				showAlert(getResources().getString(R.string.message), getResources().getString(R.string.chk_place_order_failed), true);	
			}else{
			if(resultCode.equalsIgnoreCase(successCode)){
				List<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("op", placeOrderOperation));
				CheckoutController checkoutController = new CheckoutController(this);
				checkoutController.placeOrder(AppConfig.orderUrl, params,false);
			}else{
						showAlert(getResources().getString(R.string.message), resultCode, true);	
			}
		}
			break;
		}
	}




	@Override
	public void onBackPressed() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// setCancelable(false) means neither Back nor a tap outside closes the prompt, so the user
		// must pick a button: the positive one finishes this activity and the negative one only
		// closes the prompt.
		alertDialog
				.setCancelable(false)
				.setPositiveButton(
						getResources().getString(R.string.yes),
						new FinishActivityClickListener(this))
				.setNegativeButton(
						getResources().getString(R.string.no),
						new DialogDismissListener(this))

				.setMessage(getResources().getString(R.string.txn_cancellation_message));
		AlertDialog dialog = alertDialog.create();
		dialog.show();	
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_summary);
		
		
		
		
		// The order extra must be present, because its cart items are read at once; the token is
		// used only when the place-order button is clicked.
		orderDetail = (CartModel) getIntent().getSerializableExtra(orderDetailKey);
		token = getIntent().getStringExtra(tokenIntentKey);
		ArrayList<CartItem> cartList = orderDetail.getCartItems();
		// Tracking product string: ";partNumber.itemId;quantity;price" entries separated by ",;"
		String productString = ";";
		// For two items the loop gives ";P1.I1;2;9.99,;P2.I2;1;5.00": the separator is skipped
		// after the last item, and an empty cart leaves just ";".
		for (int i = 0; i < cartList.size(); i++) {
			productString += cartList.get(i).getPartNumber()+"."+cartList.get(i).getItemId()+";"+cartList.get(i).getQuantity()+";"+cartList.get(i).getPrice();
			
			if(i != (cartList.size()-1))
				productString += ",;";
			
			}
		
		OmnitureTracker.getInstance().trackPage(getString(R.string.order_review_page),
				getString(R.string.order_review_page),
				getString(R.string.checkout_page),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(),
				"",
				productString);
		
		
		
		RelativeLayout button= (RelativeLayout)findViewById(R.id.TransparentCheckOutRL);
		// Measuring with UNSPECIFIED specs gives the bar's natural height before layout has run,
		// when getHeight would still return 0.
		button.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
		int measuredHeight = button.getMeasuredHeight();
		
		
		// Footer takes the height of the checkout bar so content is not hidden beneath it
		TextView footer=(TextView)findViewById(R.id.footerTV);
		footer.setHeight(measuredHeight);
		
		placeOrderButton = (Button) findViewById(R.id.PlaceOrderBtn);
		// clickListener is a field set during construction, so it already holds a
		// PlaceOrderClickListener when onCreate runs.
		placeOrderButton.setOnClickListener(clickListener);
		
		TextView addressView = (TextView) findViewById(R.id.shippingddressTV);
		// The first shipment (kept as the order items) supplies the shipping address, so
		// getOrderItems() must not be empty.
		OrderItemModel orderItem = (OrderItemModel) orderDetail.getOrderItems().get(0);
		String phone=orderItem.getPhone();
		int numberOfLins=4;
		// Dashes are stripped, then the first ten characters are grouped 3-3-4, e.g.
		// "555-123-4567" → "5551234567" → "555-123-4567". Fewer than ten characters left are
		// shown without grouping. A phone adds a fifth line, and an empty phone leaves four.
		if(phone.length() != 0){
			phone=phone.replace("-","");
			if(phone.length() >= 10){
				phone=phone.substring(0,10);
				phone=phone.substring(0, 3)+"-"+phone.substring(3,6)+"-"+phone.substring(6, 10);
			}
			numberOfLins=5;
		}
		addressView.setMaxLines(numberOfLins);
		addressView.setText(orderItem.getName()+"\n"
		+orderItem.getAddress1()
		+",\n"+orderItem.getCity()+" "
		+orderItem.getState()
		+" "+orderItem.getZip()
		+"\n"+orderItem.getCountry()+"\n"
		+phone);
		
		TextView billingddressTV = (TextView) findViewById(R.id.billingddressTV);
		CartItemModel billingAdd = orderDetail.getCartItemModel();
		
		// The billing address comes from the cart item model, not the order item, and shows no
		// country or phone.
		billingddressTV.setText(billingAdd.getFirstName()
				+" "+billingAdd.getLastName()
				+"\n"+billingAdd.getAddress1()
				+"\n"+billingAdd.getCity()
				+", "+billingAdd.getState()
				+" "+billingAdd.getZip());
		String paypalId = orderDetail.getPaymentDetail().getPaymentPaypamModel().getPaypalId();
		String userName = orderDetail.getPaymentDetail().getPaymentPaypamModel().getPpPayer();
		String status = orderDetail.getPaymentDetail().getPaymentPaypamModel().getPpPayerStatus();
		
		// Only the first letter is raised, e.g. "verified" → "Verified"; a null or empty status is
		// set on the view unchanged.
		if(status != null && status.length() > 0)
		status = status.substring(0,1).toUpperCase() + status.substring(1);
		
		
		TextView paypalT = (TextView) findViewById(R.id.mPlaypalIDValue);
		TextView p = (TextView) findViewById(R.id.mPaypalId);
		// The id value view is widened to the sum of the label's and the PayPal row's natural
		// widths, both measured with UNSPECIFIED specs as for the footer.
		p.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
		int width1 = p.getMeasuredWidth();
		
		LinearLayout mPaypalRL = (LinearLayout) findViewById(R.id.mPaypalRL);
		mPaypalRL.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
		int width2 = mPaypalRL.getMeasuredWidth();
		paypalT.setWidth(width1+width2);
		TextView statusTV = (TextView) findViewById(R.id.mAccountStatusValue);
		statusTV.setText(status);
		
		
		TextView userNameTV = (TextView) findViewById(R.id.mUserTV);
		userNameTV.setText(userName);
		paypalT.setText(paypalId);

		// Same two-decimal format as renderCartItems, e.g. 12.5 → 12.50 and 3 → 3.00.
		DecimalFormat df = new DecimalFormat("#.##");      
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		// The method view keeps its layout text unless the order item has a method longer than one
		// character.
		if (orderItem.getShippingMethod() != null
				&& orderItem.getShippingMethod().length() > 1) {
			TextView shippingMethod = (TextView) findViewById(R.id.mShippingMethodTV);
			shippingMethod.setText(orderItem.getShippingMethod());
		}
		renderCartItems();
		// The LinkedHashMap fixes the row order as Subtotal, core deposit, Discount, Handling,
		// Shipping, Tax, Warranty, with skipped entries left out.
		HashMap<String, String> orderSummaryMap = new LinkedHashMap<String, String>();
		// An amount is left out only when it is exactly the text "0"; otherwise it is trimmed,
		// parsed and formatted, e.g. "12.5" gives the row Subtotal $12.50.
		if(!orderDetail.getTotalPrice().equalsIgnoreCase("0")){
			orderSummaryMap.put("Subtotal", "$"+df.format(Float.valueOf(Float.valueOf(orderDetail.getTotalPrice().trim()))));
			}
		if(!orderDetail.getCoreDeposit().equalsIgnoreCase("0")){
			Float coreDeposit = Float.valueOf(orderDetail.getCoreDeposit().trim());
			orderSummaryMap.put(getString(R.string.core_deposit), "$"+df.format(coreDeposit));
			}
				
		if(!orderDetail.getTotalDiscount().equalsIgnoreCase("0"))
			orderSummaryMap.put("Discount", "-$"+df.format(Float.valueOf(Float.valueOf(orderDetail.getTotalDiscount().trim()))));
		if(!orderDetail.getHandling().equalsIgnoreCase("0"))
			orderSummaryMap.put("Handling", "$"+df.format(Float.valueOf(Float.valueOf(orderDetail.getHandling().trim()))));
		// Shipping always gets a row: "Free" when the fee is "0", otherwise the formatted fee.
		if(orderDetail.getShippingFee().equalsIgnoreCase("0"))
			orderSummaryMap.put("Shipping", "Free");
		else 
			orderSummaryMap.put("Shipping", "$"+ df.format(Float.valueOf(Float.valueOf(orderDetail.getShippingFee().trim()))));
		if(!orderDetail.getTaxAmount().equalsIgnoreCase("0"))
			orderSummaryMap.put("Tax", "$"+df.format(Float.valueOf(Float.valueOf(orderDetail.getTaxAmount().trim()))));

		if(!orderDetail.getWarranty().equalsIgnoreCase("0"))
			orderSummaryMap.put("Warranty", "$"+df.format(Float.valueOf(Float.valueOf(orderDetail.getWarranty().trim()))));
		renderPriceRows(orderSummaryMap);

		// When the grand total is "0" the total view keeps its layout text.
		if(!orderDetail.getGrandTotal().equalsIgnoreCase("0")){
			String total="$"+df.format(Float.valueOf(Float.valueOf(orderDetail.getGrandTotal().trim())));
		TextView totalPriceTV = (TextView) findViewById(R.id.TotalvalueTV);
		totalPriceTV.setText(total);
		}
		
		
		
		
	}

	
	/**
	 * The listener holds this activity and reads its token only at click time, so token set later
	 * in onCreate is seen.
	 */
	private View.OnClickListener clickListener  = new PlaceOrderClickListener(this);


	}
