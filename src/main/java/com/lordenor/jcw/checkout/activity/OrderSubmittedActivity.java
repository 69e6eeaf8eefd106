/*
 * Shows the order-placed confirmation and reports the purchase to the page tracker once, in
 * onCreate. The launching intent must carry a serializable "BUNDLE": a CheckoutOrderDetailsModel
 * when the "FLOW" extra is present, otherwise a CartModel. From it the code builds a product
 * string and a map of numbered variables and sends them in one trackPage call. It then wires the
 * three buttons to OrderClickListener, which reads them as fields. Back does nothing on this
 * screen.
 */
package com.lordenor.jcw.checkout.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.paypal.activity.OrderSummaryActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Activity to notify the order is successfully placed.
 */
public class OrderSubmittedActivity extends BaseActivity {
	
	public static final String TAG = "JCWApp:"+OrderSummaryActivity.class.getSimpleName();
	
	/**
	 * Button to track order status
	 */
	Button trackOrderButton;
	/**
	 * Button to continue shopping. It will take you to home page.
	 */
	Button continueButton;
	/**
	 * Button to rate the app in the Android market.
	 */
	Button rateButton;
	
        public OrderSubmittedActivity () {
		super(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_submitted);
		// The product string starts with ";", and each item adds
		// productLine.partNumber;quantity;price, with items joined by ",;". Two items give
		// ";A.1;2;9.99,;B.7;1;4.50".
		StringBuffer strBuf = new StringBuffer();
                strBuf.append(";");
                String eventVars=null;
                            LinkedHashMap<Integer, String> omniVars = new LinkedHashMap<Integer, String>(); 
                            // The order id is read from UserPreferences, so it must be stored
                            // before this screen opens. An empty id leaves only the prefix.
                            String OrderId = getString(R.string.JCWM_Order) + UserPreferences.getOrderId(JCWhitneyApplication.getInstance());
                            // Measurement
                            omniVars.put(24, OrderId);
                            if (getIntent().getStringExtra("FLOW") != null) {
                                CheckoutOrderDetailsModel checoutModelCC=(CheckoutOrderDetailsModel)getIntent().getSerializableExtra("BUNDLE");
                                Log.e(TAG, "checkout="+checoutModelCC.toString());
                                ArrayList<CartItem> listOrder = checoutModelCC.getOrderItems();
                                // An empty item list leaves the product string as just ";".
                                for (int i = 0; i < listOrder.size(); i++) {
                                    strBuf.append(listOrder.get(i).getProductLine()+"."+listOrder.get(i).getPartNumber()+";"+listOrder.get(i).getQuantity()+";"+listOrder.get(i).getPrice());
                                    if (i != listOrder.size()-1) {
                                        strBuf.append(",;");
                                    }
                                }
                                eventVars=strBuf.toString();                          
                                // The card flow needs the payment method with its card and at
                                // least one shipment with a method.
                                omniVars.put(16, getString(R.string.braintree) + checoutModelCC.getPaymentMethodModel().getCreditCardModel().getCcType());
                                omniVars.put(17, checoutModelCC.getShippingDetails().get(0).getShippingMethodModel().getShippingMethod());
                                // Keys 16, 17 and 19 hold the payment label with the card type,
                                // the first shipment's method, and the total handling.
                                String Handling=checoutModelCC.getTotalHandling();
                                omniVars.put(19, Handling);
                                
                                 // Only the exact string "0" counts as no discount, so "0.00"
                                 // reports successful. A null cart model reports unsuccessful
                                 // before the discount is read.
                                 if((checoutModelCC.getCartModel() == null) || (checoutModelCC.getTotalDiscount().equalsIgnoreCase("0")))
                                {
                                    omniVars.put(49, getString(R.string.unsuccessful));
                                } else {
                                    omniVars.put(49, getString(R.string.successful));
                                }
                            } else {
                                //Other orders
                                CartModel cartModelOC = (CartModel)getIntent().getSerializableExtra("BUNDLE");
                                Log.e(TAG, "summery="+cartModelOC.toString());
                                ArrayList<CartItem> listOrderOC = cartModelOC.getCartItems();
                                for (int i = 0; i < listOrderOC.size(); i++) {
                                    strBuf.append(listOrderOC.get(i).getProductLine()+"."+listOrderOC.get(i).getPartNumber()+";"+listOrderOC.get(i).getQuantity()+";"+listOrderOC.get(i).getPrice());
                                    if (i != listOrderOC.size()-1) {
                                        strBuf.append(",;");
                                    }
                                }
                                eventVars=strBuf.toString();
                                // This branch labels the payment with R.string.paypal and takes
                                // the shipping method from the first order item, which must exist.
                                omniVars.put(16, getString(R.string.paypal));
                                omniVars.put(17, cartModelOC.getOrderItems().get(0).getShippingMethod());
                                String Handling=cartModelOC.getHandling();
                                omniVars.put(19, Handling);
                                
                                 // Same rule as the branch above, but it checks the discount model
                                 // instead of the cart model.
                                 if((cartModelOC.getDiscountModel() == null) || (cartModelOC.getTotalDiscount().equalsIgnoreCase("0")))
                                 {
                                    omniVars.put(49, getString(R.string.unsuccessful));
                                 } else{
                                    omniVars.put(49, getString(R.string.successful));
                                 }
                            }
                           // Measurement
                           OmnitureTracker.getInstance().trackPage(getString(R.string.order_confirmation_page), getString(R.string.order_confirmation_page),
                           getString(R.string.order_confirmation_page) , new LinkedHashMap<Integer, String>(),omniVars, getString(R.string.purchase_event2_event3), eventVars);
                   
		// OrderClickListener reads these button fields, so they must be set before any tap.
		trackOrderButton = (Button)findViewById(R.id.trackOrderButton);
		continueButton = (Button)findViewById(R.id.continueShoppingButton);
		rateButton = (Button)findViewById(R.id.rateMyAppButton);
		trackOrderButton.setOnClickListener(clickListener);
		continueButton.setOnClickListener(clickListener);
		rateButton.setOnClickListener(clickListener);
		
		TextView noOrderText =(TextView)findViewById(R.id.orderNoTV);
		// With an empty stored id, the text reads "Your order  has been placed!".
		noOrderText.setText("Your order " + UserPreferences.getOrderId(this) + " has been placed!");
		
	}
	
	
	/**
	 * Clears the stored order id and cart item count.
	 */
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // The order id and the cart count are cleared once this screen is gone, whichever way it
        // was left; a rotation rebuilds the screen, which reads the order id again.
        if (!isChangingConfigurations()) {
            UserPreferences.setOrderId(this, "");
            UserPreferences.setCartItemCount(this, 0);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Makes the buttons clickable again after OrderClickListener disabled them, so they work
		// when the user returns to this screen.
		trackOrderButton.setClickable(true);
		continueButton.setClickable(true);
		rateButton.setClickable(true);
	}
	
	/**
	 * It will disable back functionality in Order submitted page.
	 */
	@Override
	public void onBackPressed() {
	}

	 /**
	 * Click listener for Order submitted activity
	 */
	private View.OnClickListener clickListener = new OrderClickListener(this);



}
