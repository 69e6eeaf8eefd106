/*
 * Turns one raw order-detail reply into a listener call. The constructor hands the listener, the
 * parameters and the operation to RequestTask with code 4003 and sets itself as resultTask;
 * onResult then picks among onSuccess, onError and onException. Reading the order header is split
 * into buildOrder and reading each item row into buildPart, so onResult only walks the envelope
 * and its branches. A success bundle carries RESULTCODEBEAN as either an OrderDetailModel or the
 * error code string, so the receiver must check its type.
 */
package com.lordenor.jcw.account.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.OrderDetailModel;
import com.lordenor.jcw.account.model.PartsModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Order detail task (GET, result code 4003) for getMyAccountOrder and getOrderStatus.
 * Reads _payload.result.order into an OrderDetailModel and _payload.result.order_items into its
 * PartsModel list, with the fields the detail screen shows. Error code 6000 (no such order) is
 * reported as success with the code as a String under RESULTCODEBEAN; other codes go to onError.
 */
public class GetMyAccountOrderDetailRequest extends RequestTask {

	public static final String TAG = "JCWApp:"+GetMyAccountOrderDetailRequest.class.getSimpleName();

	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";
	private final String orderKey = "order";
	private final String orderItemsKey = "order_items";

	public GetMyAccountOrderDetailRequest(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,4003);
		resultTask = this;
	}

	@Override
	protected final void onResult(final String result) {
		try {
			// A reply without _payload throws here, and the catch reports it as onException(2).
			JSONObject jsonObjectResult = new JSONObject(result).getJSONObject(payloadKey);
			// Whether result is present alone decides between the detail path and the error code
			// path.
			if(jsonObjectResult.has(resultKey)){
				JSONObject jsonObjectResultData = jsonObjectResult.getJSONObject(resultKey);
				// The order object is required: if it is missing, getJSONObject throws and the
				// reply becomes onException(2), even when order_items are present.
				OrderDetailModel orderDetail = buildOrder(jsonObjectResultData.getJSONObject(orderKey));
				JSONArray orderItems = jsonObjectResultData.optJSONArray(orderItemsKey);
				// order_items is optional; without it setPartsModelArrList is never called. An
				// empty array still sets an empty list.
				if(orderItems != null){
					ArrayList<PartsModel> parts = new ArrayList<PartsModel>();
					for(int counter=0;counter<orderItems.length();counter++){
						// Parts keep the reply's order; for example, three items give a list of
						// three, with index 0 being the first item.
						parts.add(buildPart(orderItems.getJSONObject(counter)));
					}
					orderDetail.setPartsModelArrList(parts);
				}
				bundle.putSerializable("RESULTCODEBEAN", orderDetail);
				listener.onSuccess(bundle);
			} else {
				// With neither result nor error_code, getString throws and the catch turns it into
				// onException(2).
				String errorCode = jsonObjectResult.getString(errorCodeKey);
				// parseErrorCode is applied to the same string twice, once to test for 6000 and
				// once to pass any other code to onError.
				if(RequestTask.parseErrorCode(errorCode)==6000){
					bundle.putSerializable("RESULTCODEBEAN", errorCode);
					listener.onSuccess(bundle);
				}else{
					listener.onError(RequestTask.parseErrorCode(errorCode));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			// Code 2 stands for every parse failure, whatever key was missing.
			listener.onException(2);
		}
	}

	/**
	 * Amounts missing from the reply become "0", which the detail screen hides.
	 */
	private static OrderDetailModel buildOrder(JSONObject order) {
		OrderDetailModel model = new OrderDetailModel();
		// Fields read without a default become "" when their key is absent, unlike the amounts
		// below.
		model.setOrderId(order.optString("order_id"));
		model.setOrderDate(order.optString("order_date"));
		model.setOrderStatus(order.optString("order_status"));
		model.setTotalTotal(order.optString("total_total", "0"));
		model.setTotalSub(order.optString("total_sub", "0"));
		model.setTotalTax(order.optString("total_tax", "0"));
		model.setTotalShipping(order.optString("total_shipping", "0"));
		model.setTotalDiscount(order.optString("total_discount", "0"));
		model.setTotalHandling(order.optString("total_handling", "0"));
		model.setPaymentMethod(order.optString("payment_method"));
		model.setDeliveryName(order.optString("delivery_name"));
		model.setDeliveryStreetAddress(order.optString("delivery_street_address"));
		model.setDeliveryCity(order.optString("delivery_city"));
		model.setDeliveryPostcode(order.optString("delivery_postcode"));
		model.setDeliveryCountry(order.optString("delivery_country"));
		model.setCustomersFirstName(order.optString("customers_first_name"));
		model.setCustomersLastName(order.optString("customers_last_name"));
		model.setCustomersStreetAddress(order.optString("customers_street_address"));
		model.setCustomersCity(order.optString("customers_city"));
		model.setCustomersPostcode(order.optString("customers_postcode"));
		model.setCustomersCountry(order.optString("customers_country"));
		return model;
	}

	/**
	 * Prices and core missing from the reply become "0", as the detail screen parses them.
	 */
	private PartsModel buildPart(JSONObject item) {
		PartsModel part = new PartsModel();
		part.setProductText(item.optString("product_text"));
		part.setQty(item.optString("qty"));
		part.setListPrice(item.optString("list_price", "0"));
		part.setCore(item.optString("core", "0"));
		return part;
	}
}
