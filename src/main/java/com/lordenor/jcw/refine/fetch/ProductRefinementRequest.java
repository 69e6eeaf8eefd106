/*
 * Parses a products response into family-attribute lists and hands them to a listener. onResult
 * walks the JSON from the top object through "_payload" and "result" to "getProducts". When that
 * value is an object, parseAttributes turns its "family_attributes" and
 * "family_attributes_selected" arrays into FamilyAttributeModel lists on a GetProductsModel, which
 * is put in the bundle and passed to onResponse. Otherwise its string value goes through
 * parseErrorCode to onErrorCode, and any JSONException on the way ends in onResponse(2).
 */
package com.lordenor.jcw.refine.fetch;

import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRefinementRequest extends RequestTask {

    /**
     * Log tag built from the simple class name, giving "JCWApp:ProductRefinementRequest".
     */
    public static final String TAG = "JCWApp:"+ProductRefinementRequest.class.getSimpleName();

    private final String payloadKey = "_payload";
    private final String resultKey = "result";
    private final String productsKey = "getProducts";
    private final String valueKey = "value";
    private final String mandatoryKey = "mandatory";
    private final String selectedAttrsKey = "family_attributes_selected";

    public ProductRefinementRequest(ResponseListener l, List<NameValuePair> args, String url) {
        super(l, args, url, 3005);

        resultTask = this;
    }

    @Override
    protected final void onResult(String result) {
        JSONObject responseObj = null, payloadObj = null, resultObj, prodsObj = null;
        JSONArray familyAttrsArr = null;

        try {
            GetProductsModel resultCodeBean = new GetProductsModel();

            // Each getJSONObject step throws JSONException when its key is missing or not an
            // object, so a response lacking "_payload" or "result" goes to the catch block rather
            // than to either listener callback below.
            responseObj = new JSONObject(result);
            payloadObj = responseObj.getJSONObject(payloadKey);
            resultObj = payloadObj.getJSONObject(resultKey);

            // optJSONObject returns null for a missing key or a non-object value, so this test
            // separates the success form (an object) from the error form, where the same key
            // carries a code string.
            if(resultObj.optJSONObject(productsKey)!=null) {
                prodsObj = resultObj.getJSONObject(productsKey);

                // Either array may be absent; a missing one leaves the matching list on the bean
                // untouched by this method, while an empty array yields an empty list.
                familyAttrsArr = prodsObj.optJSONArray("family_attributes");
                if(familyAttrsArr != null) {
                    resultCodeBean.familyAttrList = parseAttributes(familyAttrsArr);
                }

                // The second lookup reuses familyAttrsArr, so the first array is no longer
                // referenced from here on.
                familyAttrsArr = prodsObj.optJSONArray(selectedAttrsKey);
                if(familyAttrsArr != null) {
                    resultCodeBean.selectedFamilyAttrList = parseAttributes(familyAttrsArr);
                }
                // The bean travels under the key "RESULTCODEBEAN", and a receiver must read it
                // back with that exact key.
                bundle.putSerializable("RESULTCODEBEAN", resultCodeBean);
                listener.onResponse(bundle);
            } else {
                // getString throws when the key is absent, so a result with no "getProducts" at
                // all ends in the catch block rather than in onErrorCode.
                String errorCode = resultObj.getString(productsKey);
                listener.onErrorCode(parseErrorCode(errorCode));
            }

        } catch (JSONException e) {
            // Any JSONException, from malformed text to a missing "_id" inside parseAttributes,
            // ends here before the bean is stored, so the listener gets onResponse(2) and never a
            // partly built bean.
            e.printStackTrace();
            listener.onResponse(2);
        }
    }

    /**
     * Builds one FamilyAttributeModel per array entry, in array order, each with an optional
     * one-level list of child values. For example
     * [{"_id":"7","_attribute":"Size","records":[{"id":"71","value":"S"}]}] gives one model with
     * id "7" and name "Size", holding a single child with id "71" and name "S". A null array gives
     * an empty list.
     */
    private static ArrayList<FamilyAttributeModel> parseAttributes(JSONArray familyAttrsArr) throws JSONException {
        ArrayList<FamilyAttributeModel> attrList = new ArrayList<FamilyAttributeModel>();
        JSONObject attributeObj = null, subRecObj = null;
        JSONArray subAttrsArr = null;
        FamilyAttributeModel attributeModel = null, subAttributeModel = null;

        if(familyAttrsArr!=null) {
            for (int index = 0; index < familyAttrsArr.length(); index++) {
                attributeModel = new FamilyAttributeModel();
                attributeObj = familyAttrsArr.getJSONObject(index);

                // Name and mandatory use optString, so a missing key becomes an empty string,
                // while "_id" uses getString, and a missing id throws and aborts the whole parse.
                attributeModel.setAttributeName(attributeObj.optString("_attribute"));
                attributeModel.setMandatory(attributeObj.optString("mandatory"));
                attributeModel.setAttributeId(attributeObj.getString("_id"));

                // Without a "records" array the model's sub-attribute list stays null rather than
                // empty, so readers of getSubAttributes must handle null.
                if(attributeObj.optJSONArray("records")!=null) {
                    ArrayList<FamilyAttributeModel> subAttributeList = new ArrayList<FamilyAttributeModel>();
                    subAttrsArr = attributeObj.optJSONArray("records");

                    for (int j = 0; j < subAttrsArr.length(); j++) {
                        // Child models carry only a name from "value" and an id from "id"; their
                        // mandatory value and their own sub-attributes stay null, and a missing
                        // key throws.
                        subAttributeModel = new FamilyAttributeModel();
                        subRecObj = subAttrsArr.getJSONObject(j);

                        subAttributeModel.setAttributeName(subRecObj.getString("value"));
                        subAttributeModel.setAttributeId(subRecObj.getString("id"));

                        subAttributeList.add(subAttributeModel);
                    }

                    attributeModel.setSubAttributes(subAttributeList);
                }
                attrList.add(attributeModel);
            }
        }

        return attrList;
    }
}
