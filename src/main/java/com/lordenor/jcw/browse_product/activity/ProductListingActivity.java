/*
 * Lists the products of one product family taken from the opening intent and lets the user refine
 * them by family attributes kept in the shared AppSession refine state. onCreate reads the family
 * and its product result, sends an analytics page view and calls showProducts to bind the list.
 * onNewIntent builds a getProducts request from the family id, vehicle and selected attribute ids,
 * and showResult either redisplays the products or opens the refinement screen. Leaving or
 * destroying the activity clears the selected attributes.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.adapter.ProductAdapter;
import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.service.ProductListService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.refine.activity.PLRefinementActivity;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListingActivity extends BaseActivity implements ResultView {
	public static final String TAG = "PartsApp:"
			+ ProductListingActivity.class.getSimpleName();

	private ListView listView;
	private Button refineButton;
	private RelativeLayout refineLayout;
	/**
	 * Current product rows, replaced wholesale by each result and then bound by showProducts.
	 */
	ArrayList<ProductDetailBean> items;
	/**
	 * Family attributes from the latest result; whether any exist decides between redisplaying and
	 * opening the refinement screen.
	 */
	private ArrayList<FamilyAttributeModel> refinements;
	ProductFamilyDetailBean productFamily;
	private GetProductsModel productResult;
	ListLazyLoader scrollListener = null;

	public ProductListingActivity() {
		super(true);
	}

	private View.OnClickListener refineClickListener = new ProductListingRefineClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new ProductListingItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		AppLog.info(TAG, "onCreate start");

		super.onCreate(savedInstanceState);

		this.setupLayout(R.layout.activity_product_family_listing,
				R.layout.title_search_cart);

		listView = (ListView) findViewById(R.id.product_family_listing_listview);
		listView.setOnItemClickListener(itemClickListener);

		refineButton = (Button) findViewById(R.id.refine_button);
		refineButton.setOnClickListener(refineClickListener);

		refineLayout = (RelativeLayout) this.findViewById(R.id.refineLayout);
		refineLayout.setVisibility(View.GONE);

		// Both extras must be present, since productResult is dereferenced at once and
		// productFamily right after for tracking.
		productFamily = (ProductFamilyDetailBean) getIntent()
				.getSerializableExtra(
						ProductFamilyDetailActivity.productFamilyDetailKey);
		productResult = (GetProductsModel) getIntent().getSerializableExtra(
				ProductFamilyDetailActivity.productListKey);
		items = productResult.productList;
		refinements = productResult.familyAttrList;

		LinkedHashMap<Integer, String> props = new LinkedHashMap<Integer, String>();

		LinkedHashMap<Integer, String> eVars = new LinkedHashMap<Integer, String>();

		// Key 30 holds the family category wrapped in the bracket strings, and the page name wraps
		// the family name the same way; props is sent empty.
		eVars.put(30,
				this.getString(R.string.start_bracket)
						+ productFamily.getCategory()
						+ this.getString(R.string.end_bracket));
		String page_Name = this.getString(R.string.start_bracket)
				+ productFamily.getName() + this.getString(R.string.end_bracket);

		OmnitureTracker.getInstance().trackPage(
				page_Name,
				getString(R.string.product_option_page),
				getString(R.string.product_listings_page), props, eVars, "", "");
		showProducts();

		AppLog.info(TAG, "onCreate end");
	}

	/**
	 * Makes a new scroll listener and adapter over items on each call, so a fresh result replaces
	 * the old binding. Does nothing when items is null or empty, leaving the list and the hidden
	 * refine bar as they were.
	 */
	private void showProducts() {

		if (items != null && items.size() > 0) {

			scrollListener = new ProductListingScrollListener(this,
					this.getContext(), listView, items);

			listView.setOnScrollListener(scrollListener);

			ProductAdapter adapter = new ProductAdapter(items,
					scrollListener, this, productFamily);

			listView.setAdapter(adapter);

			// The header count is the number of loaded rows, e.g. 12 rows give "12 products under"
			// followed by the family name.
			String styledText = "<font color=#ff0000>" + items.size()
					+ "</font>" + "<font color=#000><B> products under "
					+ productFamily.getName() + "</B>";
			((TextView) this.findViewById(R.id.product_name_number_text))
					.setText(Html.fromHtml(styledText));

			refineLayout.setVisibility(View.VISIBLE);
			// Posted so it runs on the UI thread after this method returns.
			listView.post(new ProductListingRefresher(this));
		}
	}

	/**
	 * Both handled codes carry a GetProductsModel under RESULTCODEBEAN and update items and
	 * refinements first. Code 3004 redisplays only when no refinements came back; code 3005 opens
	 * the refinement activity only when some did, passing the family and the whole result. Other
	 * codes are ignored.
	 */
	@Override
	public final void showResult(OperationalResult result) {
		Bundle data;

		switch (result.getResultCode()) {
		case 3004:

			data = result.getBundle();

			GetProductsModel products = (GetProductsModel) data
					.getSerializable("RESULTCODEBEAN");
			items = products.productList;
			refinements = products.familyAttrList;

			if (refinements == null || refinements.size() <= 0) {
				showProducts();
			}

			break;

		case 3005:
			data = result.getBundle();

			products = (GetProductsModel) data
					.getSerializable("RESULTCODEBEAN");
			items = products.productList;
			refinements = products.familyAttrList;

			if (refinements != null && refinements.size() > 0) {
				Intent intent = new Intent(this, PLRefinementActivity.class);
				intent.putExtra(
						ProductFamilyDetailActivity.productFamilyDetailKey,
						productFamily);
				intent.putExtra(ProductFamilyDetailActivity.productListKey,
						products);
				startActivity(intent);
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Attribute selections live in the session, so they are cleared here and in onDestroy;
		// otherwise a later getProducts request built by onNewIntent would still send them.
		AppSession.getInstance().refineState.getAttributes().clear();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		AppSession.getInstance().refineState.getAttributes().clear();
	}

	/**
	 * Ignores the passed intent and re-queries with the current refine state; the reply arrives
	 * through showResult.
	 */
	@Override
	protected void onNewIntent(Intent intent) {

		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

		JSONObject mainObj = null;

		try {
			mainObj = new JSONObject();
			mainObj.put("productFamilyId", productFamily.getId());
			mainObj.put("showProductCount", "1");

			mainObj.put("site", "apps.partsstore.example");

			mainObj.put("shopId",
					AppSession.getInstance().selectedVehicle.getId());
			if (AppSession.getInstance().defaultVehicle != null) {
				YmmGarageModel vehicle = AppSession.getInstance().defaultVehicle;
				mainObj.put("year", vehicle.getYearValue());
				mainObj.put("modelId", vehicle.getModelId());
				if (vehicle.getSubmodelId() != null) {

					mainObj.put("submodelId", vehicle.getSubmodelId());

				}
			}
			// Selected attribute ids become an array string, e.g. ids 7 and 9 give ["7","9"]: each
			// id is quoted and followed by a comma, and the last comma is removed before the
			// closing bracket. With no selections an empty string is sent.
			ArrayList<FamilyAttributeModel> attributes = AppSession
					.getInstance().refineState.getAttributes();
			String attributesValue = "";
			if (attributes.size() > 0) {
				StringBuffer sb = new StringBuffer();

				sb.append("[");

				for (FamilyAttributeModel item : attributes) {

					sb.append("\"" + item.getAttributeId() + "\"");
					sb.append(",");
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append("]");
				attributesValue = sb.toString();
			}

			// Put as a string value, so the array text travels inside the data field as plain
			// text.
			mainObj.put("attributes", attributesValue);

		} catch (JSONException e1) {

			// A JSON error is only logged; the request still goes out.
			e1.printStackTrace();
		}

		nameValuePairs.add(new BasicNameValuePair("op", "getProducts"));
		nameValuePairs.add(new BasicNameValuePair("data", mainObj.toString()));

		ProductListService refineService = new ProductListService(this);

		refineService.loadProductList(AppConfig.catalogUrl, nameValuePairs);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
