/*
 * Receives the card form's result from page script through a JavaScript bridge. It turns the JSON
 * into a CreditCardResponse with Gson and ends the CreditCardWebActivity with the card details as
 * result extras.
 */
package com.lordenor.jcw.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.lordenor.jcw.account.model.CreditCardResponse;

/**
 * Javascript interface that receives the card form result as JSON and returns it to the calling activity.
 */
final class CreditCardJsBridge {
    final CreditCardWebActivity activity ;
    Context mContext;

    CreditCardJsBridge(CreditCardWebActivity creditCardWebActivity, Context mContext) {
        this.activity = creditCardWebActivity;
        this.mContext= mContext;
    }


    /**
     * Page script calls this method by its exact name, so renaming it breaks the page's call.
     */
    @JavascriptInterface
    public final void ReturnJSONFromForm(String string) {



        Gson gson = new Gson();
        CreditCardResponse creditCardResponse = gson.fromJson(string, CreditCardResponse.class);
        new StringBuilder("creditCardResponse=").append(creditCardResponse);
        Intent intent = new Intent();
        intent.putExtra("nonce",creditCardResponse.getPaymentMethodNonce());
        intent.putExtra("label",creditCardResponse.getCardLabel());
        intent.putExtra("type",creditCardResponse.getCardType());
        intent.putExtra("error",creditCardResponse.getError());
        // RESULT_OK is sent even when the response carries an error, so the caller must read the
        // "error" extra to tell success from failure.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();

    }
}
