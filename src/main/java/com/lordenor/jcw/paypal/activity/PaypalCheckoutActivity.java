/*
 * Asks the server for a PayPal checkout link, then shows it in a web view. onCreate builds the
 * return and cancel URLs, takes the amount from the order passed in the intent, and posts
 * op=paypalCheckout with a JSON data payload through PaypalRequest. showResult handles code 9000
 * by either configuring and loading the web view or showing the error. PaypalWebViewClient then
 * watches the loaded pages and sets this activity's result.
 */
package com.lordenor.jcw.paypal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.paypal.model.PaypalBean;
import com.lordenor.jcw.paypal.request.PaypalRequest;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the PayPal checkout page in a web view and returns its outcome to the caller.
 */
public class PaypalCheckoutActivity extends BaseActivity implements ResultView {
	public static final String LOG_TAG = "ShopApp:"+PaypalCheckoutActivity.class.getSimpleName();
	/**
	 * Set in showResult from the server answer; PaypalWebViewClient reads its token when it builds
	 * the result intent.
	 */
	PaypalBean mPaypalBean;
	private CartModel orderDetail = null;
	private CheckoutOrderDetailsModel checkoutDetail = null;
	String returnUrl;
	String cancelUrl;
	private final String orderDetailKey = "ORDER_DETAILBEAN_CHECKOUT";
	private final String paypalSuccessKey = "PAYPAL_SUCCESS_INTENT";
	private final String tokenIntentKey = "TOKEN_NUMBER_INTENT";
	private String amount;

	public PaypalCheckoutActivity() {
		super(false);

	}

	@Override
	public final void showResult(OperationalResult result) {

		switch (result.getResultCode()) {
		case 9000:
			// A bean under RESULTCODEBEAN means the link was returned; otherwise an ERROR_CODE
			// string, when present, is shown in an alert.
			if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
				mPaypalBean = (PaypalBean) result.getBundle().getSerializable("RESULTCODEBEAN");
				AppLog.debug(LOG_TAG, mPaypalBean.toString());
				WebView webView = (WebView) findViewById(R.id.webview);
				WebSettings settings;
				settings = webView.getSettings();
				settings.setSavePassword(false);
				settings.setSaveFormData(false);
				settings.setDomStorageEnabled(true);
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				settings.setSupportZoom(true);

				
				// Both clients are attached before loadUrl, so the first page's start and finish
				// events already reach them.
				webView.setWebViewClient(new PaypalWebViewClient(this));
				webView.setWebChromeClient(new JsConfirmChromeClient(this));
				AppLog.debug(LOG_TAG, "mPaypalBean.getPAYPAL_LINK()"+mPaypalBean.getPaypalLink());
				webView.loadUrl(mPaypalBean.getPaypalLink());
				settings.setJavaScriptEnabled(true);
			} else if (result.getBundle().getSerializable("ERROR_CODE") != null) {
				String errorCode = (String) result.getBundle().getSerializable("ERROR_CODE");
				showAlert(getString(R.string.message), errorCode, true);
			}
			break;
	}
	}

	@Override
	public void onBackPressed() {
		// Backing out returns RESULT_CANCELED with no intent, while the web view client finishes
		// with result code 10 and an intent.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paypal);
		String https = getString(R.string.https);
		String returnString = getString(R.string.return_url);
		String cancelString = getString(R.string.cancle_url);
		String hostDomain = AppConfig.hostDomain;
		// Both URLs are the https resource plus the host plus a path resource. Both are
		// package-visible: PaypalWebViewClient watches for them.
		returnUrl = https+hostDomain+returnString;
		cancelUrl = https+hostDomain+cancelString;
		
		if (getIntent() != null) {
		
			// Navigation flow 4 passes a CheckoutOrderDetailsModel and uses its cart total; any
			// other or missing value (default -1) passes a CartModel and uses its grand total,
			// both under the same extra key.
			if(getIntent().getIntExtra("navigation_flow", -1) == 4) {
				checkoutDetail = (CheckoutOrderDetailsModel) getIntent().getSerializableExtra(orderDetailKey);
				amount = checkoutDetail.getCartTotal();
			}
			else {
				orderDetail = (CartModel) getIntent().getSerializableExtra(orderDetailKey);
				amount = orderDetail.getGrandTotal();
			}
			
		}
		
		// The progress indicator stays up until PaypalWebViewClient.onPageFinished hides it.
		showProgress();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("op", "paypalCheckout"));
		
		JSONObject obj = null;
		try {
			obj = new JSONObject();
	
			String orderId = UserPreferences.getOrderId(JCWhitneyApplication.getAppContext());
			// customData is the https resource plus the host plus a path resource, followed by the
			// stored order id.
			String domain = getString(R.string.https) + AppConfig.hostDomain + getString(R.string.JCWM);
			String cData = domain+orderId;
			
			obj.put("returnURL", returnUrl);
			obj.put("amount",amount );
			obj.put("cancelURL", cancelUrl);
			obj.put("pagestyle" , "autopartswarehose");
			obj.put("paymentType" , "Sale");
			obj.put("domain","apps.shop.example");
			obj.put("customData",cData);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		params.add(new BasicNameValuePair("data", obj.toString()));
		PaypalRequest postRequest = new PaypalRequest(this);
		postRequest.getPaypalData(AppConfig.orderUrl, params);
		
		
	}
	

	
}
