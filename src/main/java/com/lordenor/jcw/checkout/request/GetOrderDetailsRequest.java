/*
 * Turns the Order service's get reply into a CheckoutOrderDetailsModel and delivers it through
 * resultHandler.onSuccess in a Bundle under "RESULTCODEBEAN". The _payload/result/get chain and
 * the order, customer, shipment and payment objects inside it are required. If any of them is
 * missing, a JSONException is thrown and the listener gets onError(2) with no partial model.
 * Everything inside those objects is read with optString, so a missing total becomes "0" and a
 * missing text field becomes "". Billing and delivery addresses both come from readAddress, with
 * only the key prefix differing.
 */
package com.lordenor.jcw.checkout.request;

import android.os.Bundle;

import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.model.CreditCardModel;
import com.lordenor.jcw.cart.request.GetAllCartItemsTask;
import com.lordenor.jcw.checkout.model.CheckoutOrderDetailsModel;
import com.lordenor.jcw.checkout.model.CustomerModel;
import com.lordenor.jcw.checkout.model.PayPalModel;
import com.lordenor.jcw.checkout.model.PaymentMethodModel;
import com.lordenor.jcw.checkout.model.ShipmentDetailsModel;
import com.lordenor.jcw.checkout.model.ShippingMethodModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.paypal.task.PaypalDetailsTask;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the Order service's get reply into a CheckoutOrderDetailsModel: the totals, the order
 * items, the customer (billing) address, the shipments with their address and method, the payment
 * and the applied discount.
 */
public final class GetOrderDetailsRequest extends RequestTask {

	public static final String TAG = "JCWApp:" + GetOrderDetailsRequest.class.getSimpleName();
	private final String payloadKey	= "_payload";
	private final String resultKey = "result";
	private final String getKey ="get";
	protected Bundle resultBundle = new Bundle();

	public GetOrderDetailsRequest(final ResponseListener resultTask,final List<NameValuePair> params,final String serviceUrl) {
		super(resultTask,params,serviceUrl,8001);
		this.resultTask = this;
	}

	@Override
	protected final void onResult(final String response) {
		try {
			// Each getJSONObject throws when its key is absent. A reply without result, which the
			// cart task reads as a server error, therefore ends in the catch below with onError(2)
			// rather than in onFailure.
			final JSONObject getObj = new JSONObject(response).getJSONObject(payloadKey).getJSONObject(resultKey).getJSONObject(getKey);
			CheckoutOrderDetailsModel orderModel = new CheckoutOrderDetailsModel();
			JSONObject orderObj = getObj.getJSONObject("order");
			// order_id has no fallback, so a missing id is stored as the empty string.
			orderModel.setOrderId(orderObj.optString("order_id"));
			orderModel.setSubTotal(orderObj.optString("total_sub", "0"));
			orderModel.setTotalWarranty(orderObj.optString("total_warranty", "0"));
			orderModel.setTotalCore(orderObj.optString("total_core", "0"));
			orderModel.setTotalShipping(orderObj.optString("total_shipping", "0"));
			orderModel.setTotalHandling(orderObj.optString("total_handling", "0"));
			orderModel.setTotalTax(orderObj.optString("total_tax", "0"));
			orderModel.setTotalSurcharge(orderObj.optString("total_surcharge", "0"));
			orderModel.setTotalDiscount(orderObj.optString("total_discount", "0"));
			orderModel.setCartTotal(orderObj.optString("total_total", "0"));
			orderModel.setOrderItems(PaypalDetailsTask.parseOrderItems(getObj.optJSONArray("order_items")));
			// parseDiscount takes only the first entry of the discount object and returns null
			// when there is none, so this value may be null.
			orderModel.setCartModel(GetAllCartItemsTask.parseDiscount(getObj));

			// The customer block of the order is its billing address.
			JSONObject customerObj = getObj.getJSONObject("customer");
			// With the "customer_" prefix, readAddress reads customer_city, customer_postcode and
			// so on. The id and the names are set here because the delivery side takes its names
			// from delivery_name instead.
			AddressbookModel billing = readAddress(customerObj, "customer_");
			billing.setCustomerId(customerObj.optString("customer_id"));
			billing.setFirstName(customerObj.optString("customer_first_name"));
			billing.setLastName(customerObj.optString("customer_last_name"));
			CustomerModel customerModel = new CustomerModel();
			customerModel.setAddressBookInfo(billing);
			orderModel.setCustomerModel(customerModel);

			ArrayList<ShipmentDetailsModel> shipments = new ArrayList<ShipmentDetailsModel>();
			// getJSONArray makes shipment required; an empty array is accepted and gives an empty
			// shipment list.
			JSONArray shipmentArray = getObj.getJSONArray("shipment");
			for (int i = 0; i < shipmentArray.length(); i++) {
				JSONObject shipmentObj = shipmentArray.getJSONObject(i);
				ShipmentDetailsModel shipment = new ShipmentDetailsModel();
				shipment.setShipmentId(shipmentObj.optString("shipment_id"));
				// The method name is "" while no method is chosen.
				ShippingMethodModel method = new ShippingMethodModel();
				method.setShippingMethod(shipmentObj.optString("shipping_method"));
				method.setShippingMethodId(shipmentObj.optString("shipping_method_id"));
				shipment.setShippingMethodModel(method);
				// delivery_name is "first last"; the first word is the first name.
				AddressbookModel delivery = readAddress(shipmentObj, "delivery_");
				// Trimming first keeps a leading space from giving an empty first name. For "Ann
				// Lee Ray" the first space is at index 3, giving "Ann" and "Lee Ray". For "Ann"
				// there is no space, giving "Ann" and "". A missing delivery_name gives "" and "".
				String name = shipmentObj.optString("delivery_name").trim();
				int space = name.indexOf(' ');
				delivery.setFirstName(space < 0 ? name : name.substring(0, space));
				delivery.setLastName(space < 0 ? "" : name.substring(space + 1));
				shipment.setAddressBookInfoModel(delivery);
				shipments.add(shipment);
			}
			orderModel.setShippingDetails(shipments);

			// A chosen card comes as payment_braintree and an express checkout payer as payment_paypal.
			JSONObject paymentObj = getObj.getJSONObject("payment");
			PaymentMethodModel paymentModel = new PaymentMethodModel();
			// The card type and the PayPal payer are read whether or not this nested object
			// exists; without it, the payment id and method are left unset.
			JSONObject paymentData = paymentObj.optJSONObject("payment");
			if (paymentData != null) {
				paymentModel.setPaymentId(paymentData.optString("payment_id"));
				paymentModel.setPaymentMethod(paymentData.optString("payment_method"));
			}
			JSONObject cardObj = paymentObj.optJSONObject("payment_braintree");
			if (cardObj != null) {
				CreditCardModel creditCard = new CreditCardModel();
				creditCard.setCcType(cardObj.optString("cctype"));
				paymentModel.setCreditCardModel(creditCard);
			}
			// payment_braintree and payment_paypal are checked separately, so when both are
			// present the model carries both.
			JSONObject paypalObj = paymentObj.optJSONObject("payment_paypal");
			if (paypalObj != null) {
				PayPalModel payer = new PayPalModel();
				payer.setPayer(paypalObj.optString("pp_payer"));
				payer.setPayerId(paypalObj.optString("pp_payer_id"));
				payer.setPayerStatus(paypalObj.optString("pp_payer_status"));
				paymentModel.setPayPalModel(payer);
			}
			orderModel.setPaymentMethodModel(paymentModel);

			resultBundle.putSerializable("RESULTCODEBEAN", orderModel);
			resultHandler.onSuccess(resultBundle);
		} catch (final JSONException e) {
			AppLog.e(TAG, e.toString());
			// Code 2 reports any parse failure, including a missing required object.
			resultHandler.onError(2);
		}
	}

	/**
	 * The address part shared by the customer and delivery keys: prefix + company,
	 * street_address, suburb_address, city, state, country, postcode, email_address, telephone.
	 */
	private static AddressbookModel readAddress(final JSONObject json, final String prefix) {
		// Any key missing for the given prefix is stored as "", the value optString returns
		// without a fallback.
		AddressbookModel address = new AddressbookModel();
		address.setCompany(json.optString(prefix + "company"));
		address.setAddressLine1(json.optString(prefix + "street_address"));
		address.setAddressLine2(json.optString(prefix + "suburb_address"));
		address.setCity(json.optString(prefix + "city"));
		address.setState(json.optString(prefix + "state"));
		address.setCountry(json.optString(prefix + "country"));
		address.setZipcode(json.optString(prefix + "postcode"));
		address.setEmailId(json.optString(prefix + "email_address"));
		address.setPhoneNumberCell(json.optString(prefix + "telephone"));
		return address;
	}
}
