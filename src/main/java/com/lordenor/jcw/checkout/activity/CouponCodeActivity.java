/*
 * Lets the user enter a coupon code, applies it to the order through CartService, and returns to
 * checkout. A tap sends an apply request. If the screen was opened with an existing code, it first
 * sends a remove request, and the result of that removal in showResult chains into the apply. The
 * idle flag keeps a single progress indicator across that chain. Result 8006 decides success,
 * which sets result code 10 and finishes.
 */
package com.lordenor.jcw.checkout.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.service.CartService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Activity to apply Coupon code</p>
 */
public class CouponCodeActivity extends BaseActivity implements ResultView {
	 /**
	  * Sent as the "op" parameter of both the apply request and the remove request.
	  */
	 private final String updateOperation="update";
         /**
          * The discount code that marks a coupon as accepted. It is also returned to the caller as
          * the COUPON_CODE extra, in place of the coupon text.
          */
         private final String successCode="7000";
        EditText codeEditText;
        Button addCodeButton;
        /**
         * True when no request is in flight. It stops the progress indicator being shown a second
         * time when a remove chains into an apply.
         */
        private boolean idle = true;
        /**
         * Set only from the launching intent and never cleared here, so once a code came in, every
         * tap goes through removal first.
         */
        String appliedCode;
	
	public static final String TAG = "JCWApp:"+CouponCodeActivity.class.getSimpleName();
	
	public CouponCodeActivity() {
		super(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_code);
		OmnitureTracker.getInstance().trackPage(getString(R.string.coupon_code_page),getString(R.string.billing_shipping_payment_page)
				, getString(R.string.checkout_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");
		if (getIntent() != null && getIntent().getStringExtra("COUPON_CODE") != null) {
			appliedCode = getIntent().getStringExtra("COUPON_CODE");
		}
		addCodeButton = (Button)findViewById(R.id.addCodeButton);
		// addClickListener and codeWatcher are field initializers, so they already exist when
		// onCreate runs, even though they are declared at the end of the class.
		addCodeButton.setOnClickListener(addClickListener);
		codeEditText = (EditText)findViewById(R.id.coupanCodeET);
		// This must come after setOnClickListener, which makes the view clickable again. The
		// button starts disabled until the watcher sees non-blank text.
		addCodeButton.setClickable(false);
		addCodeButton.setTextColor(Color.GRAY);
		addCodeButton.setBackgroundResource(R.drawable.btn_new_splashscreen_disabled);
		codeEditText.addTextChangedListener(codeWatcher);
                
		codeEditText.setFilters( ActivityUtils.getInputFilters());
	}
        
        public final void applyCoupon() {
		// When this is called from the 8007 branch, idle is already false, so the progress shown
		// by removeCoupon is kept rather than shown again.
		if (idle) {
			showProgress();
			idle = false;
		}
		List<NameValuePair> filters = new LinkedList<NameValuePair>();
		filters.add(new BasicNameValuePair("op",updateOperation));
		JSONObject data = new JSONObject();
		try {
			data = new JSONObject();
			JSONObject orderJsonObject = new JSONObject();
			// Example: typing " save10 " sends
			// {"include_get":"1","order":{"coupon_code":"SAVE10"}} as the data parameter.
			orderJsonObject.put("coupon_code", codeEditText.getText().toString().trim().toUpperCase());
			data.put("include_get", "1");
			data.put("order", orderJsonObject);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		filters.add(new BasicNameValuePair("data", data.toString()));
		CartService service = new CartService(this);
		service.applyCouponCode(AppConfig.orderUrl, filters);
        }
        
        @Override
	public void showResult(OperationalResult result) {
		switch (result.getResultCode()) {
		// result of applying the coupon
		case 8006:
			hideProgress();
			idle = true;
			// Progress is hidden and idle is reset before the model is checked, so every outcome
			// below leaves the screen usable.
			CartModel promoCodeModel = (CartModel)result.getBundle().getSerializable("RESULTCODEBEAN");
                        // A null model, or one without a discount model, is treated as an invalid
                        // code.
                        if(promoCodeModel != null && promoCodeModel.getDiscountModel() != null)
                        {
                              // Only a discount code equal to successCode counts as accepted. Any
                              // other code clears the field and shows the returned discount
                              // details as the message.
                              if (promoCodeModel.getDiscountModel().getCode().equalsIgnoreCase(successCode)) {
                                  String promoCode = promoCodeModel.getDiscountModel().getCouponCode();
                                  String strDescription = getString(R.string.start_bracket) + promoCode + getString(R.string.end_bracket);
                                  LinkedHashMap<Integer, String> eVars = new LinkedHashMap<Integer, String>();
                                  eVars.put(10, strDescription);
                                  OmnitureTracker.getInstance().trackPage("", "", "", new LinkedHashMap<Integer, String>(), eVars, "", "");
                                  Intent intent=new Intent();
                                  intent.putExtra("COUPON_CODE", successCode);
                                  // The caller receives result code 10 with successCode in
                                  // COUPON_CODE, not the coupon text that was applied.
                                  CouponCodeActivity.this.setResult(10,intent);
                                  finish(); 
                              } else {
                                  codeEditText.setText("");
                                  showAlert(getResources().getString(R.string.message), promoCodeModel.getDiscountModel().getDiscountDetails(), false);
                              }
                        } else {
                             //invalid
                              codeEditText.setText("");
                              showAlert(getResources().getString(R.string.message), getResources().getString(R.string.invalid_coupon_code), false);
                        }
			
			break;
		// result of removing the previously applied coupon
		case 8007:
			CartModel promoCodeModel1 = (CartModel)result.getBundle().getSerializable("RESULTCODEBEAN");
                        // A non-null model sends the typed code straight away, and progress stays
                        // up until the 8006 result arrives.
                        if(promoCodeModel1!=null) {
                                applyCoupon();
                        } else {
                                idle = true;
                                hideProgress();
                                codeEditText.setText("");
                                showAlert(getResources().getString(R.string.message), getResources().getString(R.string.invalid_coupon_code), false);
                        }
			break;
		default:
			break;
		}
	}
        
         /**
          * Uses applyItemCoupon rather than applyCouponCode and sends remove_promo_code with no
          * coupon code. The 8007 branch of showResult follows this up with applyCoupon.
          */
         protected void removeCoupon() {
		showProgress();
		idle = false;
		
		List<NameValuePair> filters = new LinkedList<NameValuePair>();
		filters.add(new BasicNameValuePair("op",updateOperation));
		JSONObject data = new JSONObject();
		try {
			data = new JSONObject();
                        data.put("remove_promo_code", "1");
			data.put("include_get", "1");
                        
		} catch (JSONException e) {
			e.printStackTrace();
		}
		filters.add(new BasicNameValuePair("data", data.toString()));
		CartService service = new CartService(this);
		service.applyItemCoupon(AppConfig.orderUrl, filters);
                
	}

        /**
	 * Coupon Text Watcher
	 */
	private TextWatcher codeWatcher = new CouponTextWatcher(this);
         /**
	 * Add coupon click listener
	 */
	private View.OnClickListener addClickListener = new CouponClickListener(this);

}
