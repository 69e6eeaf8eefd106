/*
 * Parses the discount-lookup response into a CartModel carrying a DiscountModel. onResult requires
 * _payload.result; if either is missing, the JSONException becomes onError(2), and there is no
 * onFailure path. When result.update exists, the first entry of update.discount is copied field by
 * field into a DiscountModel. The CartModel is stored under RESULTCODEBEAN and sent to onSuccess.
 * Without update, RESULTCODEBEAN is null but onSuccess is still called.
 */
package com.lordenor.jcw.cart.request;

import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.model.DiscountModel;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class GetDiscountRequest extends RequestTask
{
	public final String TAG = "JCWApp:"	+ GetDiscountRequest.class.getSimpleName();
	protected Bundle bundle = new Bundle();
	
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String updateKey = "update";
	private final String discountKey = "discount";
	private final String discountIdKey = "discount_id";
	private final String orderIdKey = "order_id";
	private final String discountTypeKey = "discount_type";
	private final String discountDetailsKey = "discount_details";
	private final String discountAmountKey = "discount_amount";
	private final String shippingDiscountAmountKey = "shipping_discount_amount";
	private final String itemDiscountSkuKey = "item_discount_sku";
	private final String couponCodeKey = "coupon_code";
	private final String codeKey = "code";
	private final String removePromocodeKey = "remove_promocode";
	private final String discountModeKey = "discount_mode";
	private final String ceilingAmountKey = "ceiling_amount";
	private final String promoTypeKey = "promo_type";

	public GetDiscountRequest(final ResponseListener listener, final List<NameValuePair> nameValuePair, final String requestUrl)
	{
		super(listener, nameValuePair, requestUrl, 8006);
		this.resultTask = this;
	}

	@Override
	protected final void onResult(final String data)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject(data).getJSONObject(payloadKey).getJSONObject(resultKey);
			// update is optional; its absence selects the null-result branch below rather than an
			// error.
			JSONObject updateJsonResult = jsonObject.optJSONObject(updateKey);

			if (updateJsonResult != null)
			{
				CartModel cartData = new CartModel();
				// update is fetched again with getJSONObject, which cannot throw here because
				// optJSONObject already found it as an object.
				JSONObject discountJsonResult = jsonObject.getJSONObject(updateKey).optJSONObject(discountKey);
				DiscountModel discountModel = null;
				if (discountJsonResult != null)
				{
					// names() returns null for an empty object, so both an empty and a missing
					// discount leave discountModel null.
					JSONArray array = discountJsonResult.names();
					// only the first discount entry is read
					if (array != null && array.length() > 0)
					{
						discountModel = new DiscountModel();
						// The discount is keyed by an id-like name, for example {"12":{...}}, and
						// the object under "12" is read. getJSONObject throws if that entry is not
						// an object.
						discountJsonResult = discountJsonResult.getJSONObject(array.getString(0));
						// Every field uses getString, so a single missing key throws and turns the
						// whole response into onError(2) rather than a partial model.
						discountModel.setCeilingAmount(discountJsonResult.getString(ceilingAmountKey));
						discountModel.setCode(discountJsonResult.getString(codeKey));
						discountModel.setCouponCode(discountJsonResult.getString(couponCodeKey));
						discountModel.setDiscountAmount(discountJsonResult.getString(discountAmountKey));
						discountModel.setDiscountDetails(discountJsonResult.getString(discountDetailsKey));
						discountModel.setDiscountId(discountJsonResult.getString(discountIdKey));
						discountModel.setDiscountMode(discountJsonResult.getString(discountModeKey));
						discountModel.setDiscountType(discountJsonResult.getString(discountTypeKey));
						discountModel.setItemDiscountSku(discountJsonResult.getString(itemDiscountSkuKey));
						discountModel.setOrderId(discountJsonResult.getString(orderIdKey));
						discountModel.setPromoType(discountJsonResult.getString(promoTypeKey));
						discountModel.setRemovePromocode(discountJsonResult.getString(removePromocodeKey));
						discountModel.setShippingDiscountAmount(discountJsonResult	.getString(shippingDiscountAmountKey));
					}

				}
				// discountModel may be null here, giving a CartModel with no discount when update
				// carries no usable discount entry.
				cartData.setDiscountModel(discountModel);
				bundle.putSerializable("RESULTCODEBEAN", cartData);
				responseListener.onSuccess(bundle);

			}
			else
			{
				// The listener must accept a null RESULTCODEBEAN on success, which is what it gets
				// when result has no update object.
				bundle.putSerializable("RESULTCODEBEAN", null);
				responseListener.onSuccess(bundle);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			responseListener.onError(2);
			
		}
	}

}
