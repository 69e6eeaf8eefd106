/*
 * Steps through the attribute groups a product family returns, one group at a time, and opens the
 * product listing once none remain. onCreate reads the family bean and its GetProductsModel from
 * the intent, then shows the sub-attributes of the first group through FilterAdapter. Each new
 * intent delivered to the activity calls requestProducts, which posts getProducts with the family,
 * the vehicle and every attribute id applied in AppSession's refine state. For code 3004,
 * showResult shows the first returned group, or forwards the family and the response to
 * ProductListingActivity when no groups come back. A null response raises an alert.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.service.ProductListService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.refine.adapter.FilterAdapter;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MandatoryAttributeActivity extends BaseActivity implements ResultView {

	private ListView listView = null;
	private TextView titleText = null;
	private FilterAdapter adapter;
	private FrameLayout containerLayout = null;
	private ProductFamilyDetailBean family;
	private GetProductsModel familyDetails;
	private String title = null;
	/**
	 * Sub-attributes of the group now on screen; resetSelection removes exactly these from the
	 * shared refine state.
	 */
	ArrayList<FamilyAttributeModel> selectedAttributes;
	private ArrayList<FamilyAttributeModel> refineList;
	private AdapterView.OnItemClickListener itemClickListener = new MandatoryAttributeItemClickListener(this);

	public MandatoryAttributeActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setupLayout(R.layout.activity_pfl_leaf_refine, R.layout.title_search_cart);
		family = (ProductFamilyDetailBean) getIntent().getSerializableExtra(ProductFamilyDetailActivity.productFamilyDetailKey);
		familyDetails = (GetProductsModel) getIntent().getSerializableExtra(ProductFamilyDetailActivity.productListKey);
		// familyDetails is dereferenced without a null check, so this screen requires the
		// productListKey extra.
		refineList = familyDetails.familyAttrList;

		listView = (ListView) findViewById(R.id.leaf_refinement_lv);
		// Attached once, before any adapter exists, and kept across the adapter swaps in
		// refreshAttributeList.
		listView.setOnItemClickListener(itemClickListener);
		containerLayout = (FrameLayout) findViewById(R.id.catPartLayout);
		titleText = (TextView) findViewById(R.id.refine_type_tv);

		// Only the first group is shown. A null or empty list leaves the list view without an
		// adapter.
		if (refineList != null && refineList.size() > 0) {
			title = refineList.get(0).getAttributeName();
			titleText.setText(title);
			selectedAttributes = refineList.get(0).getSubAttributes();
			refreshAttributeList();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		requestProducts();
	}

	protected final void requestProducts() {
		String attrArr = "";
		JSONObject data = null;
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		try {
			data = new JSONObject();
			data.put("productFamilyId", family.getId());
			data.put("showProductCount", "1");
			data.put("site", "apps.shop.example");
			// shopId comes from selectedVehicle, while year, model and submodel come from
			// defaultVehicle. Those three are added only when a default vehicle exists, and
			// submodel only when it is non-null.
			data.put("shopId", AppSession.getInstance().selectedVehicle.getId());

			if (AppSession.getInstance().defaultVehicle != null) {
				YmmGarageModel selectedVehicle = AppSession.getInstance().defaultVehicle;
				data.put("year", selectedVehicle.getYearValue());
				data.put("modelId", selectedVehicle.getModelId());
				if (selectedVehicle.getSubmodelId() != null)
					data.put("submodelId", selectedVehicle.getSubmodelId());
			}

			// applied attribute ids are sent as a JSON-style array string
			ArrayList<FamilyAttributeModel> appliedAttrs = AppSession.getInstance().refineState.getAttributes();
			// With applied ids a1 and b2 this builds ["a1","b2"]: each id is quoted and followed
			// by a comma, and the trailing comma is removed before the closing bracket. With
			// nothing applied, attributes is sent as an empty string.
			if (appliedAttrs.size() > 0) {
				StringBuffer attrsArray = new StringBuffer("[");
				for (FamilyAttributeModel refine : appliedAttrs) {
					attrsArray.append("\"" + refine.getAttributeId() + "\"").append(",");
				}
				attrsArray.deleteCharAt(attrsArray.length() - 1);
				attrsArray.append("]");
				attrArr = attrsArray.toString();
			}
			data.put("attributes", attrArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nvps.add(new BasicNameValuePair("op", "getProducts"));
		nvps.add(new BasicNameValuePair("data", data.toString()));
		new ProductListService(this).loadProductList(AppConfig.catalogUrl, nvps);
	}

	/**
	 * Removes the values of the group shown now from the applied attributes, so the group keeps
	 * only the value chosen next.
	 */
	final void resetSelection() {
		// removeAll matches entries by equals, so FamilyAttributeModel's equality decides which
		// applied entries are dropped.
		AppSession.getInstance().refineState.getAttributes().removeAll(selectedAttributes);
	}

	private void refreshAttributeList() {
		// A null or empty group leaves the current adapter and visibility unchanged. Otherwise the
		// frame is hidden, the list is shown, and a new FilterAdapter is bound.
		if (selectedAttributes != null && selectedAttributes.size() > 0) {
			containerLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter = new FilterAdapter(selectedAttributes, this);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showResult(OperationalResult result) {
		switch (result.getResultCode()) {
		case 3004:
			GetProductsModel productListObj = (GetProductsModel) result.getBundle().getSerializable("RESULTCODEBEAN");
			if (productListObj != null) {

				// The groups in the response replace refineList, so each round shows the first
				// group the server still returns.
				refineList = productListObj.familyAttrList;
				if (refineList != null && refineList.size() > 0) {
					title = refineList.get(0).getAttributeName();
					titleText.setText(title);
					selectedAttributes = refineList.get(0).getSubAttributes();
					refreshAttributeList();
				} else {
					// No groups are left, so the family and this response go to the listing
					// screen. This activity is not finished, so it stays in the back stack.
					Intent intent = new Intent(this, ProductListingActivity.class);
					intent.putExtra(ProductFamilyDetailActivity.productFamilyDetailKey, family);
					intent.putExtra(ProductFamilyDetailActivity.productListKey, productListObj);
					startActivity(intent);		
				}
			} else {
				showAlert("Alert", getContext().getResources().getString(R.string.results_not_available), true);
			}
			break;
		}
	}
}
