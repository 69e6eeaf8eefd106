/*
 * Shows the refinement options for one product family at the product level. onCreate reads the
 * family from the intent, adds a header row that cannot be selected, and sends a "getProducts"
 * request. Its JSON data carries the family id, the vehicle and the attribute ids already chosen
 * in the shared refine state. The service is given this activity as its ResultView, and showResult
 * handles result code 3005. That result fills the attribute list and adds a row with a delete
 * button for each selected sub-attribute. List taps go to PLRefinementItemClickListener and delete
 * buttons to DeleteRefinementClickListener.
 */
package com.lordenor.jcw.refine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.service.ProductListService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.refine.adapter.FilterRefinementAdapter;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PLRefinementActivity extends BaseActivity implements ResultView {

    public static final String TAG = "PartsApp:"
        + PLRefinementActivity.class.getSimpleName();

    private ListView refinementListView;

    private GetProductsModel resultBean = null;

    /**
     * Null until a 3005 result arrives; PLRefinementItemClickListener indexes into it with
     * header-adjusted positions.
     */
    ArrayList<FamilyAttributeModel> attributes;

    private ProductFamilyDetailBean productFamilyDetail;

    private final String bundleKey = "BUNDLE_KEY";

    private final String bundleData = "BUNDLE_DATA";

    /**
     * Created in the field initializer with this activity; onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PLRefinementItemClickListener(this);

    public PLRefinementActivity()
    {
        super(true);
    }

    @Override
    public final void showResult(OperationalResult or) {
        // Only code 3005 is handled; any other code leaves the screen unchanged.
        switch (or.getResultCode()) {
            case 3005:
            resultBean = (GetProductsModel) or.getBundle().getSerializable(
                    "RESULTCODEBEAN");
            attributes = resultBean.familyAttrList;
            // A null or empty attribute list removes the adapter and hides the filter-by label.
            if (attributes!=null&&attributes.size()>0)
            {
                FilterRefinementAdapter filterAdapter = new FilterRefinementAdapter(attributes,
                        PLRefinementActivity.this);
                refinementListView.setAdapter(filterAdapter);
                findViewById(R.id.selection_filterBy_tv).setVisibility(View.VISIBLE);
            }else
            {
                refinementListView.setAdapter(null);
                findViewById(R.id.selection_filterBy_tv).setVisibility(View.GONE);
            }
            ArrayList<FamilyAttributeModel> selectedFamilyAttrList = resultBean.selectedFamilyAttrList;
            LinearLayout selected_refinement_layout = (LinearLayout) findViewById(R.id.selected_refinement_layout);
            // A null selected list hides the section and returns; a non-null but empty list shows
            // the section with no rows.
            if (selectedFamilyAttrList != null)
            {
                selected_refinement_layout.setVisibility(View.VISIBLE);
            }else
            {
                selected_refinement_layout.setVisibility(View.GONE);
                return;
            }
            AppLog.i(TAG, "setSelectedRefinements"+selectedFamilyAttrList.size());
            // One row is inflated for each sub-attribute of each selected attribute, so the rows
            // are the flattened sub-attributes in order.
            for (int i = 0; i < selectedFamilyAttrList.size(); i++){
                ArrayList<FamilyAttributeModel> listForSelectedRefinement = selectedFamilyAttrList.get(i).getSubAttributes();
                if(listForSelectedRefinement!=null&&listForSelectedRefinement.size()>0)
                {
                    for (int j = 0; j < listForSelectedRefinement.size(); j++){
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.selected_refine_item, null);
                        TextView selected_refine_tv = (TextView) view.findViewById(R.id.selected_refine_tv);
                        AppLog.d(TAG, ":" + listForSelectedRefinement.get(j));
                        selected_refine_tv.setText(listForSelectedRefinement.get(j).getAttributeName());
                        selected_refinement_layout.addView(view);
                        // The divider is hidden only on the last sub-attribute of the last
                        // selected attribute. If that last attribute has no sub-attributes, every
                        // row keeps its divider.
                        if (i==selectedFamilyAttrList.size()-1&&j==listForSelectedRefinement.size()-1)
                        {
                            view.findViewById(R.id.divider_IV).setVisibility(View.GONE);
                        }else
                        {
                            view.findViewById(R.id.divider_IV).setVisibility(View.VISIBLE);
                        }

                        View delete_refinement_btn = view
                                .findViewById(R.id.delete_refinement_btn);
                        // The listener binds the sub list and j to find the entry to delete, and
                        // the selected list and i to read its parent's mandatory flag.
                        delete_refinement_btn.setOnClickListener(new DeleteRefinementClickListener(this, listForSelectedRefinement, j, selectedFamilyAttrList, i));

                    }
                }

            }
        break;

        default:
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setupLayout(R.layout.pl_refine, R.layout.title_search_cart);

        // The family detail must be present in the intent, because its id is read below.
        productFamilyDetail = (ProductFamilyDetailBean) getIntent()
                .getSerializableExtra(ProductFamilyDetailActivity.productFamilyDetailKey);

        refinementListView = (ListView) findViewById(R.id.refinement_lv);
        refinementListView.setOnItemClickListener(itemClickListener);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.pl_refine_header, null);
        // The header is added as not selectable, so every data row sits one position lower;
        // PLRefinementItemClickListener subtracts 1 to make up for it.
        refinementListView.addHeaderView(view, null, false);
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        JSONObject jsonObject = null;

        try
        {
            jsonObject = new JSONObject();
            jsonObject.put("productFamilyId", productFamilyDetail.getId());
            jsonObject.put("showProductCount", "1");
            jsonObject.put("site", "apps.partsshop.example");
            jsonObject.put("shopId", AppSession.getInstance().selectedVehicle.getId());
            jsonObject.put("refinements", "1");
            // Year and model are sent only when a default vehicle exists, and the submodel only
            // when it is non-null.
            if (AppSession.getInstance().defaultVehicle != null)
            {
                YmmGarageModel vehicleModel = AppSession.getInstance().defaultVehicle;
                jsonObject.put("year", vehicleModel.getYearValue());
                jsonObject.put("modelId", vehicleModel.getModelId());
                if (vehicleModel.getSubmodelId() != null)
                {
                    jsonObject.put("submodelId", vehicleModel.getSubmodelId());
                }
            }
            ArrayList<FamilyAttributeModel> selectedAttributes = AppSession.getInstance().refineState.getAttributes();
            Object attribute="";
            // With no selected attributes the value stays an empty string. Otherwise each id is
            // quoted and joined with commas inside brackets, so ids 11 and 12 give the text
            // ["11","12"].
            if(selectedAttributes.size()>0)
            {
                StringBuffer attr = new StringBuffer("[");
                attribute=attr;
                for (FamilyAttributeModel temp : selectedAttributes)
                {
                    attr.append("\""+temp.getAttributeId()+"\",");
                }
                // Drops the trailing comma; the list is non-empty here, so there is always one to
                // drop.
                attr.deleteCharAt(attr.length()-1);
                attr.append("]");
            }

            jsonObject.put("attributes", attribute);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        params.add(new BasicNameValuePair("op", "getProducts"));
        params.add(new BasicNameValuePair("data", jsonObject.toString()));
        ProductListService productListService = new ProductListService(this);
        productListService.refineProductList(AppConfig.catalogUrl, params);

        AppLog.d(TAG, "attr list" + attributes);
        // An adapter is bound here only if attributes is already set; otherwise the list stays
        // without one until showResult receives a 3005 result.
        if(attributes!=null)
        {
            FilterRefinementAdapter filterAdapter = new FilterRefinementAdapter(
                    attributes, PLRefinementActivity.this);
            refinementListView.setAdapter(filterAdapter);
        }
        LinkedHashMap<Integer, String> map1 = new LinkedHashMap<Integer, String>();
        // The previous page name joins two string resources with a space.
        String previousPage=getString(R.string.product_option)+" "+getString(R.string.filter_by_selection);
        OmnitureTracker.getInstance().trackPage(previousPage, getString(R.string.filter_by_page), getString(R.string.refinement_page), new LinkedHashMap<Integer, String>(), map1, "", "");
    }



}
