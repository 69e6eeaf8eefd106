/*
 * Parses the PayPal details response into a CartModel and hands it to the inherited state callback
 * inside resultBundle, under RESULTCODEBEAN. onResult requires _payload.result. When
 * result.paypalDetails is an object, onResult copies the order totals, the customer, the payment
 * and PayPal payment fields, the item list built by parseOrderItems and the shipment list built by
 * parseShipments. A missing paypalDetails still reports onSuccess, with RESULTCODEBEAN set to
 * null. Any JSONException, including one thrown because a required object or array is absent, ends
 * in onError(2).
 */
package com.lordenor.jcw.paypal.task;

import android.os.Bundle;

import com.lordenor.jcw.cart.model.CartItem;
import com.lordenor.jcw.cart.model.CartItemModel;
import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.model.OrderItemModel;
import com.lordenor.jcw.cart.model.OrderPaymentDetail;
import com.lordenor.jcw.cart.model.PaymentPaypamModel;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rest service call to get paypal Details
 * 
 */
public class PaypalDetailsTask extends RequestTask {

    /**
     * Variable to print logs.
     */
    public static final String TAG = "JCWApp:"
            + PaypalDetailsTask.class.getSimpleName();
    /**
     * To set bundle data
     */
    protected Bundle resultBundle = new Bundle();
    
    /**
     * These are response keys: total_core is read from the order object, and the paypal_id and pp_
     * keys are read from the payment_paypal object.
     */
    private final String resultKey = "result";
    
    private final String paypalDetailsKey = "paypalDetails";
    
    private final String totalCoreKey = "total_core";
    
    private final String paymentPaypalKey = "payment_paypal";
    
	private final String paypalIdKey = "paypal_id";
	
	private final String ppCheckoutChoiceKey = "pp_checkout_choice";
	
	private final String ppPayerKey = "pp_payer";
	
	private final String ppPayerIdKey = "pp_payer_id";
	
	private final String ppPayerStatusKey = "pp_payer_status";
	
	private final String ppPaymentTypeKey = "pp_payment_type";
	
	private final String ppTotalKey = "pp_total";
	
	private final String ppTransactionIdKey = "pp_transaction_id";
	
    /**
     * Constructor of the class
     * 
     * @param responseListener
     *            call back listener instance to post the response
     * @param postParams
     *            list of parameters to send with request
     * @param requestURL
     *            url for the request
     */
    public PaypalDetailsTask(ResponseListener responseListener,
            final List<NameValuePair> postParams, String requestURL) {
        // 9001: service code of the paypal details request
        super(responseListener, postParams, requestURL, 9001);
        resultTask = this;
    }

    @Override
    protected final void onResult(final String postExecuteResult) {

        try {

            JSONObject response = new JSONObject(postExecuteResult);

            JSONObject jPayload = response.getJSONObject("_payload");
            // _payload and result are read with getJSONObject, so if either is missing or is not
            // an object, parsing throws and ends in onError(2).
            JSONObject jResult = jPayload.getJSONObject(resultKey);

            // optJSONObject returns null when paypalDetails is absent or is not an object, and
            // that null selects the else branch below.
            JSONObject paypalDetails = jResult.optJSONObject(paypalDetailsKey);

            if (paypalDetails != null) {
                final CartModel cartModel = new CartModel();

                // This fetches the same object as paypalDetails a second time; it cannot throw
                // here because the null check above has already passed.
                JSONObject paypalCheckout = jResult
                        .getJSONObject(paypalDetailsKey);

                //order info
                JSONObject orderJson = paypalCheckout.getJSONObject("order");
                // optString returns an empty string for a missing key, so absent order fields
                // become "" rather than null. The JSON names are renamed: order_id becomes the
                // cart id and order_status becomes the cart status.
                cartModel.setCartId(orderJson.optString("order_id"));
                cartModel.setOrderDate(orderJson.optString("order_date"));
                cartModel.setCartStatus(orderJson.optString("order_status"));
                cartModel.setLastModified(orderJson.optString("last_modified"));
                cartModel.setTotalDiscount(orderJson.optString("total_discount"));
                cartModel.setTotalHandling(orderJson.optString("total_handling"));
                cartModel.setTotalItemShipping(orderJson.optString("total_item_shipping"));
                // total_shipping becomes the shipping fee, total_sub the total price, total_tax
                // the tax amount and total_total the grand total.
                cartModel.setShippingFee(orderJson.optString("total_shipping"));
                cartModel.setTotalPrice(orderJson.optString("total_sub"));
                cartModel.setTaxAmount(orderJson.optString("total_tax"));
                cartModel.setGrandTotal(orderJson.optString("total_total"));
                cartModel.setTotalWarranty(orderJson.optString("total_warranty"));
                cartModel.setTotalWeight(orderJson.optString("total_weight"));
                cartModel.setCustomerId(orderJson.optString("customer_id"));
                cartModel.setCouponCode(orderJson.optString("coupon_code"));
                cartModel.setTotalCore(orderJson.optString(totalCoreKey));
                
                // This stays null if no customer object is built, and the cart then receives a
                // null CartItemModel.
                CartItemModel cartItemModel = null;

                //Customer info
                JSONObject customerJson = paypalCheckout.getJSONObject("customer");
                // The customer object is required, because getJSONObject above throws when it is
                // missing and that ends the whole parse in onError(2).
                if (customerJson != null) {
                    cartItemModel = new CartItemModel();
                    cartItemModel.setCustomerBirthday(customerJson.optString("customer_birthday"));
                    cartItemModel.setCustomerCity(customerJson.optString("customer_city"));
                    cartItemModel.setCustomerCompany(customerJson.optString("customer_company"));
                    cartItemModel.setCustomerCountry(customerJson.optString("customer_country"));
                    cartItemModel.setCustomerEmailAddress(customerJson.optString("customer_email_address"));
                    cartItemModel.setCustomerFirstName(customerJson.optString("customer_first_name"));
                    cartItemModel.setCustomerId(customerJson.optString("customer_id"));
                    cartItemModel.setCustomerLastName(customerJson.optString("customer_last_name"));
                    cartItemModel.setCustomerMgrUsername(customerJson.optString("customer_mgr_username"));
                    cartItemModel.setCustomerPostcode(customerJson.optString("customer_postcode"));
                    cartItemModel.setCustomerProvince(customerJson.optString("customer_province"));
                    cartItemModel.setCustomerState(customerJson.optString("customer_state"));
                    cartItemModel.setCustomerStreetAddress(customerJson.optString("customer_street_address"));
                    cartItemModel.setCustomerSuburbAddress(customerJson.optString("customer_suburb_address"));
                    cartItemModel.setCustomerTelephone(customerJson.optString("customer_telephone"));
                    cartItemModel.setTokenNumber(customerJson.optString("token_number"));
                    cartItemModel.setMgrCustomerId(customerJson.optString("mgr_customer_id"));
                }
                // Customer data is attached as the cart's single CartItemModel, separate from the
                // item list set later.
                cartModel.setCartItemModel(cartItemModel);
                
                //payment data
				OrderPaymentDetail orderPaymentDetail = null;
				// Both stay null unless the inner payment object is read, in which case the cart
				// would receive a null payment detail.
				PaymentPaypamModel paymentPaypamModel = null;
				JSONObject paymentJson = paypalCheckout
						.getJSONObject("payment");
				if (paymentJson != null) {
					// The payment object nests a second object that is also named payment and
					// holds the order-level payment fields; getJSONObject makes both levels
					// required.
					JSONObject payment = paymentJson.getJSONObject("payment");
					if (payment != null) {
						orderPaymentDetail = new OrderPaymentDetail();
						// Payment values, including amount, are copied as strings and are not
						// parsed into numbers.
						orderPaymentDetail.setPaymentId(payment
								.optString("payment_id"));
						orderPaymentDetail.setPaymentMethod(payment
								.optString("payment_method"));
						orderPaymentDetail.setAmount(payment
								.optString("amount"));
						orderPaymentDetail.setEnableCCpreauth(payment
								.optString("enableCCpreauth"));
						orderPaymentDetail.setOrderId(payment
								.optString("order_id"));

						if (paymentJson != null) {
							// payment_paypal is read from the outer payment object, beside the
							// inner payment object rather than inside it, and getJSONObject makes
							// it required too.
							JSONObject paypal = paymentJson.getJSONObject(paymentPaypalKey);
							if (paypal != null) {
								paymentPaypamModel = new PaymentPaypamModel();
								paymentPaypamModel.setPaymentId(paypal.optString(
										"payment_id"));
								paymentPaypamModel.setPaypalId(paypal.optString(paypalIdKey));
								paymentPaypamModel.setPpCheckoutChoice(paypal.optString(
										ppCheckoutChoiceKey));
								paymentPaypamModel.setPpPayerId(paypal.optString(
										ppPayerIdKey));
								paymentPaypamModel.setPpPayerStatus(paypal.optString(
										ppPayerStatusKey));
								paymentPaypamModel.setPpPaymentType(paypal.optString(
										ppPaymentTypeKey));
								paymentPaypamModel.setPpTotal(paypal.optString(ppTotalKey));
								paymentPaypamModel.setPpPayer(paypal.optString(ppPayerKey));
								paymentPaypamModel.setPpTransactionId(paypal.optString(
										ppTransactionIdKey));

							}
						}
						// The PayPal fields reach the cart inside the OrderPaymentDetail rather
						// than as a field of their own on the cart.
						orderPaymentDetail.setPaymentPaypamModel(paymentPaypamModel);
					}
				}
				cartModel.setPaymentDetail(orderPaymentDetail);

                //Order item info
                JSONArray orderItems = paypalCheckout.getJSONArray("order_items");
                // order_items must be an array; parseOrderItems throws if any element is not an
                // object or lacks category.
                ArrayList<CartItem> listOrderItems = parseOrderItems(orderItems);
                // Order items go to setCartItems and shipments go to setOrderItems, so each setter
                // name differs from the JSON key that feeds it.
                cartModel.setCartItems(listOrderItems);

                //Shipment Info
                JSONArray shipment = paypalCheckout.getJSONArray("shipment");
                // shipment must be an array; parseShipments skips any element that is not an
                // object.
                ArrayList<OrderItemModel> shipments = parseShipments(shipment);
                cartModel.setOrderItems(shipments);

                resultBundle.putSerializable("RESULTCODEBEAN",
                        cartModel);
                // onSuccess is the last step, so it runs only after every required part has
                // parsed. A throw before this point sends onError(2) and leaves RESULTCODEBEAN
                // unset.
                state.onSuccess(resultBundle);

            } else {
                // A missing paypalDetails is reported as success with a null bean, so listeners
                // must null-check RESULTCODEBEAN.
                resultBundle.putSerializable("RESULTCODEBEAN", null);
                state.onSuccess(resultBundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike PaypalCheckoutTask, which reports failures through onFailure(2), this task
            // reports a parse failure through onError(2).
            state.onError(2);
        }

    }

    /**
     * Builds one CartItem per array element, in array order. It returns null only when given null,
     * and an empty list for an empty array. Because it is public and static, it can be called
     * without a task instance; it throws JSONException rather than catching it.
     */
    public static ArrayList<CartItem> parseOrderItems(JSONArray orderItemsJson) throws JSONException {
        ArrayList<CartItem> orderItems = null;
        CartItem item = null;
        if (orderItemsJson != null) {
            orderItems = new ArrayList<CartItem>();
            for (int i = 0; i < orderItemsJson.length(); i++) {
                // getJSONObject throws for an element that is not an object, which aborts the
                // whole list.
                JSONObject json = orderItemsJson.getJSONObject(i);
                item = new CartItem();
                item.setOrderItemId(json.optString("order_item_id"));
                item.setOrderId(json.optString("order_id"));
                item.setSku(json.optString("sku"));
                item.setSkuCustomization(json.optString("sku_customization"));
                // qty is the only numeric field. optInt turns "3" into 3 and falls back to 0 when
                // the value is missing or cannot be read as a number.
                item.setQuantity(json.optInt("qty", 0));
                item.setList(json.optString("list"));
                item.setListPrice(json.optString("list_price"));
                item.setOrderItemStatus(json.optString("order_item_status"));
                item.setCore(json.optString("core"));
                // category is read with getString, so an item without it throws and fails the
                // whole parse; every other field uses optString and falls back to an empty string.
                item.setCategory(json.getString("category"));
                item.setCoreItemId(json.optString("core_item_id"));
                item.setProductId(json.optString("product_id"));
                item.setSupplierId(json.optString("supplier_id"));
                item.setWeight(json.optString("weight"));
                item.setItemDiscount(json.optString("item_discount"));
                item.setItemDiscountType(json.optString("item_discount_type"));
                item.setItemCatalog(json.optString("item_catalog"));
                item.setShipping(json.optString("shipping"));
                item.setHandling(json.optString("handling"));
                item.setHttpReferer(json.optString("http_referer"));
                item.setItemWarrantyCode(json.optString("item_warranty_code"));
                item.setItemWarrantyRate(json.optString("item_warranty_rate"));
                item.setItemWarrantyAmount(json.optString("item_warranty_amount"));
                item.setPHandling(json.optString("p_handling"));
                item.setPShipping(json.optString("p_shipping"));
                item.setPVendor(json.optString("p_vendor"));
                item.setEndecaProductId(json.optString("endeca_product_id"));
                item.setProductDetailUrl(json.optString("product_detail_url"));
                item.setRetailerId(json.optString("retailer_id"));
                item.setMerchandiseType(json.optString("merchandise_type"));
                item.setShippingFactor(json.optString("shipping_factor"));
                item.setProductText(json.optString("product_text"));
                item.setDescription(json.optString("description"));
                item.setDisplayTitle(json.optString("display_title"));
                item.setModelText(json.optString("model_text"));
                item.setBrand(json.optString("brand"));
                item.setBrandText(json.optString("brand_text"));
                item.setMake(json.optString("make"));
                item.setMakeText(json.optString("make_text"));
                item.setModel(json.optString("model"));
                item.setModelYear(json.optString("model_year"));
                item.setSubmodel(json.optString("submodel"));
                item.setCategoryText(json.optString("categorytext"));
                // image_url fills both imageUrl and mainImageUrl with the same value.
                item.setImageUrl(json.optString("image_url"));
                item.setMainImageUrl(json.optString("image_url"));
                item.setImageThumb(json.optString("image_thumb"));
                item.setImageThumb50(json.optString("image_thumb50"));
                item.setImageThumb100(json.optString("image_thumb100"));
                item.setItemDescription(json.optString("item_description"));
                item.setMotorcyclePart(json.optString("motorcyclepart"));
                item.setRideType(json.optString("ridetype"));
                item.setSemiUniversal(json.optString("semiuniversal"));
                item.setSurcharge(json.optString("surcharge"));
                item.setShippingExpectations(json.optString("shipping_expectations"));
                // Key names mix styles: productFamilyId, quantitySold, isHazmat and isS7 are
                // camelCase, while most keys are snake_case. Lookups are case-sensitive, so each
                // key must match the server's spelling exactly.
                item.setProductFamilyId(json.optString("productFamilyId"));
                item.setSkuCustomization(json.optString("sku_customization"));
                item.setQuantitySold(json.optString("quantitySold"));
                item.setSourceCode(json.optString("sourcecode"));
                item.setPfCode(json.optString("pf_code"));
                item.setPfName(json.optString("pf_name"));
                item.setShipCode(json.optString("ship_code"));
                item.setIsHazmat(json.optString("isHazmat"));
                item.setIsS7(json.optString("isS7"));
                item.setPId(json.optString("p_id"));
                item.setStockship(json.optString("stockship"));
                item.setMediaCode(json.optString("media_code"));
                item.setUsapPfId(json.optString("usap_pf_id"));
                item.setUsapSku(json.optString("usap_sku"));
                item.setUsapSkuId(json.optString("usap_sku_id"));
                item.setFilterId(json.optString("filterid"));
                item.setUpdatedTime(json.optString("updated_time"));
                item.setAtWarrantyPrice(json.optString("at_warranty_price"));
                item.setAtWarrantyId(json.optString("at_warranty_id"));
                item.setFreightCharge(json.optString("freight_charge"));
                item.setFreightDiscount(json.optString("freight_discount"));
                item.setShippingRev10(json.optString("shipping_rev_10"));
                item.setShippingRev11(json.optString("shipping_rev_11"));
                item.setShippingRev8(json.optString("shipping_rev_8"));
                item.setShippingRev9(json.optString("shipping_rev_9"));
                item.setShippingRev2(json.optString("shipping_rev_2"));
                item.setOriginalPrice(json.optString("original_price"));
                item.setOfferCode(json.optString("offer_code"));
                item.setJcwBrand(json.optString("jcw_brand"));
                item.setCpnIsRestricted(json.optString("cpn_is_restricted"));
                item.setCpnRestrictionType(json.optString("cpn_restriction_type"));
                orderItems.add(item);
            }
        }
        return orderItems;
    }

    /**
     * Unlike parseOrderItems, this method never throws. optJSONObject returns null for an element
     * that is not an object, and that element is skipped. For example, an array holding an object,
     * a string and an object yields a list of two shipments.
     */
    private static ArrayList<OrderItemModel> parseShipments(JSONArray jsonShipment) {
        ArrayList<OrderItemModel> shipments = null;
        OrderItemModel shipment = null;
        if (jsonShipment != null) {
            shipments = new ArrayList<OrderItemModel>();
            for (int i = 0; i < jsonShipment.length(); i++) {
                // A new OrderItemModel is created before the check and is simply discarded when
                // the element is not an object.
                shipment = new OrderItemModel();
                JSONObject json = jsonShipment.optJSONObject(i);
                if (json != null) {
                    shipment.setShipmentId(json.optString("shipment_id"));
                    shipment.setShippingMethod(json.optString("shipping_method"));
                    shipment.setShippingMethodId(json.optString("shipping_method_id"));
                    shipment.setMethodId(json.optString("method_id"));
                    shipment.setDeliveryCity(json.optString("delivery_city"));
                    shipment.setDeliveryCompany(json.optString("delivery_company"));
                    shipment.setDeliveryCountry(json.optString("delivery_country"));
                    shipment.setDeliveryEmailAddress(json.optString("delivery_email_address"));
                    shipment.setDeliveryName(json.optString("delivery_name"));
                    shipment.setDeliveryPostcode(json.optString("delivery_postcode"));
                    shipment.setDeliveryProvince(json.optString("delivery_province"));
                    shipment.setDeliveryState(json.optString("delivery_state"));
                    shipment.setDeliveryStreetAddress(json.optString("delivery_street_address"));
                    shipment.setDeliverySuburbAddress(json.optString("delivery_suburb_address"));
                    shipment.setDeliveryTelephone(json.optString("delivery_telephone"));
                    shipments.add(shipment);
                }
            }
        }
        // Returns null only for a null array, and an empty list when the array is empty or holds
        // no objects.
        return shipments;
    }
}
