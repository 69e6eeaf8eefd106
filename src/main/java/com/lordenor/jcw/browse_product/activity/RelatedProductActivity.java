/*
 * Shows the product families related to one family code passed in the intent. onCreate records an
 * analytics page view, sets up the title and a hidden empty view, and sends a
 * getRelatedPartFamilies catalog request. showResult copies the returned list into relatedProducts
 * and binds a new scroll listener and adapter, or shows the empty view when no list came back.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.adapter.ProductRowAdapter;
import com.lordenor.jcw.browse_product.bean.RelatedProductBean;
import com.lordenor.jcw.browse_product.service.ProductFamilyDetailService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedProductActivity extends BaseActivity implements ResultView {

	public static final String TAG = "PartsApp:"
			+ RelatedProductActivity.class.getSimpleName();

	private ListView listView;

	private final String relatedPartsOp = "getRelatedPartFamilies";
	private final String familyCodeKey = "product_family_code";
	/**
	 * Read from the product_family_code extra and sent as productFamilyId.
	 */
	private String productFamilyCode;

	private TextView titleView;

	/**
	 * Shared with the adapter and scroll listener, so it is cleared and refilled in place.
	 */
	ArrayList<RelatedProductBean> relatedProducts = new ArrayList<RelatedProductBean>();

	private ProductRowAdapter adapter = null;

	private TextView emptyView;

	ListLazyLoader scrollListener = null;

	private Button refineButton;

	public RelatedProductActivity() {

		super(true);

	}

	private AdapterView.OnItemClickListener itemClickListener = new RelatedProductItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setupLayout(R.layout.activity_product_family_listing,
				R.layout.title_search_cart);

		this.getApplication();

		OmnitureTracker.getInstance().trackPage(
				this.getString(R.string.related_parts),
				this.getString(R.string.related_parts_page),
				this.getString(R.string.product_listings_page),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(), "", "");

		productFamilyCode = getIntent().getStringExtra(familyCodeKey);
		AppLog.info(TAG, "=============" + productFamilyCode);

		titleView = (TextView) findViewById(R.id.product_name_number_text);
		emptyView = (TextView) findViewById(R.id.mnorelatedparttext);
		titleView.setText(this.getString(R.string.related_parts));

		listView = (ListView) findViewById(R.id.product_family_listing_listview);
		listView.setOnItemClickListener(itemClickListener);

		refineButton = (Button) findViewById(R.id.refine_button);
		// Hidden because this screen sets no refine click listener.
		refineButton.setVisibility(View.GONE);

		// Whether the empty view or the list shows is decided in showResult.
		emptyView.setVisibility(View.GONE);

		JSONObject mainObj = null;
		
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

		try {
			mainObj = new JSONObject();
			mainObj.put("site", "apps.partsstore.example");
			mainObj.put("productFamilyId", productFamilyCode);

		} catch (JSONException e1) {

			// A JSON error is only logged; the request still goes out.
			e1.printStackTrace();
		}

		nameValuePairs.add(new BasicNameValuePair("op", relatedPartsOp));
		nameValuePairs.add(new BasicNameValuePair("data", mainObj.toString()));

		ProductFamilyDetailService service = new ProductFamilyDetailService(
				this);

		service.loadRelatedProducts(AppConfig.catalogUrl, nameValuePairs);
	}

	/**
	 * Handles only code 3010; other codes are ignored. The RESULTCODEBEAN value is cast unchecked
	 * to a list of RelatedProductBean.
	 */
	@Override
	public final void showResult(OperationalResult result) {

		switch (result.getResultCode()) {
		case 3010:

			// Cleared first so a repeated result replaces rather than adds to the rows.
			relatedProducts.clear();

			Bundle data = result.getBundle();

			Object bean = data
					.getSerializable("RESULTCODEBEAN");
			ArrayList<RelatedProductBean> relatedProductsList = (ArrayList<RelatedProductBean>) bean;
			if (relatedProductsList != null) {

				relatedProducts.addAll(relatedProductsList);
				AppLog.info(TAG, "=============" + relatedProducts.toString());
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

				if (relatedProducts != null) {

					scrollListener = new RelatedProductScrollListener(
							this, this, listView, relatedProducts);

					listView.setOnScrollListener(scrollListener);

					adapter = new ProductRowAdapter(relatedProducts,
							scrollListener, this);
					listView.setAdapter(adapter);
					// Each result rebuilds the adapter and returns to the top row before the
					// posted refresh task runs.
					listView.setSelection(0);
					listView.post(new RelatedProductRefreshTask(this));
				}

			} else {

				// A null list hides the list and shows the no-related-parts text; an empty
				// non-null list still shows the list, with no rows.
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);

			}

			break;
		}

	}

}
