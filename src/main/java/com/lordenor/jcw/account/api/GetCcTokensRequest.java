/*
 * Fetches the stored credit cards through the "getMyAccountCCTokens" operation of the "Myaccount"
 * service and builds CreditCardModel values from the reply. sendBuffered calls buildQuery, then
 * posts the inherited requestData and signature with fixed operation, service and version pairs
 * over HTTPS. runTask and doInBackground both delegate to it. onResult reads "_payload.result",
 * which may be an array of cards or one card object. buildCreditCard maps each card, and a nested
 * "cc_address" becomes an AddressbookModel. The list or single model goes under "RESULTCODEBEAN",
 * with "TYPEOFDATA" set to "ARRAY" or "OBJECT". Without "result", code 6000 counts as success,
 * other codes fail, and JSON errors give onRequestError(2).
 */
package com.lordenor.jcw.account.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.account.model.AddressbookModel;
import com.lordenor.jcw.account.model.CreditCardModel;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public class GetCcTokensRequest extends RequestTask {
	public static final String TAG = "JCWApp:"+GetCcTokensRequest.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String errorCodeKey = "error_code";
	/**
	 * These card key names are read only by buildCreditCard. The address keys below are read only
	 * for the nested "cc_address" object.
	 */
	private String customersCpgIdKey = "customers_cpg_id";
	private String customerIdKey = "customer_id";
	private String cpgIdKey = "cpg_id";
	private String ccLabelKey = "cc_label";
	private String ccNameKey = "cc_name";
	private String isDefaultKey = "is_default";
	private String ccNumberKey = "cc_number";
	private String ccTokenKey = "cc_token";
	private String ccTypeKey = "cc_type";
	private String ccExpMonthKey = "cc_expmonth";
	private String ccExpYearKey = "cc_expyear";
	private String billingAddressIdKey = "billing_address_id";
	
	private final String ccAddressKey = "cc_address";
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
	private final String countryKey = "country";

	public GetCcTokensRequest(ResponseListener listener, List<NameValuePair> nv,
			String key) {
		// 7011 is passed through to RequestTask unchanged.
		super(listener, nv, key,7011);
		resultTask = this;
	}
	
	/**
	 * Maps twelve card fields, each with optString, so a missing key leaves that field as an empty
	 * string, not an error. Only a "cc_address" that is a JSON object adds an address.
	 */
	private CreditCardModel buildCreditCard(JSONObject cardObject) {
		CreditCardModel creditCardObject = new CreditCardModel();

		creditCardObject.setCustomersCpgId(cardObject.optString(customersCpgIdKey));
		creditCardObject.setCustomerId(cardObject.optString(customerIdKey));
		creditCardObject.setCpgId(cardObject.optString(cpgIdKey));
		creditCardObject.setCcLabel(cardObject.optString(ccLabelKey));
		creditCardObject.setCcName(cardObject.optString(ccNameKey));
		creditCardObject.setIsDefault(cardObject.optString(isDefaultKey));
		creditCardObject.setCcNumber(cardObject.optString(ccNumberKey));
		creditCardObject.setCcToken(cardObject.optString(ccTokenKey));
		creditCardObject.setCcType(cardObject.optString(ccTypeKey));
		creditCardObject.setCcExpmonth(cardObject.optString(ccExpMonthKey));
		creditCardObject.setCcExpyear(cardObject.optString(ccExpYearKey));
		creditCardObject.setBillingAddressId(cardObject.optString(billingAddressIdKey));
		// optJSONObject returns null when "cc_address" is missing or not an object, and then no
		// addressbook bean is set on the card.
		JSONObject ccAddressObject = cardObject.optJSONObject(ccAddressKey);
		if (ccAddressObject != null) {
			// The nested address copies eleven fields. Customer id, address id and shipping
			// address are not read from "cc_address".
			AddressbookModel ccAddressbook = new AddressbookModel();

			ccAddressbook.setLabel(ccAddressObject.optString(labelKey));
			ccAddressbook.setFirstName(ccAddressObject.optString(firstNameKey));
			ccAddressbook.setLastName(ccAddressObject.optString(lastNameKey));
			ccAddressbook.setCompany(ccAddressObject.optString(companyKey));
			ccAddressbook
					.setAddressLine1(ccAddressObject.optString(addressLine1Key));
			ccAddressbook
					.setAddressLine2(ccAddressObject.optString(addressLine2Key));
			ccAddressbook.setCity(ccAddressObject.optString(cityKey));
			ccAddressbook.setState(ccAddressObject.optString(stateKey));
			ccAddressbook.setZipcode(ccAddressObject.optString(zipcodeKey));
			ccAddressbook
					.setPhoneNumberCell(ccAddressObject.optString(phoneNumberKey));
			ccAddressbook.setCountry(ccAddressObject.optString(countryKey));

			creditCardObject.setAddressbookBean(ccAddressbook);
		}

		return creditCardObject;
	}
	
	
	@Override
	protected final Void runTask() {
		return sendBuffered();
		
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return sendBuffered();
	}

	@Override
	protected final void onResult(String result) {

		JSONObject cardObject = null;
		try {
			cardObject = new JSONObject(result).getJSONObject(payloadKey);
			if(cardObject.has(resultKey)){
				// Null unless "result" is a JSON array, which decides between the list and
				// single-card branches.
				JSONArray cardArrayObject = cardObject.optJSONArray(resultKey);
				Serializable contents = null;
				
				// An empty array gives an empty list. Only an object falls into the single-object
				// branch below.
				if (cardArrayObject != null) {
					ArrayList<CreditCardModel> creditCardObjectList = new ArrayList<CreditCardModel>();
					contents = creditCardObjectList;

					for (int i = 0; i < cardArrayObject.length(); i++) {
						JSONObject creditCardObjectObject = cardArrayObject
								.getJSONObject(i);

						CreditCardModel creditCardObject = buildCreditCard(creditCardObjectObject);
						creditCardObjectList.add(creditCardObject);
					}

					bundle.putSerializable("TYPEOFDATA", "ARRAY");
				} else {
					// If "result" is neither an array nor an object, for example a plain string,
					// this throws and the catch reports error 2.
					JSONObject creditCardObjectObject = cardObject
							.getJSONObject(resultKey);

					CreditCardModel creditCardObject = new CreditCardModel();
					creditCardObject = buildCreditCard(creditCardObjectObject);
					contents = creditCardObject;
					bundle.putSerializable("TYPEOFDATA", "OBJECT");
				}

				// contents is either the ArrayList or the single model. Receivers must check
				// "TYPEOFDATA" before casting.
				bundle.putSerializable("RESULTCODEBEAN", contents);

				listener.onRequestSuccess(bundle);
				
			}else{
				// 6000 is reported as success with the int 6000 under "RESULTCODEBEAN". No
				// "TYPEOFDATA" is put in this path.
				if (parseErrorCode(cardObject.getString(errorCodeKey)) == 6000){
					bundle.putSerializable("RESULTCODEBEAN", parseErrorCode(cardObject.getString(errorCodeKey)));
					listener.onRequestSuccess(bundle);
					return;
				}

				else if (parseErrorCode(cardObject.getString(errorCodeKey)) == 5008){
					String errorCode = cardObject.getString(errorCodeKey);
					listener.onRequestFailed(parseErrorCode(errorCode));
					return;
				}
					
				String errorCode = cardObject.getString(errorCodeKey);
				// Any code other than 6000 or 5008 also reaches onRequestFailed as its parsed int.
				listener.onRequestFailed(parseErrorCode(errorCode));
			}
		} catch (JSONException e) {
			// A missing "_payload" or a missing "error_code" lands here and reports error 2.
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			
			listener.onRequestError(2);
		}
	}

	@Override
	public final Void sendBuffered() {

		// buildQuery runs before the inherited requestData and signature are copied into the
		// pairs.
		buildQuery();

		final List<NameValuePair> reqData = new ArrayList<NameValuePair>();
		reqData.add(new BasicNameValuePair("data", requestData));
		reqData.add(new BasicNameValuePair("op", "getMyAccountCCTokens"));
		reqData.add(new BasicNameValuePair("serviceName", "Myaccount"));
		reqData.add(new BasicNameValuePair("signature", signature));
		reqData.add(new BasicNameValuePair("version", AppConfig.accountVersion));

		request(reqData, "https://" + AppConfig.baseIndexUrl);

		return null;
	}
}
