/*
 * Parses the PayPal checkout response handed to onResult and reports the outcome through the
 * inherited state callback. It reads _payload.result.paypalCheckout. A non-empty string containing
 * token= becomes a PaypalBean with the link and the text after the last token=, stored under
 * RESULTCODEBEAN before onSuccess. An object is read as an error carrier: its errorMsg goes under
 * ERROR_CODE, also followed by onSuccess. Every other shape, and any JSONException, ends in
 * onFailure(2).
 */
package com.lordenor.jcw.paypal.task;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.paypal.model.PaypalBean;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rest service call to get paypal Link from web service
 * 
 */
public class PaypalCheckoutTask extends RequestTask {

    /**
     * Variable to print logs.
     */
    public static final String TAG = "JCWApp:"
            + PaypalCheckoutTask.class.getSimpleName();

    /**
     * These are the JSON keys read from the response body; _payload and result must hold objects
     * for parsing to reach paypalCheckout.
     */
    private final String payloadKey = "_payload";

    private final String resultKey = "result";

    private final String paypalCheckoutKey = "paypalCheckout";

    private final String errorMsgKey = "errorMsg";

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
    public PaypalCheckoutTask(ResponseListener responseListener,
            final List<NameValuePair> postParams, String requestURL) {
        // 9000: service code of the paypal checkout request
        super(responseListener, postParams, requestURL, 9000);
        this.resultTask = this;
    }

    @Override
    protected final void onResult(final String postExecuteResult) {
        // A null response throws NullPointerException here, before the try, so no state callback
        // is made.
        String result = postExecuteResult.toString();
        String errorMsg = null;

        try {

            JSONObject response = new JSONObject(result);
            // getJSONObject throws when _payload is missing or is not an object; the catch below
            // then ends in onFailure(2).
            JSONObject jPayload = response.getJSONObject(payloadKey);

            // Without a result key, the listener gets onFailure(2).
            if (jPayload.has(resultKey)) {
                JSONObject jResult = jPayload.optJSONObject(resultKey);

                JSONObject payPalCheckoutOb = jResult
                        .optJSONObject(paypalCheckoutKey);
                // A null here means paypalCheckout is missing or is not an object, so it is read
                // as text instead; a missing key gives an empty string.
                if (payPalCheckoutOb == null) {
                    String paypalLink = jResult.optString(paypalCheckoutKey);
                    AppLog.debug(TAG, "=======" + paypalLink);

                    int tokenIndex = -1;
                    String tokenNumber = "";

                    // An empty or missing link also ends in onFailure(2).
                    if (paypalLink != null
                            && !paypalLink.equalsIgnoreCase("")) {
                        PaypalBean paypalBean = new PaypalBean();
                        paypalBean.setPaypalLink(paypalLink);
                        // For a link ending in ?cmd=a&token=AB12, the last token= begins 6
                        // characters before AB12, so tokenNumber is AB12; any text after it, such
                        // as &x=1, would be kept as well.
                        tokenIndex = paypalLink.lastIndexOf("token=");
                        AppLog.debug(TAG, "Token index=" + tokenIndex);
                        if (tokenIndex != -1) {
                            // skip past "token="
                            tokenNumber = paypalLink.substring(tokenIndex + 6);
                            AppLog.debug(TAG, "tokenNumber=" + tokenNumber);
                            paypalBean.setTokenNumber(tokenNumber);
                            bundle.putSerializable("RESULTCODEBEAN",
                                    paypalBean);
                            state.onSuccess(bundle);
                        } else {

                            JSONObject errorCode = jResult
                                    .optJSONObject(paypalCheckoutKey);
                            // In this branch paypalCheckout is not an object, so errorCode is null
                            // and ERROR_CODE is stored as null before onFailure(2).
                            errorMsg = errorCode != null ? errorCode.getString(errorMsgKey) : null;
                            bundle.putSerializable("ERROR_CODE",
                                    errorMsg);
                            state.onFailure(2);
                        }

                    } else {
                        state.onFailure(2);
                    }
                } else {
                    JSONObject errorCode = jResult
                            .getJSONObject(paypalCheckoutKey);
                    // getString throws when errorMsg is absent, which ends in onFailure(2)
                    // instead. When errorMsg is present, the listener gets onSuccess with
                    // ERROR_CODE but no RESULTCODEBEAN, so it must check which key is set.
                    errorMsg = errorCode.getString(errorMsgKey);
                    bundle.putSerializable("ERROR_CODE", errorMsg);
                    state.onSuccess(bundle);
                }
            } else {
                state.onFailure(2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.error(TAG, e.toString());
            state.onFailure(2);

        }

    }
}
