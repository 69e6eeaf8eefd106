/*
 * Turns an order history reply into OrderSummaryModel beans for the listener. onResult reads
 * _payload.result, records its total in totalCount, and maps orders either as an array into an
 * ArrayList or as a single object into one bean, setting TYPEOFDATA to ARRAY or OBJECT to tell
 * which shape RESULTCODEBEAN holds. Each order's products go through parseProducts, which accepts
 * an array or a single object. An error_code of 6000 is reported as success carrying the code
 * text; other codes go to onError, and any JSONException to onException(2).
 */
package com.lordenor.jcw.account.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.OrderSummaryModel;
import com.lordenor.jcw.account.model.ProductsModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Orders History  Object Task
 * Returns Order History 
 *
 */
public class OrderHistoryTask extends RequestTask {

	public static final String TAG = "JCWApp:"+OrderHistoryTask.class.getSimpleName();
	
	/**
	 * constructor
	 * @param listener
	 */
	public OrderHistoryTask(ResponseListener listener,List<NameValuePair> nameValuePairs,String operation){
		super(listener,nameValuePairs,operation,4002);
		resultTask = this;
		
	}	


	/** The Constant payloadKey. */
	private final String payloadKey = "_payload";
	
	/** The Constant resultKey. */
	private final String resultKey = "result";
	
	/** The Constant errorCodeKey. */
	private final String errorCodeKey = "error_code";
	
	/** The Constant ordersKey. */
	private final String ordersKey = "orders";
	
	/** The Constant totalKey. */
	private final String totalKey = "total";
	
	/** The Constant commentsKey. */
	private final String commentsKey = "comments";
	
	/** The Constant createdByKey. */
	private final String createdByKey = "created_by";
	
	/** The Constant createdDatetimeKey. */
	private final String createdDatetimeKey = "created_datetime";
	
	/** The Constant customersCityKey. */
	private final String customersCityKey = "customers_city";
	
	/** The Constant customersEmailKey. */
	private final String customersEmailKey = "customers_email_address";
	
	/** The Constant customersFirstNameKey. */
	private final String customersFirstNameKey = "customers_first_name";
	
	/** The Constant customersLastNameKey. */
	private final String customersLastNameKey = "customers_last_name";
	
	/** The Constant customersNameKey. */
	private final String customersNameKey = "customers_name";
	
	/** The Constant customersStateKey. */
	private final String customersStateKey = "customers_state";
	

	/** The Constant customersTelephoneKey. */
	private final String customersTelephoneKey = "customers_telephone";
	
	/** The Constant customersZipKey. */
	private final String customersZipKey = "customers_zip";
	
	/** The Constant deliveryNameKey. */
	private final String deliveryNameKey = "delivery_name";
	
	/** The Constant merchantOrderIdKey. */
	private final String merchantOrderIdKey = "merchant_order_id";
	
	/** The Constant modifiedByKey. */
	private final String modifiedByKey = "modified_by";
	
	/** The Constant modifiedDatetimeKey. */
	private final String modifiedDatetimeKey = "modified_datetime";
	
	/** The Constant notesKey. */
	private final String notesKey = "notes";
	
	/** The Constant orderDateKey. */
	private final String orderDateKey = "order_date";
	
	/** The Constant orderIdKey. */
	private final String orderIdKey = "order_id";
	
	/** The Constant orderStatusKey. */
	private final String orderStatusKey = "order_status";
	
	/** The Constant productsKey. */
	private final String productsKey = "products";
	
	/** The Constant sourceKey. */
	private final String sourceKey = "source";
	
	/** The Constant totalTaxKey. */
	private final String totalTaxKey = "total_tax";
	
	/** The Constant userIdKey. */
	private final String userIdKey = "user_id";
	
	/** The Constant productTitleKey. */
	private final String productTitleKey = "product_title";
	
	/** The Constant skuKey. */
	private final String skuKey = "sku";
	
	
	/** The total count. */
	private int totalCount;
	
	/**
	 * On result.
	 *
	 * @param result the result
	 */
	@Override
    protected final void onResult(final String result) {

		try {

			JSONObject jsonObject = new JSONObject(result);

			// getJSONObject throws when _payload is absent or not an object, which ends in
			// onException(2).
			JSONObject jsonObjectResult = jsonObject.getJSONObject(payloadKey);
	
			if(jsonObjectResult.has(resultKey)){
				
				JSONObject jsonObjectResultData = jsonObjectResult.getJSONObject(resultKey);
				
				// getInt throws when total is missing or not numeric, so even a reply with orders
				// then ends in onException(2); the value is kept in the totalCount field and sent
				// below as VALUE.
				totalCount = jsonObjectResultData.getInt(totalKey);
				
				//check for array 
				if(jsonObjectResultData.optJSONArray(ordersKey)!=null){

					// Reached when orders is a JSON array; an empty array yields an empty list but
					// still sets TYPEOFDATA to ARRAY.
					JSONArray orders= jsonObjectResultData.getJSONArray(ordersKey);
					
					// A new list is built for each reply; earlier replies are not merged into it.
					ArrayList<OrderSummaryModel> fetchOrderSummaryArrayList = new ArrayList<OrderSummaryModel>();
					// Every order must carry all keys read with getString; comments, modified_by
					// and notes are the only ones guarded by has. One missing required key throws
					// and drops the whole list, not just that order.
					for(int counter=0;counter<orders.length();counter++){
						
						OrderSummaryModel orderSummaryModel=new OrderSummaryModel();

						// getJSONObject(counter) throws if an element is not an object.
						JSONObject ordersJSONObject = orders.getJSONObject(counter);

						if(ordersJSONObject.has(commentsKey)){
							orderSummaryModel.setComments(ordersJSONObject.getString(commentsKey));
						}
						orderSummaryModel.setCreatedBy(ordersJSONObject.getString(createdByKey));
						orderSummaryModel.setCreatedDatetime( ordersJSONObject.getString(createdDatetimeKey));
						orderSummaryModel.setCity(ordersJSONObject.getString(customersCityKey));
						orderSummaryModel.setEmail(ordersJSONObject.getString(customersEmailKey));
						orderSummaryModel.setCustomersFirstName(ordersJSONObject.getString(customersFirstNameKey));
						orderSummaryModel.setCustomersLastName(ordersJSONObject.getString(customersLastNameKey));
						orderSummaryModel.setState(ordersJSONObject.getString(customersStateKey));
						orderSummaryModel.setCustomerName(ordersJSONObject.getString(customersNameKey));
						orderSummaryModel.setDeliveryName(ordersJSONObject.getString(deliveryNameKey));
						orderSummaryModel.setPhone(ordersJSONObject.getString(customersTelephoneKey));
						orderSummaryModel.setPostcode(ordersJSONObject.getString(customersZipKey));
						orderSummaryModel.setOrderNumber(ordersJSONObject.getString(merchantOrderIdKey));
						if(ordersJSONObject.has(modifiedByKey)){
							orderSummaryModel.setModifiedBy(ordersJSONObject.getString(modifiedByKey));
						}
						orderSummaryModel.setModifiedDatetime(ordersJSONObject.getString(modifiedDatetimeKey));
						if(ordersJSONObject.has(notesKey)){
							orderSummaryModel.setNotes(ordersJSONObject.getString(notesKey));
						}
						orderSummaryModel.setOrderDate(ordersJSONObject.getString(orderDateKey));
						orderSummaryModel.setOrderId( ordersJSONObject.getString(orderIdKey));
						orderSummaryModel.setStatus( ordersJSONObject.getString(orderStatusKey));
						// getString requires a products key to be present, even though
						// parseProducts below also copes with its absence.
						orderSummaryModel.setProducts( ordersJSONObject.getString(productsKey));
						orderSummaryModel.setSource(ordersJSONObject.getString(sourceKey));
						orderSummaryModel.setTax( ordersJSONObject.getString(totalTaxKey));
						orderSummaryModel.setCustomerId( ordersJSONObject.getString(userIdKey));
						orderSummaryModel.setProducts(parseProducts(ordersJSONObject));

						fetchOrderSummaryArrayList.add(orderSummaryModel);
					}
					
					// TYPEOFDATA is ARRAY whenever RESULTCODEBEAN holds the list, and OBJECT in
					// the single-order branch.
					bundle.putSerializable("TYPEOFDATA", "ARRAY");
					bundle.putSerializable("RESULTCODEBEAN",fetchOrderSummaryArrayList);
				} else 	if(jsonObjectResultData.optJSONObject(ordersKey)!=null){
					// A single order object is mapped with the same key rules as each array
					// element, and the bundle holds the bean itself rather than a list.
					OrderSummaryModel orderSummaryModel=new OrderSummaryModel();
					// optJSONObject is read again here; the check above makes it non-null.
					JSONObject ordersJSONObject=jsonObjectResultData.optJSONObject(ordersKey);
					
					if(ordersJSONObject.has(commentsKey)){
						orderSummaryModel.setComments(ordersJSONObject.getString(commentsKey));
					}
					orderSummaryModel.setCreatedBy(ordersJSONObject.getString(createdByKey));
					orderSummaryModel.setCreatedDatetime( ordersJSONObject.getString(createdDatetimeKey));
					orderSummaryModel.setCity(ordersJSONObject.getString(customersCityKey));
					orderSummaryModel.setEmail(ordersJSONObject.getString(customersEmailKey));
					orderSummaryModel.setCustomersFirstName(ordersJSONObject.getString(customersFirstNameKey));
					orderSummaryModel.setCustomersLastName(ordersJSONObject.getString(customersLastNameKey));
					orderSummaryModel.setState(ordersJSONObject.getString(customersStateKey));
					orderSummaryModel.setCustomerName(ordersJSONObject.getString(customersNameKey));
					orderSummaryModel.setDeliveryName(ordersJSONObject.getString(deliveryNameKey));
					orderSummaryModel.setPhone(ordersJSONObject.getString(customersTelephoneKey));
					orderSummaryModel.setPostcode(ordersJSONObject.getString(customersZipKey));
					orderSummaryModel.setOrderNumber(ordersJSONObject.getString(merchantOrderIdKey));
					if(ordersJSONObject.has(modifiedByKey)){
						orderSummaryModel.setModifiedBy(ordersJSONObject.getString(modifiedByKey));
					}
					orderSummaryModel.setModifiedDatetime(ordersJSONObject.getString(modifiedDatetimeKey));
					if(ordersJSONObject.has(notesKey)){
						orderSummaryModel.setNotes(ordersJSONObject.getString(notesKey));
					}
					orderSummaryModel.setOrderDate(ordersJSONObject.getString(orderDateKey));
					orderSummaryModel.setOrderId( ordersJSONObject.getString(orderIdKey));
					orderSummaryModel.setStatus( ordersJSONObject.getString(orderStatusKey));
					orderSummaryModel.setProducts( ordersJSONObject.getString(productsKey));
					orderSummaryModel.setSource(ordersJSONObject.getString(sourceKey));
					orderSummaryModel.setTax( ordersJSONObject.getString(totalTaxKey));
					orderSummaryModel.setCustomerId( ordersJSONObject.getString(userIdKey));
					orderSummaryModel.setProducts(parseProducts(ordersJSONObject));
					
					bundle.putSerializable("TYPEOFDATA", "OBJECT");
					bundle.putSerializable("RESULTCODEBEAN",orderSummaryModel);
				} 
				
				// If orders is absent or neither an array nor an object, neither branch runs, yet
				// VALUE is set and onSuccess is still called, with no TYPEOFDATA or RESULTCODEBEAN
				// added here.
				bundle.putInt("VALUE", totalCount);
				listener.onSuccess(bundle);
				
			} else {
				
				// error_code is read as text and converted by RequestTask.parseErrorCode, so a
				// prefixed code such as "ERR6000" counts as 6000.
				int errorCodeIndicator= RequestTask.parseErrorCode(jsonObjectResult.getString(errorCodeKey));
				
				// Code 6000 is routed to onSuccess with the raw error_code text under
				// RESULTCODEBEAN and no VALUE or TYPEOFDATA; any code that does not parse to 6000
				// goes to onError instead.
				if(errorCodeIndicator==6000){
					bundle.putSerializable("RESULTCODEBEAN", jsonObjectResult.getString(errorCodeKey));
					listener.onSuccess(bundle);
				}else{
					String errorCode = jsonObjectResult.getString(errorCodeKey);
					listener.onError(RequestTask.parseErrorCode(errorCode));
				}
					
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.e(OrderHistoryTask.TAG, e.toString());
			listener.onException(2);
		}

	}
	
	/**
	 * Parses the products.
	 *
	 * @param ordersJSONObject the orders json object
	 * @return the array list
	 * @throws JSONException the JSON exception
	 */
	private static  ArrayList<ProductsModel> parseProducts(JSONObject ordersJSONObject) throws JSONException{
		// Static, so it cannot reach the instance key fields and uses literal keys instead. An
		// array is mapped element by element, a single object becomes a one-item list, and
		// anything else, including a missing key or a string value, gives an empty list.
		ArrayList<ProductsModel> products = new ArrayList<ProductsModel>();
		JSONArray productsJSONArray = ordersJSONObject.optJSONArray("products");
		if(productsJSONArray!=null && productsJSONArray.length() > 0){
			// Example: [{"product_title":"Ring","sku":"R1"},{"product_title":"Band","sku":"B2"}]
			// gives two ProductsModel entries in that order; an entry lacking sku throws
			// JSONException up to onResult, which reports onException(2).
			for(int counter=0;counter<productsJSONArray.length();counter++){
				ProductsModel productsModel=new ProductsModel();
				JSONObject productsJSONObject = productsJSONArray.getJSONObject(counter);
				productsModel.setProductTitle(productsJSONObject.getString("product_title"));
				productsModel.setSku(productsJSONObject.getString("sku"));
				
				products.add(productsModel);
			}
		} else if (ordersJSONObject.optJSONObject("products") != null) {
			// This branch is reached for an object. An empty array gives an empty list.
			JSONObject productsJSONObject = ordersJSONObject.optJSONObject("products");
			ProductsModel model = new ProductsModel();
			model.setProductTitle(productsJSONObject.getString("product_title"));
			model.setSku( productsJSONObject.getString("sku"));
			products.add(model);
		}
		// Never returns null; callers always get a list, possibly empty.
		return products;
	}
}
