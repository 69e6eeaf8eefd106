/*
 * Parses the refinement part of a product listing reply and hands the resulting RefinementsModel
 * to listener.onResponse in a Bundle under "RESULTCODEBEAN". The reply's result is looked up under
 * the operation name: an object there is parsed, and anything else is read as an error code for
 * onErrorCode. Each refinement group goes through parseOptions. That method picks a model class by
 * group name, builds category trees recursively with parseCategories, and fills the fields common
 * to every option with setBaseFields. Any JSONException, from a missing required key or a wrong
 * type, ends in onResponse(2).
 */
package com.lordenor.jcw.refine.fetch;

import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;
import com.lordenor.jcw.refine.model.AttributeRefineModel;
import com.lordenor.jcw.refine.model.BreadcrumbRefinementModel;
import com.lordenor.jcw.refine.model.FilterByModel;
import com.lordenor.jcw.refine.model.PFLRefineSubCategoryModel;
import com.lordenor.jcw.refine.model.PFLTopBrandModel;
import com.lordenor.jcw.refine.model.PriceRefineModel;
import com.lordenor.jcw.refine.model.RefineParamBaseModel;
import com.lordenor.jcw.refine.model.RefinementsModel;
import com.lordenor.jcw.refine.model.SelectedRefinementsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the refinements of a product family listing (getProductFamilies or search sent with
 * refinements "1") into a RefinementsModel carrying the refinement groups, the selected
 * refinements and the breadcrumbs, then hands it to the listener.
 */
public class ProductFamilyRefineRequest extends RequestTask {

    public static final String TAG = "JCWApp:"+ProductFamilyRefineRequest.class.getSimpleName();

    private final String payloadKey = "_payload";
    private final String resultKey = "result";
    private final String refinementsKey = "refinements";
    private final String selectedKey = "selected_refinements";
    private final String breadcrumbsKey = "breadcrumbs";
    private final String nameKey = "name";
    private final String valuesKey = "values";

    public ProductFamilyRefineRequest(ResponseListener l, List<NameValuePair> args, String url) {
        super(l, args, url, 3009);

        resultTask = this;
    }

    @Override
    protected final void onResult(String result) {
        // Declared outside the try; itemsArr and itemObj are reused and overwritten by each of the
        // three loops in turn.
        JSONObject responseObj = null, resultObj = null, refineObj = null, itemObj = null;
        JSONArray itemsArr = null;

        try {
            RefinementsModel resultCodeBean = new RefinementsModel();

            // Expected shape is {"_payload":{"result":{"<op>":...}}}, where <op> is the operation
            // sent (getProductFamilies or search).
            responseObj = new JSONObject(result);
            // A missing _payload or result throws here and is reported as onResponse(2).
            resultObj = responseObj.getJSONObject(payloadKey).getJSONObject(resultKey);

            // optJSONObject returns null when the key is missing or holds a non-object such as a
            // string, so an error-code string goes to the else branch.
            if(resultObj.optJSONObject(operation)!=null) {
                refineObj = resultObj.getJSONObject(operation);

                // Groups keep the reply's order, which is the order of the filter list.
                LinkedHashMap<String, ArrayList<?>> optionsMap = new LinkedHashMap<String, ArrayList<?>>();
                // A reply without refinements still gets an empty map, so the options map is
                // always set on this path.
                itemsArr = refineObj.optJSONArray(refinementsKey);
                if(itemsArr != null) {
                    for (int index = 0; index < itemsArr.length(); index++) {
                        itemObj = itemsArr.getJSONObject(index);
                        // name and values are required for each group. A repeated name replaces
                        // the earlier group's list but keeps its first position, because
                        // LinkedHashMap keeps the original insertion order when a key is put
                        // again.
                        String name = itemObj.getString(nameKey);
                        optionsMap.put(name, parseOptions(name, itemObj.getJSONArray(valuesKey)));
                    }
                }
                resultCodeBean.setOptionsMap(optionsMap);

                // Unlike the options map, the selected list is set only when the array exists, so
                // a missing array leaves the model's own default.
                itemsArr = refineObj.optJSONArray(selectedKey);
                if(itemsArr != null) {
                    ArrayList<SelectedRefinementsModel> selectedList = new ArrayList<SelectedRefinementsModel>();
                    for (int index = 0; index < itemsArr.length(); index++) {
                        itemObj = itemsArr.getJSONObject(index);
                        SelectedRefinementsModel selected = new SelectedRefinementsModel();
                        selected.setRefineType(itemObj.optString("type"));
                        selected.setName(itemObj.optString(nameKey));
                        selected.setDimValueId(itemObj.optString("dim_value_id"));
                        selected.setRemoveLink(itemObj.optString("remove_link"));
                        selectedList.add(selected);
                    }
                    resultCodeBean.setSelectedRefinements(selectedList);
                }

                // Breadcrumbs follow the same rule: they are set only when the array is present.
                itemsArr = refineObj.optJSONArray(breadcrumbsKey);
                if(itemsArr != null) {
                    ArrayList<BreadcrumbRefinementModel> crumbs = new ArrayList<BreadcrumbRefinementModel>();
                    for (int index = 0; index < itemsArr.length(); index++) {
                        itemObj = itemsArr.getJSONObject(index);
                        BreadcrumbRefinementModel crumb = new BreadcrumbRefinementModel();
                        crumb.setBreadcrumbId(itemObj.optString("breadcrumbId"));
                        crumb.setBreadcrumbName(itemObj.optString("breadcrumbName"));
                        crumbs.add(crumb);
                    }
                    resultCodeBean.setBreadcrumbs(crumbs);
                }

                bundle.putSerializable("RESULTCODEBEAN", resultCodeBean);
                listener.onResponse(bundle);
            } else {
                // getString throws if the operation key is absent altogether, which falls to the
                // catch and gives onResponse(2) rather than an error code.
                String errorCode = resultObj.getString(operation);
                listener.onErrorCode(parseErrorCode(errorCode));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The integer form of onResponse carries failure code 2.
            listener.onResponse(2);
        }
    }

    /**
     * The group name decides the model class, as PFLLeafRefineActivity and CategoryRowAdapter
     * read them: Price, Brands, Filter By, the category tree, and attributes for any other name.
     */
    private static ArrayList<?> parseOptions(String name, JSONArray valuesArr) throws JSONException {
        // Both category group names are matched ignoring case, like every group name here, and
        // they build a tree instead of a flat option list.
        if (name.equalsIgnoreCase("Category Partname") || name.equalsIgnoreCase("Sub Categories")) {
            return parseCategories(name, valuesArr);
        }
        ArrayList<RefineParamBaseModel> optionList = new ArrayList<RefineParamBaseModel>();
        for (int index = 0; index < valuesArr.length(); index++) {
            JSONObject valueObj = valuesArr.getJSONObject(index);
            RefineParamBaseModel option;
            // Price options keep count as a string. Attribute options read it with optInt, so a
            // missing or non-numeric count becomes 0 there.
            if (name.equalsIgnoreCase("Price")) {
                PriceRefineModel price = new PriceRefineModel();
                price.setLabel(valueObj.optString("label"));
                price.setCount(valueObj.optString("count"));
                option = price;
            } else if (name.equalsIgnoreCase("Brands")) {
                PFLTopBrandModel brand = new PFLTopBrandModel();
                brand.setBrandName(valueObj.optString("brand_name"));
                brand.setBrandId(valueObj.optString("brand_id"));
                option = brand;
            } else if (name.equalsIgnoreCase("Filter By")) {
                FilterByModel filter = new FilterByModel();
                filter.setLabel(valueObj.optString("label"));
                option = filter;
            } else {
                // Any group name not matched above, including an empty one, is treated as an
                // attribute group.
                AttributeRefineModel attribute = new AttributeRefineModel();
                attribute.setAttrTitle(valueObj.optString("attr_title"));
                attribute.setCount(valueObj.optInt("count"));
                option = attribute;
            }
            // Called after the type-specific fields for every option, so each one carries its
            // group name and link.
            setBaseFields(option, name, valueObj);
            optionList.add(option);
        }
        return optionList;
    }

    /**
     * Builds one category node per entry; "subcategories" holds the child nodes in the same form.
     */
    private static ArrayList<PFLRefineSubCategoryModel> parseCategories(String name, JSONArray valuesArr) throws JSONException {
        ArrayList<PFLRefineSubCategoryModel> categoryList = new ArrayList<PFLRefineSubCategoryModel>();
        for (int index = 0; index < valuesArr.length(); index++) {
            JSONObject valueObj = valuesArr.getJSONObject(index);
            PFLRefineSubCategoryModel category = new PFLRefineSubCategoryModel();
            category.setCategoryName(valueObj.optString("category_name"));
            category.setCategoryId(valueObj.optString("category_id"));
            category.setCategoryTitle(valueObj.optString("category_title"));
            category.setCategoryLink(valueObj.optString("category_link"));
            category.setCategoryCount(valueObj.optString("category_count"));
            category.setCategoryOrder(valueObj.optString("category_order"));
            // Children are parsed by this same method, so the tree is as deep as the reply nests
            // it. name is passed down, so nodes at every depth get the same refine type. An empty
            // subcategories array still sets an empty child list.
            if (valueObj.optJSONArray("subcategories") != null) {
                category.setSubCategories(parseCategories(name, valueObj.getJSONArray("subcategories")));
            }
            setBaseFields(category, name, valueObj);
            categoryList.add(category);
        }
        return categoryList;
    }

    /**
     * "link" is what a choice sends back as navparams.link.
     */
    private static void setBaseFields(RefineParamBaseModel option, String name, JSONObject valueObj) {
        // The refine type is the group name, such as "Brands", not the option's own value.
        option.setRefineType(name);
        option.setLink(valueObj.optString("link"));
        option.setDimValueId(valueObj.optString("dim_value_id"));
        // Unlike the other fields, a missing dim_value_name stays null instead of becoming "".
        option.setDimValueName(valueObj.optString("dim_value_name", null));
    }
}
