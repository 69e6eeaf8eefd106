/*
 * Parses a reply listing address-book entries into AddressbookModel values for the listener.
 * onResult reads "_payload.result.getAllAddressResult", which may be an array or a single object.
 * buildAddress turns each object into a model. An array yields an ArrayList tagged "ARRAY" under
 * "TYPEOFDATA", and an object yields one model tagged "OBJECT", both under "RESULTCODEBEAN" in the
 * inherited bundle. Without "result", error code 6000 counts as success, other codes go to
 * onRequestFailed, and JSON failures give onRequestError(2).
 */
package com.lordenor.jcw.account.api;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class GetAllAddressRequest extends RequestTask {
	public static final String TAG = "JCWApp:"+GetAllAddressRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String getAllAddressResultKey = "getAllAddressResult";
	private final String customerIdKey = "customer_id";
	private final String addressIdKey = "address_id";
	private final String labelKey = "label";
	private final String firstNameKey = "first_name";
	private final String lastNameKey = "last_name";
	private final String companyKey = "company";
	private final String addressLine1Key = "address_line_1";
	private final String addressLine2Key = "address_line_2";
	private final String cityKey = "city";
	private final String stateKey = "state";
	private final String zipcodeKey = "zipcode";
	private final String phoneNumberKey = "phone_number";
	private final String shippingAddressKey = "shipping_address";
	private final String errorCodeKey = "error_code";
	private final String countryKey = "country";

	public GetAllAddressRequest(ResponseListener listener, List<NameValuePair> nv,
			String key) {
		// 7004 goes unchanged to the RequestTask constructor.
		super(listener, nv, key,7004);
		resultTask = this;
	}
	
	/**
	 * Copies fourteen fields by literal key. optString yields an empty string for a missing key,
	 * so a partial object still builds a model. The JSON "phone_number" goes into
	 * setPhoneNumberCell. The method is static and reads no instance state.
	 */
	private static AddressbookModel buildAddress(JSONObject addressObject) {
		AddressbookModel address = new AddressbookModel();

		address.setCustomerId(addressObject.optString("customer_id"));
		address.setAddressId(addressObject.optString("address_id"));
		address.setLabel(addressObject.optString("label"));
		address.setFirstName(addressObject.optString("first_name"));
		address.setLastName(addressObject.optString("last_name"));
		address.setCompany(addressObject.optString("company"));
		address.setCountry(addressObject.optString("country"));
		address.setAddressLine1(addressObject.optString("address_line_1"));
		address.setAddressLine2(addressObject.optString("address_line_2"));
		address.setCity(addressObject.optString("city"));
		address.setState(addressObject.optString("state"));
		address.setZipcode(addressObject.optString("zipcode"));
		address.setPhoneNumberCell(addressObject.optString("phone_number"));
		address.setShippingAddress(addressObject.optString("shipping_address"));

		return address;
	}


	@Override
	protected final void onResult(String result) {

		JSONObject addressbookDataObject = null;
		try {
			addressbookDataObject = new JSONObject(result)
					.getJSONObject(payloadKey);
			if (addressbookDataObject.has(resultKey)) {
				JSONObject getAllAddressResultObject = addressbookDataObject
						.getJSONObject(resultKey);
				// optJSONArray returns null when the value is missing or is not an array, so a
				// single object falls through to the else branch.
				if (getAllAddressResultObject.optJSONArray(getAllAddressResultKey) != null) {
					
					JSONArray getAllAddressResultArrayObject = getAllAddressResultObject
							.getJSONArray(getAllAddressResultKey);
					ArrayList<AddressbookModel> addressDataList = new ArrayList<AddressbookModel>();
					// getJSONObject(i) throws if any element is not an object, and then the whole
					// reply is reported as error 2, not a partial list.
					for (int i = 0; i < getAllAddressResultArrayObject.length(); i++) {
						AddressbookModel address = buildAddress(getAllAddressResultArrayObject
								.getJSONObject(i));
						addressDataList.add(address);
					}
					bundle.putSerializable("TYPEOFDATA", "ARRAY");
					bundle.putSerializable("RESULTCODEBEAN",addressDataList);
				} else {
					// When "getAllAddressResult" is neither an array nor an object, neither key is
					// put here, and the success callback below still fires.
					if (getAllAddressResultObject.optJSONObject(getAllAddressResultKey) != null) {
						JSONObject getAllAddressResultObjectObject = getAllAddressResultObject
								.optJSONObject(getAllAddressResultKey);
						AddressbookModel address = buildAddress(getAllAddressResultObjectObject);
						
						bundle.putSerializable("TYPEOFDATA", "OBJECT");
						bundle.putSerializable("RESULTCODEBEAN",address);
					}
				}

				// Called for every reply that has "result", whichever shape branch ran above.
				listener.onRequestSuccess(bundle);

			} else {
				// 6000 is reported as success, storing the error_code text, not the parsed int.
				// For example, "6000" is stored as the String "6000".
				if (parseErrorCode(addressbookDataObject.getString(errorCodeKey)) == 6000){
					bundle.putSerializable("RESULTCODEBEAN", addressbookDataObject.getString(errorCodeKey));
					listener.onRequestSuccess(bundle);
					return;
				}
				else{
					// Every code other than 6000, parsed to an int, goes to onRequestFailed.
					String errorCode = addressbookDataObject.getString(errorCodeKey);
					listener.onRequestFailed(parseErrorCode(errorCode));
					return;
				}

			}
		} catch (JSONException e) {
			// Any parse failure reports error 2. This includes a missing "_payload" or a
			// missing "error_code".
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onRequestError(2);
		}
	}

}
