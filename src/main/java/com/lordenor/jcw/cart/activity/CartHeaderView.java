/*
 * Builds the price-summary header shown at the top of the cart ListView and sends promo-code apply
 * and remove requests. showSummary turns a CartModel's string amounts into an ordered
 * label-to-text map, and renderSummary rebuilds the header rows from that map and rewires the
 * promo widgets. applyPromoCode and removePromoCode post an "update" request through CartService
 * with this object as the ResultView. showResult then clears the promo field, counts
 * pendingRequests down, and either forwards the result to the owning listener or shows an alert.
 * The package's helper listeners read and call this class's package-private fields and methods
 * directly.
 */
package com.lordenor.jcw.cart.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.service.CartService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CartHeaderView implements ResultView{
	/** This view is for showing the header of the shopping cart and handling the promo code logic.
	 * The header consists of: 
	 * 1. Promo code operations.
	 * 2. Truck freight(optional).
	 * 3. Order summary.
	 * 4. Coupon based discount(optional). 
	 * 5. Order total.
	 */
	public static final String TAG = "JCWApp:" + CartHeaderView.class.getSimpleName();

    /**
     * Used as the Context for inflation, resources, progress and alerts, and read by the helper
     * listeners for the same purpose.
     */
    BaseActivity activity;
	private ResultView listener;
	/**
	 * Assigned only in renderSummary, so it is null until showSummary has run once; showResult and
	 * the helper listeners dereference it.
	 */
	EditText promoCodeEditText;
	ImageView promoCodeButton;
	/**
	 * The most recent cart model, set by showSummary and replaced by the model returned in
	 * showResult; HeaderClickListener reads its freight value.
	 */
	CartModel summary = null;
    private ListView listView;
	private View headerView;
    /**
     * Sent as the "op" parameter by both promo requests.
     */
    private final String operation = "update";
    
	/**
	 * The header is added with null data and isSelectable false, so list taps on it are ignored.
	 * On Android before 4.4, ListView accepts headers only before setAdapter, so this view has to
	 * be built before the list gets its adapter.
	 */
	public CartHeaderView(BaseActivity activity, ListView listView, ResultView listener)
	{
		this.activity = activity;
		this.listView = listView;
		this.listener = listener;
		headerView = LayoutInflater.from(this.activity).inflate(R.layout.cart_header_view, null);
		this.listView.addHeaderView(headerView, null, false);
	}
	
	/**
	 * One HeaderClickListener instance serves the promo add button, the promo remove button and
	 * the freight info icons, and it tells them apart by view id. Instance initializers run before
	 * the constructor body, so this field is already set when any render happens.
	 */
	private View.OnClickListener clickListener = new HeaderClickListener(this);
    /**
     * Set to 2 at the start of each promo request. It is decremented on result codes 8006 and 8007
     * and on a 503 finish, and progress is hidden when it reaches 0.
     */
    private int pendingRequests;
    private ImageView freightImageView;
	
	/**
	 * Rebuilds every row of the summary panel from the map, in the map's insertion order, and then
	 * rewires the promo-code widgets.
	 */
	private void renderSummary(LinkedHashMap<String, String> summaryList){
		LinearLayout mainLin = (LinearLayout)headerView.findViewById(R.id.summaryParentRL);
		// Clearing first lets showSummary be called repeatedly without stacking duplicate rows.
		mainLin.removeAllViews();
		Iterator<String> it = summaryList.keySet().iterator();
		View vi;
		TextView valueTV;
		// Counts every key, skipped ones included, so each row's id equals its position in the
		// map. For example, in a map of subtotal, tax and total, the tax row gets id 1 and the
		// total row gets 3, the size of the map.
		int index = 0;
		while(it.hasNext())
		{
			String key = it.next();
			String value = summaryList.get(key);
			
			// Total and discount are left out here and given their own layouts below, so they
			// always appear after all other rows, whatever their position in the map.
			if(!key.equalsIgnoreCase(activity.getResources().getString(R.string.chk_total)) && !key.equalsIgnoreCase(activity.getResources().getString(R.string.chk_discount)))
			{
				vi = View.inflate(activity, R.layout.cart_dynamic_price_row, null);
			
			    ((TextView)vi.findViewById(R.id.labelTV)).setText(key);
		        valueTV = (TextView) vi.findViewById(R.id.valueTV);
		        valueTV.setText(value);

		        // Shipping is colored green only when its text equals the "free" string that
		        // showSummary puts there.
		        if (key.equalsIgnoreCase(activity.getResources().getString(R.string.chk_shipping)) && value.equalsIgnoreCase(activity.getResources().getString(R.string.chk_free)))
		            valueTV.setTextColor(activity.getResources().getColor(R.color.Green));

		        if (key.equalsIgnoreCase(activity.getResources().getString(R.string.chk_discount)))
		             valueTV.setTextColor(activity.getResources().getColor(R.color.blue));

		        // Only the truck-freight row shows the info icon wired to the shared listener,
		        // which then shows the freight alert.
		        if (key.equalsIgnoreCase(activity.getResources().getString(R.string.truck_freight)))
		        {
		            ((ImageView)vi.findViewById(R.id.trickFrieghtIV)).setVisibility(View.VISIBLE);
		            ((ImageView)vi.findViewById(R.id.trickFrieghtIV)).setOnClickListener(clickListener);
		        }
				
				// The core-deposit row reuses the same icon id, but its tap opens the deposit
				// dialog instead of the freight alert.
				if (key.equalsIgnoreCase(activity.getString(R.string.core_deposit))) 
				{
					((ImageView)vi.findViewById(R.id.trickFrieghtIV)).setVisibility(View.VISIBLE);
					((ImageView)vi.findViewById(R.id.trickFrieghtIV)).setOnClickListener(new DepositInfoClickListener(CartHeaderView.this));
				}

		        vi.setId(index);
		        LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		        mainLin.addView(vi,layoutParam);
				
			}
			
			index++;
		}

		// Exactly one discount view is added on every render: it shows the discount amount when
		// the map has a discount entry and the no-discount layout otherwise.
		if(summaryList.containsKey(activity.getResources().getString(R.string.chk_discount)))
		{
			String discountPrice = summaryList.get(activity.getResources().getString(R.string.chk_discount));
			View cdiscountView =  View.inflate(activity, R.layout.cart_header_discount_view, null);
			cdiscountView.findViewById(R.id.no_discount_layout).setVisibility(View.GONE);
			cdiscountView.findViewById(R.id.discount_layout).setVisibility(View.VISIBLE);
			((TextView)cdiscountView.findViewById(R.id.discount_price_tv)).setText(discountPrice);
			LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mainLin.addView(cdiscountView,layoutParam);
		}
		else
		{
			View cdiscountView =  View.inflate(activity, R.layout.cart_header_discount_view, null);
			cdiscountView.findViewById(R.id.no_discount_layout).setVisibility(View.VISIBLE);
			cdiscountView.findViewById(R.id.discount_layout).setVisibility(View.GONE);
			LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			mainLin.addView(cdiscountView,layoutParam);
		}
		
		// The total row is added only when the grand total was non-zero. It takes id index, which
		// after the loop equals the number of map entries.
		if(summaryList.containsKey(activity.getResources().getString(R.string.chk_total)))
		{
		String totaltv = summaryList.get(activity.getResources().getString(R.string.chk_total));
		View view =  View.inflate(activity, R.layout.cart_header_total_view, null);
		TextView totallabelTV = ((TextView)view.findViewById(R.id.totallabelTV));
		totallabelTV.setText(activity.getResources().getString(R.string.chk_total));
		totallabelTV.setTypeface(null, Typeface.BOLD);
		TextView totalPriceTV = ((TextView)view.findViewById(R.id.total_price_tv));
		totalPriceTV.setText(totaltv);
		totalPriceTV.setTypeface(null, Typeface.BOLD);
		 view.setId(index);
        LayoutParams layoutParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mainLin.addView(view,layoutParam);
		}
		mainLin.setVisibility(View.VISIBLE);	
		
		// Register event handler to promo code operations
		promoCodeEditText = (EditText)headerView.findViewById(R.id.discount_promocode_ET);
        promoCodeEditText.setFilters(ActivityUtils.getInputFilters());
		// The same watcher instance is removed before it is added, so repeated renders leave
		// exactly one registered copy of it.
		promoCodeEditText.removeTextChangedListener(textWatcher);
		promoCodeEditText.addTextChangedListener(textWatcher);
		promoCodeEditText.setOnEditorActionListener(new PromoEditorActionListener(this));
		promoCodeEditText.setOnFocusChangeListener(new PromoFocusListener(this));
		promoCodeButton = (ImageView)headerView.findViewById(R.id.addPromoCodeIV);
		promoCodeButton.setOnClickListener(clickListener);
		// Resets the add button to its default image; PromoTextWatcher switches the image and
		// clickability as the text changes.
		promoCodeButton.setImageResource(R.drawable.btn_addpromo);
		headerView.findViewById(R.id.remove_promo_code_btn).setOnClickListener(clickListener);
		freightImageView = (ImageView)headerView.findViewById(R.id.trickFrieghtIV);
		freightImageView.setOnClickListener(clickListener);
		headerView.findViewById(R.id.dummy_layout).clearFocus();
		
	}
	
	/**
	 * Like clickListener, this field is initialized before the constructor body runs, despite its
	 * position in the class.
	 */
	private TextWatcher textWatcher = new PromoTextWatcher(this);
	
	/**
	 * Amounts arrive as strings. A field is omitted only when it equals "0" exactly, so "0.00"
	 * would still produce a row. Freight fields are compared with "0.00" instead. Float.valueOf
	 * throws NumberFormatException on text that is not numeric.
	 */
	public final void showSummary(CartModel cart) {
		summary = cart;
		
		LinkedHashMap<String, String> summaryList = new LinkedHashMap<String, String>();
		// Minimum and maximum fraction digits of 2 give a fixed two-decimal output: 12.5 becomes
		// "12.50", 3 becomes "3.00", and 3.456 becomes "3.46", each then prefixed with the
		// R.string.doller text.
		DecimalFormat df = new DecimalFormat("#.##");
		
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		
		// Insertion order here is the display order: subtotal, warranty, core deposit, shipping,
		// handling, tax, surcharge, discount, total, then the freight rows.
		if(!cart.getTotalPrice().equalsIgnoreCase("0"))
		{
		Float float1 = Float.valueOf(cart.getTotalPrice().trim()).floatValue();
		summaryList.put(activity.getResources().getString(R.string.chk_subtotal), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		if(!cart.getWarranty().equalsIgnoreCase("0"))
		{
		Float float1 = Float.valueOf(cart.getWarranty().trim()).floatValue();
		summaryList.put(activity.getResources().getString(R.string.chk_warranty), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		if(!cart.getCoreDeposit().equalsIgnoreCase("0"))
		{
			Float float1 = Float.valueOf(cart.getCoreDeposit().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.core_deposit), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		// When freight is "0.00" and the shipping fee is "0", shipping reads "free"; when freight
		// is "0.00" and the shipping fee is non-zero, the fee is shown. When there is any freight,
		// the shipping row is dropped.
		if(cart.getShippingFee().equalsIgnoreCase("0") && cart.getFreight().equalsIgnoreCase("0.00"))
		{
			summaryList.put(activity.getResources().getString(R.string.chk_shipping), activity.getResources().getString(R.string.chk_free));
		}
		else if(cart.getFreight().equalsIgnoreCase("0.00"))
		{
			Float float1 = Float.valueOf(cart.getShippingFee().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.chk_shipping), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		if(!cart.getHandling().equalsIgnoreCase("0"))
		{
			Float float1 = Float.valueOf(cart.getHandling().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.chk_handling), activity.getResources().getString(R.string.doller)+df.format(float1));
		}


		if(!cart.getTaxAmount().equalsIgnoreCase("0"))
		{
			Float float1 = Float.valueOf(cart.getTaxAmount().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.chk_tax), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		// The surcharge is also shown only when there is no freight, like the shipping fee.
		if(!cart.getSurcharge().equalsIgnoreCase("0") && cart.getFreight().equalsIgnoreCase("0.00"))
		{
			Float float1 = Float.valueOf(cart.getSurcharge().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.chk_surcharge), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		if(!cart.getTotalDiscount().equalsIgnoreCase("0"))
		{
			Float float1 = Float.valueOf(cart.getTotalDiscount().trim()).floatValue();
			// The discount uses the minus_doller prefix instead of doller, so it reads as a
			// deduction.
			summaryList.put(activity.getResources().getString(R.string.chk_discount), activity.getResources().getString(R.string.minus_doller)+df.format(float1));
		}
		
		if(!cart.getGrandTotal().equalsIgnoreCase("0"))
		{
			Float float1 = Float.valueOf(cart.getGrandTotal().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.chk_total), activity.getResources().getString(R.string.doller)+df.format(float1));
		}
		
		// Truck-freight rows are keyed last, but renderSummary draws them before the discount and
		// total views because those two are added after the loop.
		if(!cart.getFreight().equalsIgnoreCase("0.00"))
		{
			Float float1 = Float.valueOf(cart.getFreight().trim()).floatValue();
			summaryList.put(activity.getResources().getString(R.string.truck_freight), activity.getResources().getString(R.string.doller)+""+df.format(float1));
		}
		
		if(!cart.getFreightDiscount().equalsIgnoreCase("0.00"))
		{
			 Float float1 = Float.valueOf(cart.getFreightDiscount().trim()).floatValue();
			 summaryList.put(activity.getResources().getString(R.string.truck_freight_discunt), activity.getResources().getString(R.string.doller)+ "" + df.format(float1));
		}	
		

        renderSummary(summaryList);
	}

	/** Method to be called by other views if they want to apply a coupon.
	 * Supports only non null case.
	 */
	public final void applyPromoCode(String coupon) {
		// The header itself receives the callbacks, so finishRequest and showResult below handle
		// the reply.
		ResultView couponResultHandler = this;
		// Two results are counted per request, so progress is hidden only after the second one
		// arrives.
		pendingRequests = 2;
		activity.showProgress();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("op", operation));
		JSONObject couponObject = new JSONObject();

		try
		{
			couponObject = new JSONObject();
			JSONObject orderObject = new JSONObject();
			// The code is upper-cased before it is sent, so a null coupon throws here. The payload
			// is {"include_get":"1","order":{"coupon_code":"ABC"}}.
			orderObject.put("coupon_code", coupon.toUpperCase());
			couponObject.put("include_get", "1");
			couponObject.put("order", orderObject);
		} catch (JSONException ee) {
			// If building the JSON fails, the exception is only printed, and whatever the object
			// holds is still sent.
			ee.printStackTrace();
		}
		
		params.add(new BasicNameValuePair("data", couponObject.toString()));
        // The reply arrives asynchronously through showResult and finishRequest on this object.
        new CartService(couponResultHandler).applyCouponCode(AppConfig.orderUrl, params);
	}
	
	/**
	 * Called by HeaderClickListener for the remove button. It sends
	 * {"remove_promo_code":"1","include_get":"1"} with the same op value and the same URL as
	 * applyPromoCode.
	 */
	protected final void removePromoCode()
	{
		ResultView couponResultHandler = this;
		pendingRequests = 2;
		activity.showProgress();
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("op", operation));
		JSONObject removeCouponObject = new JSONObject();
		
		try
		{
			removeCouponObject = new JSONObject();
			removeCouponObject.put("remove_promo_code", "1");
			removeCouponObject.put("include_get", "1");
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		params.add(new BasicNameValuePair("data", removeCouponObject.toString()));
		// The removal goes through applyItemCoupon, not applyCouponCode.
		new CartService (couponResultHandler).applyItemCoupon(AppConfig.orderUrl, params);
		
	}
	
	/** Handler for the request onFinish operation.
	 * Unlike cart, header view does not care about hiding progress before receiving all requests.
	 * So not handling for all cases. Just for 503.
	 */
	@Override
	public final void finishRequest(OperationalResult result) {
		// Only a 503 error changes state: it decrements the counter and hides progress without
		// checking whether the counter has reached zero. Other codes are ignored here.
		switch(result.getResponseErrorCode())
		{
			case 503:
				pendingRequests--;
				activity.hideProgress();
		}
	}

	/** Handler for the request onResult operation.
	 */
	@Override
	public final void showResult(OperationalResult result) {
		// Reset the text because even if the promo code is wrong, dont keep the previously applied value displayed.
		promoCodeEditText.setText("");
		
		// The returned cart model is read from this bundle under the key "RESULTCODEBEAN".
		Bundle bundle = result.getBundle();
		switch (result.getResultCode()) 
		{
			// When the returned model has a discount model, a discount code of "7000" passes the
			// whole result on to the owning listener; any other code shows that model's discount
			// details in an alert. When the model or its discount model is null, an invalid-coupon
			// alert is shown.
			case 8006:
				pendingRequests--;
				if(pendingRequests == 0)
					activity.hideProgress();
				summary = (CartModel) bundle.getSerializable("RESULTCODEBEAN");
				if(summary != null && summary.getDiscountModel()!= null)
				{
					if(summary.getDiscountModel().getCode().equalsIgnoreCase("7000"))
						listener.showResult(result);
					else
					{
						activity.hideProgress();
						activity.showAlert("", summary.getDiscountModel().getDiscountDetails(), false);
					}
				}
				else
				{
					activity.showAlert("", activity.getResources().getString(R.string.invalid_coupon_code), false);
					activity.hideProgress();
				}
				break;
			// Result code 8007 is forwarded to the listener without any discount check. Result
			// codes other than 8006 and 8007 only clear the promo field.
			case 8007:
				pendingRequests--;
				if(pendingRequests == 0)
					activity.hideProgress();
				summary = (CartModel) bundle.getSerializable("RESULTCODEBEAN");
				listener.showResult(result);
				break;
		}
	}

	/**
	 * Supplies the activity as the Context required by the ResultView contract.
	 */
	@Override
	public final Context getContext() {
		return activity;
	}
}
