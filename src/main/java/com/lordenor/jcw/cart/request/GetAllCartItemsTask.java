/*
 * Turns the Order service's get reply into a bundle for the listener, under request code 8001.
 * onResult reads the JSON and fills a CartModel when the reply holds a get object, then hands the
 * bundle to onSuccess. A payload without result goes to onFailure with its parsed error_code, and
 * any JSONException goes to onError(2). The order items are parsed by
 * PaypalDetailsTask.parseOrderItems and the discount by parseDiscount, which is static so other
 * parsers can call it without a task.
 */
package com.lordenor.jcw.cart.request;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.model.DiscountModel;
import com.lordenor.jcw.checkout.model.AddressModel;
import com.lordenor.jcw.checkout.model.CouponOptionsModel;
import com.lordenor.jcw.paypal.task.PaypalDetailsTask;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Reads the Order service's get reply (the whole cart) into a CartModel: the order totals, the
 * order_items, the applied discount and the coupon options.
 */
public class GetAllCartItemsTask extends RequestTask
{
	public static final String TAG = "JCWApp:" + GetAllCartItemsTask.class.getSimpleName();
	protected Bundle bundle = new Bundle();

	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String getKey = "get";
	private final String errorCodeKey = "error_code";

	public GetAllCartItemsTask(final ResponseListener listener, final List<NameValuePair> nameValuePair, final String requestUrl)
	{
		super(listener, nameValuePair, requestUrl, 8001);
		this.resultTask = this;
	}

	@Override
	protected final void onResult(final String data)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(data).getJSONObject(payloadKey);
			// Success is marked only by a result key in the payload. Without it, error_code must
			// be present; if it is missing too, getString throws and the reply ends in onError(2).
			if (jsonObject.has(resultKey))
			{
				// A result without a get object (no order yet) gives a null bean, which the cart
				// shows as empty.
				JSONObject getJsonResult = jsonObject.getJSONObject(resultKey).optJSONObject(getKey);
				CartModel cartData = null;
				if (getJsonResult != null)
				{
					cartData = new CartModel();
					// Once get exists, order is required: a get without it throws and ends in
					// onError(2), not in an empty cart.
					JSONObject orderJson = getJsonResult.getJSONObject("order");
					// Each missing total falls back to "0", and the two freight totals to "0.00",
					// so the model never holds a null amount.
					cartData.setTotalPrice(orderJson.optString("total_sub", "0"));
					cartData.setTotalWarranty(orderJson.optString("total_warranty", "0"));
					cartData.setTotalCore(orderJson.optString("total_core", "0"));
					cartData.setShippingFee(orderJson.optString("total_shipping", "0"));
					cartData.setTotalHandling(orderJson.optString("total_handling", "0"));
					cartData.setTaxAmount(orderJson.optString("total_tax", "0"));
					cartData.setTotalSurcharge(orderJson.optString("total_surcharge", "0"));
					cartData.setTotalDiscount(orderJson.optString("total_discount", "0"));
					cartData.setGrandTotal(orderJson.optString("total_total", "0"));
					cartData.setTotalFreightCharge(orderJson.optString("total_freight_charge", "0.00"));
					cartData.setTotalFreightDiscount(orderJson.optString("total_freight_discount", "0.00"));
					cartData.setCartItems(PaypalDetailsTask.parseOrderItems(getJsonResult.optJSONArray("order_items")));
					cartData.setDiscountModel(parseDiscount(getJsonResult));

					JSONObject optionsJson = getJsonResult.optJSONObject("coupon_options");
					if (optionsJson != null)
					{
						CouponOptionsModel couponOptions = new CouponOptionsModel();
						couponOptions.setTotalDiscount(optionsJson.optString("total_discount", "0"));
						couponOptions.setLackingAmount(optionsJson.optString("lacking_amount", "0"));
						JSONObject itemsJson = optionsJson.optJSONObject("item_discounts");
						// names() is null for an empty object, so an empty item_discounts leaves
						// the item discounts unset rather than setting an empty map.
						if (itemsJson != null && itemsJson.names() != null)
						{
							// Each sku's message is kept as the state of an AddressModel, which the
							// cart rows show when the item-discount line is tapped.
							HashMap<String, AddressModel> itemDiscounts = new HashMap<String, AddressModel>();
							JSONArray skus = itemsJson.names();
							for (int i = 0; i < skus.length(); i++)
							{
								AddressModel itemMessage = new AddressModel();
								// A sku entry that is not an object makes getJSONObject throw,
								// which fails the whole cart with onError(2).
								itemMessage.setState(itemsJson.getJSONObject(skus.getString(i)).optString("message"));
								itemDiscounts.put(skus.getString(i), itemMessage);
							}
							couponOptions.setItemDiscounts(itemDiscounts);
						}
						cartData.setCouponOptions(couponOptions);
					}
				}
				// cartData is still null when get was absent, and the listener gets onSuccess with
				// that null bean.
				bundle.putSerializable("RESULTCODEBEAN", cartData);
				responseListener.onSuccess(bundle);
			}
			else
			{
				String error_code = jsonObject.getString(errorCodeKey);
				responseListener.onFailure(parseErrorCode(error_code));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			responseListener.onError(2);
		}
	}

	/**
	 * The first entry of the reply's discount object, or null when no discount is applied. The
	 * checkout's GetOrderDetailsRequest reads it the same way.
	 */
	public static DiscountModel parseDiscount(final JSONObject getJsonResult) throws JSONException
	{
		JSONObject discountJsonResult = getJsonResult.optJSONObject("discount");
		// An empty discount object gives a null names(), so it is treated the same as a missing
		// one.
		if (discountJsonResult == null || discountJsonResult.names() == null)
			return null;
		// Only one entry is read, the one named first by names(); any further discount entries are
		// ignored.
		discountJsonResult = discountJsonResult.getJSONObject(discountJsonResult.names().getString(0));
		DiscountModel discountModel = new DiscountModel();
		discountModel.setCode(discountJsonResult.optString("code"));
		discountModel.setCouponCode(discountJsonResult.optString("coupon_code"));
		discountModel.setDiscountAmount(discountJsonResult.optString("discount_amount", "0"));
		discountModel.setDiscountDetails(discountJsonResult.optString("discount_details"));
		discountModel.setPromoType(discountJsonResult.optString("promo_type"));
		return discountModel;
	}
}
