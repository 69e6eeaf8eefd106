/*
 * Sends signed HTTP requests in the background and passes the response text to
 * resultTask.onResult. If a non-empty response was supplied at construction, runTask passes it on
 * directly. Otherwise buildQuery reads the op, data and q url parameters and forms a signature
 * base for the category. buildUrl then computes the MD5 key hash and signature, encodes the data
 * and appends the finished url to buffer, which sendBuffered sends as a GET. request sends POST
 * data instead, and both write outcome codes into the shared state.
 */
package com.lordenor.jcw.task;

import com.lordenor.jcw.JCWhitneyApplication;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.NtOperationParameter;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.network.HttpRequester;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestTask extends AsyncDataTask {
	public static final String TAG = "DemoApp:" + RequestTask.class.getSimpleName();
	/**
	 * keyHash is set by buildUrl and is passed to the HTTP requester with every GET or POST.
	 */
	protected String keyHash, orderId;
	protected boolean hasOrderId;
	protected String requestData, signature, operation;
	private final String httpPrefix = "http://";
	private final String httpsPrefix = "https://";
	protected HttpRequester client = null;	
	protected String category = null;
	/**
	 * Accumulates the url built by buildQuery; sendBuffered sends its whole content.
	 */
	protected StringBuffer buffer = new StringBuffer();
	protected RequestTask resultTask = null;
	protected List<NameValuePair> pairs = null;
	protected NtOperationParameter requestParams = new NtOperationParameter();
	protected String response;

	public RequestTask() {
	}

	/**
	 * Constructor for a response already in hand: runTask passes a non-empty response to onResult
	 * without any network access, and no network parameters are set.
	 */
	public RequestTask(final ResponseListener uiImp,
			final String response, final int resultCode) {
		super(uiImp);
		this.response = response;
		state.setResultCode(resultCode);
	}

	/**
	 * Constructor for a network request; category is used both as the domain in buildUrl and as
	 * the key that selects the signature base in buildQuery.
	 */
	public RequestTask(final ResponseListener uiImp,
			final List<NameValuePair> urlParameters, final String category,
			final int resultCode) {
		super(uiImp);
		NtOperationParameter params = new NtOperationParameter();
		state.setNtParameter(params);
		this.category = category;
		state.getNtParameter().setUrlParameters(urlParameters);
		pairs = state.getNtParameter().getUrlParameters();
		state.setResultCode(resultCode);
	}

	/**
	 * Builds the complete url with its parameters.
	 * 
	 * @param domainUrl
	 *            domain of the server with sub domain
	 * @param baseUrl
	 *            base url and api version of the request, used for the
	 *            signatures
	 * @param jsonString
	 *            request data as json string
	 * @param operation
	 *            the name of the operation that is performed
	 * @param query
	 *            true when the operation is sent as a "q" parameter
	 * 
	 * @return returns complete url with parameters
	 */
	private String buildUrl(String domainUrl, String baseUrl,
			String jsonString, String operation, boolean query) {
		// The field keeps the unencoded name because the local operation may be url-encoded below,
		// and the getCertificate check later reads the field.
		this.operation = operation;
		domainUrl = httpsPrefix + domainUrl;
		
		// Backslashes are removed (except for paypalCheckout), then %22, %20 and %26 become a
		// quote, a space and an ampersand, so both digests are taken over plain JSON; for example
		// {%22a%22:1} becomes {"a":1}.
		if(!operation.equalsIgnoreCase("paypalCheckout"))
			jsonString = jsonString.replaceAll("\\\\", "");
		jsonString = jsonString.replace("%22", "\"");
		jsonString = jsonString.replace("%20", " ");
		jsonString = jsonString.replace("%26", "&");
		
		requestData = jsonString;
		// Both digests use secret + baseUrl + data and differ only in the secret; they are
		// computed before url-encoding, over the decoded text.
		keyHash = md5KeyHash(AppConfig.hashKeySecret +baseUrl + jsonString);
		signature = md5Signature(AppConfig.signatureSecret +baseUrl + jsonString);
		
		try {
			jsonString = URLEncoder.encode(jsonString, "UTF-8");
			
			// The operation name is url-encoded only when it contains a brace.
			if(operation.contains("{"))
				operation = URLEncoder.encode(operation, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String middlePart="";
		// Without query the middle is "op=NAME&data=ENCODED", or just "op=NAME" when the data is
		// empty; with query it is "&q=" followed directly by the name and the encoded data, and no
		// signature is appended later.
		if(!query){
			if (!jsonString.equalsIgnoreCase("")) {
				middlePart = "op="+ operation + "&"
					+ "data=" + jsonString;
			}
			else
				middlePart = "op="+ operation;
		}
		else{
			middlePart = "&q="+operation + jsonString;
		}
		String baseUrl_param = domainUrl +  middlePart; 

	if (hasOrderId
			&& !this.operation.equalsIgnoreCase("getCertificate"))
		baseUrl_param = baseUrl_param + "&id=" + orderId;
	
	if(!query)
		baseUrl_param = baseUrl_param + "&signature=" + signature;
	
	// String.replace changes every "https" in the url, not only the scheme.
	if (baseUrl_param.contains("testbox")) {
		baseUrl_param = baseUrl_param.replace("https", "http");
	}
	
	AppLog.debug(TAG,
			"formMd5=md5 final url==" + baseUrl_param.toString());
		return baseUrl_param;

	}

	/**
	 * Parses the last four characters, or the whole text when it has four or fewer: "Error 1042"
	 * gives 1042. An unparsable or empty tail logs the exception and gives -1.
	 */
	public static int parseErrorCode(String text) {
		AppLog.debug(TAG, "convertErrorCode");
		int errorCode;
		int textLength = text.length();
		String sub = "";
		if (textLength > 4) {
			sub = text.substring(textLength - 4);
		} else
			sub = text;
		int result = -1;
		try {
			result = Integer.parseInt(sub);
		} catch (Exception e) {
			AppLog.error(TAG, e.toString());
		}
		errorCode = result;
		return errorCode;

	}

	public static int parseMessage(String text) {
		return parseErrorCode(text);
	}

	/**
	 * Rebuilds a JSON object with its keys in ascending order so the signature does not depend on
	 * key order. A value containing "{" or "[" is written raw; every other value is quoted, so
	 * {"b":1,"a":"x"} becomes {"a":"x","b":"1"}. If parsing fails, the keys read so far are used,
	 * which can be none, giving "{}".
	 */
	private static String sortJson(String jsonObject) {
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		try {
			JSONObject jObject = new JSONObject(jsonObject);
			@SuppressWarnings("unchecked")
			Iterator<String> sort = jObject.keys();
			while (sort.hasNext()) {
				String key = sort.next();
				String valueString=jObject.optString(key);
				String tmpValue ="";
				
				if(valueString == null || valueString.equalsIgnoreCase("null")){
					JSONObject valueJson = jObject.optJSONObject(key);
					tmpValue = valueJson != null ? valueJson.toString() : valueString;
				}
					else{
						tmpValue = valueString;
					}
				treeMap.put(key, tmpValue.toString());
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// TreeMap to JSON
		String jObjectString="";
			jObjectString= "{";
			for (Map.Entry<String, String> entry : (treeMap.entrySet())) {
				String key = entry.getKey(), value = entry.getValue();
				jObjectString = jObjectString+ "\"" + key + "\":"; if
				(!value.contains("{") && !value.contains("[")) {
				 jObjectString=jObjectString+"\"" + value + "\","; } else {
					 jObjectString=jObjectString+value + ","; }
			}
			// Drops the trailing comma left after the last entry.
			if (!treeMap.isEmpty())
				jObjectString= jObjectString.substring(0, jObjectString.length()-1);
			jObjectString+= "}";
		return jObjectString;
	}

	/**
	 * Returns the MD5 of the text's default-charset bytes as 32 lowercase hex characters, high
	 * nibble first (byte 0x3a gives "3a"), or null if MD5 is unavailable.
	 */
	private static String md5Signature(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(text.getBytes());
			byte[] hash = digest.digest();
			int length = hash.length;
			StringBuilder hex = new StringBuilder(length << 1);
			for (int index = 0; index < length; index++) {
				hex.append(Character.forDigit((hash[index] & 0xf0) >> 4, 16));
				hex.append(Character.forDigit(hash[index] & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same computation as md5Signature, used for the key hash.
	 */
	private static String md5KeyHash(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(text.getBytes());
			byte[] hash = digest.digest();
			int length = hash.length;
			StringBuilder hex = new StringBuilder(length << 1);
			for (int index = 0; index < length; index++) {
				hex.append(Character.forDigit((hash[index] & 0xf0) >> 4, 16));
				hex.append(Character.forDigit(hash[index] & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A response starting with "503" sets request code 0 and error code 503 and is not passed on;
	 * any other response goes to resultTask.onResult.
	 */
	private void handleError() {
		if (response.startsWith("503")) {		
			state.setRequestResponseCode(0);
			state.setResponseErrorCode(503);
			return;
		}
		resultTask.onResult(response);
	}

	/**
	 * Sends the given data as a POST request to requestUrl when the network
	 * is connected and passes the response on.
	 */
	public final String request(List<NameValuePair> data, String requestUrl) {
		// Returns null on every path; the outcome is the request code in state: 4 when offline, 2
		// when the requester returned null, otherwise whatever handleError sets.
		if (requestUrl.contains("testbox"))
			requestUrl = requestUrl.replace(httpsPrefix, httpPrefix);
		if (ActivityUtils.isNetworkConnected(JCWhitneyApplication.getAppContext())) {
			client = new HttpRequester();
			response = client.httpPost(
					data, requestUrl, state, keyHash);
			if (response != null) {
				handleError();
				return null;
			}
			state.setRequestResponseCode(2);
		} else {
			state.setRequestResponseCode(4);
		}
		return null;
	}

	/**
	 * A preset non-empty response skips the network entirely; otherwise the url is built and sent.
	 */
	protected Void runTask() {
		String jsonString = response;
		if (jsonString != null && !jsonString.isEmpty()) {
			resultTask.onResult(jsonString);
			return null;
		}
		return sendBuffered();
	}

	protected abstract void onResult(String value);

	/**
	 * Builds the url into the buffer and sends it as a GET request when the
	 * network is connected.
	 */
	public Void sendBuffered() {
		// buildQuery must run first because it sets keyHash, which httpGet receives.
		buildQuery();
		if (ActivityUtils.isNetworkConnected(JCWhitneyApplication.getAppContext())) {
			client = new HttpRequester();
			response = client.httpGet(buffer
					.toString(), state, keyHash);
			if (response != null) {
				handleError();
				return null;
			}
			state.setRequestResponseCode(2);
		} else {
			state.setRequestResponseCode(4);
			
		}
		return null;
	}

	/**
	 * Reads the url parameters from the operation parameters, forms the
	 * signature base for the request category and appends the built url to
	 * the buffer.
	 */
	protected final void buildQuery() {

		// The parameters are read again from state, so changes made after construction are used;
		// when they are null the buffer is left unchanged.
		pairs = state.getNtParameter().getUrlParameters();
		AppLog.info(TAG, ""+pairs);
		if (pairs != null) {
			String jsonString = "", baseUrl = "";
			String operationFromParameter = "", temp="";
		boolean query = false;
			for (NameValuePair pair : pairs) {
				AppLog.debug(TAG,
						"formMd5= pair value=before=" + pair.getValue()
						+ "\nname=" + pair.getName());
				
				// The signature base is the category's version + a fixed name + the op value; for
				// the catalog category with op "Search" it is catalogVersion + "CatalogSearch". A
				// category matching no branch leaves it empty.
				if (pair.getName().equalsIgnoreCase("op")) {
					temp=pair
							.getValue();
					baseUrl = "";
					if (category.equalsIgnoreCase(AppConfig.catalogUrl)) {
						baseUrl = AppConfig.catalogVersion
								+ "Catalog" + temp ;
					} else if (category
							.equalsIgnoreCase(AppConfig.catalogUrlOverride)) {
						baseUrl = AppConfig.catalogVersionOverride
								+ "Catalog" + temp;
					}	
					else if (category
							.equalsIgnoreCase(AppConfig.accountUrl)) {
						baseUrl = AppConfig.accountVersion
								+ "Myaccount" + temp ;
					}
					else if (category
							.equalsIgnoreCase(AppConfig.braintreeUrl)) {
						baseUrl = AppConfig.braintreeVersion
								+ "Braintree" + temp ;
					}
					else if (category
							.equalsIgnoreCase(AppConfig.contentUrl)) {
						baseUrl = AppConfig.contentVersion
								+ "Content" + temp ;
					}
					else if (category
							.equalsIgnoreCase(AppConfig.orderUrl)) {
						baseUrl = AppConfig.orderVersion
								+ "Order" + temp ;
						orderId = UserPreferences.getOrderId(JCWhitneyApplication.getAppContext());
						// An empty saved order id turns off the "&id=" suffix in buildUrl.
						if(orderId.equalsIgnoreCase(""))
							hasOrderId= false;
						else
							hasOrderId= true;
					}
					else if (category
							.equalsIgnoreCase(AppConfig.couponUrl)) {
						baseUrl = AppConfig.couponVersion
								+ "Coupon" + temp ;
					}
					else if (category
							.equalsIgnoreCase(AppConfig.checkInventoryUrl)) {
						baseUrl = AppConfig.inventoryVersion
								+ "Checkinventory" + temp ;
					} 
					else if (category
							.equalsIgnoreCase(AppConfig.seoUrl)) {
						baseUrl = AppConfig.seoVersion
								+ "Seo" + temp ;
					}
					
					AppLog.debug(TAG, "formMd5=initial md5 signature="
							+ baseUrl);
					operationFromParameter = pair.getValue();
				}
				if (pair.getName().equalsIgnoreCase("data")) {
					// The data is trimmed and key-sorted before hashing and encoding.
					jsonString = sortJson(pair.getValue().trim().toString());
				}
				// A q pair switches to the query form; because op and q both set the operation
				// name, the later pair in the list wins.
				if (pair.getName().equalsIgnoreCase("q")) {
					operationFromParameter = pair.getValue();
					query = true;
				}
			}
			final String url = buildUrl(category, baseUrl,
					jsonString, operationFromParameter, query);
			buffer.append(url.toString());
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		// The value returned carries nothing; onPostExecute delivers the state.
		return runTask();
	}
}
