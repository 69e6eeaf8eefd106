/*
 * Shows a paged list of product families for the vehicle and category held in the shared
 * AppSession, starting from a model passed in the intent bundle or from a catalog request built by
 * requestProducts. Replies reach showResult, which parses the record count and calls updateUI;
 * updateUI replaces or extends the shared products list depending on appending, and refreshResults
 * advances offset, redraws the adapter and header, and records an analytics page view. The
 * products list is shared by reference with the adapter and scroll listener, so it is always
 * cleared and refilled in place. onNewIntent resets paging and either reuses a bundled model or
 * sends a new request.
 */
package com.lordenor.jcw.browse_product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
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
import com.lordenor.jcw.browse_product.adapter.ProductFamilyAdapter;
import com.lordenor.jcw.browse_product.bean.ProductFamily;
import com.lordenor.jcw.browse_product.bean.ProductFamilyListModel;
import com.lordenor.jcw.browse_product.service.ProductFamilyListService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.listloader.ListLazyLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultView so the catalog service can hand its outcome back to showResult.
 */
public class ProductFamilyListingActivity extends BaseActivity implements
		ResultView {
	public static final String TAG = "PartsApp:"
			+ ProductFamilyListingActivity.class.getSimpleName();

	ListView productListView = null;
	private Button refineButton = null;
	private final String bundleKey = "BUNDLE_DATA";
	private final String searchKey = "search";
	boolean searchFlow = false;
	private String searchKeyword;

	/**
	 * Start index sent as the navparams offset; onNewIntent resets it to 0 and refreshResults
	 * advances it after each displayed batch.
	 */
	int offset = 0;
	private int pageSize = 20;
	/**
	 * Parsed from the model's record count, or read from the TOTAL_RECORDS_CONT int in browse-mode
	 * new intents; it caps offset growth and sets the adapter's shown count.
	 */
	int totalProducts;
	/**
	 * Passed with each request; when true, updateUI adds the batch after the existing rows, and
	 * refreshResults sets it back to false after every display.
	 */
	boolean appending = false;
	ListLazyLoader scrollListener = null;
	private ProductFamilyAdapter adapter = null;
	ProductFamilyListModel resultBean = null;
	/**
	 * Shared by reference with the adapter and scroll listener made in onCreate, so it must be
	 * changed with clear and addAll, never reassigned, for them to see new rows.
	 */
	ArrayList<ProductFamily> products = new ArrayList<ProductFamily>();

	private YmmGarageModel vehicle = null;
	private RelativeLayout refineLayout;

	public ProductFamilyListingActivity() {
		super(true);
	}

	private View.OnClickListener refineClickListener = new ProductFamilyListingRefineClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new ProductFamilyListingItemClickListener(
			this);

	/**
	 * Row that refreshResults scrolls to with setSelection; onNewIntent resets it to 0.
	 */
	int selectedPosition;

	/**
	 * Requires a non-null resultBean and the views and adapter set up in onCreate. An empty list
	 * disables refine by dropping its listener and showing the selected background; a null list
	 * clears products and only notifies the adapter, skipping the header, paging and tracking done
	 * in refreshResults.
	 */
	private void updateUI() {
		AppLog.info(TAG, "updatePFLUI");
		refineButton.setClickable(true);
		if (null != resultBean.getProductFamilyList()) {

			if (resultBean.getProductFamilyList().size() <= 0) {
				refineButton.setOnClickListener(null);
				refineButton.setBackgroundResource(R.drawable.btn_refine_selected);
			}
			// On a fresh load the old rows go first; when appending, the batch lands after them.
			if (!appending) {
				products.clear();
			}

			products.addAll(resultBean.getProductFamilyList());
			refreshResults();

			AppLog.info(TAG, ":" + products.size());

		} else {
			products.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the catalog request: a JSON data payload from the search state, paging fields and the
	 * session's checkout and vehicle selections, sent under the given op name. The reply arrives
	 * later through showResult.
	 */
	void requestProducts(String operation) {

		JSONObject mainObj = null;

		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

		// Create the JSON object data for the request
		try {
			mainObj = new JSONObject();
			mainObj.put("site", "apps.partsstore.example");
			mainObj.put("refinements", "0");
			// The keyword is included only in the search flow.
			if (searchFlow) {
				mainObj.put("searchKeyword", searchKeyword);
			}
			// navparams carries the paging window and filter link; Ns is added only when a sort
			// model is set.
			JSONObject paginationObject = new JSONObject();
			paginationObject.put("link", AppSession.getInstance().checkout.getFilterIds());
			paginationObject.put("offset", offset);
			paginationObject.put("limit", pageSize);
			if (AppSession.getInstance().checkout.getSortModel() != null) {
				paginationObject.put("Ns", AppSession.getInstance().checkout
						.getSortModel().getSortValue());
			}
			mainObj.put("navparams", paginationObject);

			mainObj.put("shopId",
					AppSession.getInstance().selectedVehicle.getId());

			// Year and model come from the default vehicle only when one exists; submodel is
			// optional even then.
			if (AppSession.getInstance().defaultVehicle != null) {

				vehicle = AppSession.getInstance().defaultVehicle;

				mainObj.put("year", vehicle.getYearValue());
				mainObj.put("modelId", vehicle.getModelId());

				if (vehicle.getSubmodelId() != null) {

					mainObj.put("submodelId", vehicle.getSubmodelId());

				}
			}

			mainObj.put("categoryId", AppSession.getInstance().checkout.getCategoryId());
			mainObj.put("partId", AppSession.getInstance().checkout.getSelectedParentId());
			mainObj.put("brandId", AppSession.getInstance().checkout.getBrandId());

		} catch (JSONException e1) {

			// A JSON error is only logged; the request still goes out with the fields set before
			// it.
			e1.printStackTrace();
		}

		nameValuePairs.add(new BasicNameValuePair("op", operation));
		nameValuePairs.add(new BasicNameValuePair("data", mainObj.toString()));

		ProductFamilyListService service = new ProductFamilyListService(this);

		service.loadProductFamilyList(AppConfig.catalogUrl, nameValuePairs,
				appending);

	}

	/**
	 * Advances offset while records remain, e.g. with totalProducts 45 it goes 0, 20, 40, 60 and
	 * then stops growing. Then shows the new rows, restores the scroll position, updates the
	 * header and analytics, and ends the append cycle.
	 */
	private void refreshResults() {
		if (offset < totalProducts) {
			offset += 20;
		}

		if (products != null) {
			// The shown count is set to the full total; statusVisible later trims it to the loaded
			// count once the adapter reports more rows than are loaded.
			adapter.setShownCount(totalProducts);
			adapter.notifyDataSetChanged();
			productListView.setSelection(selectedPosition);
			// Posted so it runs on a later pass of the UI thread, after this method returns.
			productListView.post(new ProductFamilyListingScrollRunnable(this));
		}
		String searchString = AppSession.getInstance().checkout.getSelectedSortValue();
		// The header shows the count in red followed by the listing title, e.g. "45 Products in
		// Brakes".
		String styledText = "<font color=#ff0000>"
				+ ProductFamilyListingActivity.this.totalProducts + "</font>"
				+ "<font color=#000000><B> Products in " + searchString
				+ "</B>";
		AppLog.info(TAG, "searchString========" + searchString);
		((TextView) this.findViewById(R.id.product_name_number_text))
				.setText(Html.fromHtml(styledText));

		// The refine bar stays hidden from onCreate until the first result is shown.
		refineLayout.setVisibility(View.VISIBLE);

		String categoryName = AppSession.getInstance().checkout.getSelectedSortValue();
		String page_Name = categoryName + " "
				+ getString(R.string.products);
		// Analytics variables keyed by number: key 2 gets the browse label and key 30 the category
		// name, while props sends the total count under key 2.
		LinkedHashMap<Integer, String> eVars = new LinkedHashMap<Integer, String>();
		eVars.put(2, getString(R.string.browse));

		eVars.put(30, categoryName);

		LinkedHashMap<Integer, String> props = new LinkedHashMap<Integer, String>();
		props.put(2, "" + totalProducts);

		OmnitureTracker.getInstance().trackPage(
				page_Name,
				getString(R.string.product_option_page),
				getString(R.string.product_listings_page), props, eVars, "", "");

		// Resetting here makes the next updateUI replace the list unless appending is set again
		// first.
		appending = false;
	}

	/**
	 * Called on scrolling once every product is loaded: the footer row is dropped by counting only
	 * the loaded rows. Setting the scroll listener in onCreate calls it before the adapter exists.
	 */
	final void statusVisible() {
		if (adapter != null && adapter.getCount() > products.size()) {
			adapter.setShownCount(products.size());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Wires the list, refine button, scroll listener and adapter before reading any data, because
	 * updateUI and refreshResults use them. The intent's BUNDLE picks the source: a response
	 * string is parsed by the service, a bundled search, PDP or PFD model is shown directly, and
	 * no bundle triggers a getProductFamilies request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_product_family_listing,
				R.layout.title_search_cart);
		AppLog.debug(TAG, "oncreate");

		productListView = (ListView) findViewById(R.id.product_family_listing_listview);
		productListView.setOnItemClickListener(itemClickListener);

		refineButton = (Button) findViewById(R.id.refine_button);
		refineButton.setOnClickListener(refineClickListener);
		// Refine stays unclickable until updateUI runs with a result.
		refineButton.setClickable(false);

		refineLayout = (RelativeLayout) this.findViewById(R.id.refineLayout);
		refineLayout.setVisibility(View.GONE);
		scrollListener = new ProductFamilyScrollListener(this, this,
				productListView, products);

		productListView.setOnScrollListener(scrollListener);

		adapter = new ProductFamilyAdapter(products, scrollListener, this);

		// Starts at 0 so no rows are drawn before data arrives.
		adapter.setShownCount(0);

		productListView.setAdapter(adapter);

		if (getIntent() != null) {

			Bundle bundle = getIntent().getBundleExtra("BUNDLE");

			if (bundle != null) {

				// A response string takes priority over bundled models; its parsed result comes
				// back through showResult like a network reply.
				if ((String) getIntent().getSerializableExtra(
						"RESULTCODESTRING") != null) {
					String ResponseForWebListing = (String) getIntent()
							.getSerializableExtra("RESULTCODESTRING");
					Log.e(TAG, "getData Response=" + ResponseForWebListing);
					ProductFamilyListService productListService = new ProductFamilyListService(
							this);
					productListService
							.loadProductFamilyListForWeb(ResponseForWebListing);
				}else if (bundle.getString("SEARCH_FLOW") != null
						&& !bundle
								.getString("SEARCH_FLOW")
								.equalsIgnoreCase("")) {

					// Search entry: the model sits under the search key, and the keyword is kept
					// so later refetches use op search.
					resultBean = (ProductFamilyListModel) bundle
							.getSerializable(searchKey);
					searchFlow = true;
					searchKeyword = bundle
							.getString("VALUE");
				}

				else if (bundle.getString("PDP") != null
						&& !bundle.getString("PDP")
								.equalsIgnoreCase("")) {

					// PDP entry keeps the keyword but stays in browse mode.
					resultBean = (ProductFamilyListModel) bundle
							.getSerializable("PDP_DATA");
					searchFlow = false;
					searchKeyword = bundle
							.getString("VALUE");

				}

				else if (bundle
						.getString("PFD") != null
						&& bundle
								.getString("PFD")
								.equalsIgnoreCase(
										ProductFamilyDetailActivity.productFamilyDetailKey)) {

					// PFD entry matches only when its value equals the detail activity's key.
					resultBean = (ProductFamilyListModel) bundle
							.getSerializable("RESULTCODEBEAN");

					searchFlow = false;
				}

				// A bundled model is shown at once; its record count must be a numeric string for
				// parseInt.
				if (resultBean != null) {
					totalProducts = Integer.parseInt(resultBean
							.getRecordCount());
					AppLog.info(TAG, "Total Records: " + totalProducts);

					updateUI();

					return;
				}
			} else {

				// With no bundle the screen loads in browse mode from the session's selections.
				searchFlow = false;
				requestProducts("getProductFamilies");

			}

		}

	}

	/**
	 * Handles only result code 3002; other codes are ignored. A model with a record count is shown
	 * through updateUI, while a missing model or count shows the no-results alert.
	 */
	@Override
	public final void showResult(OperationalResult result) {

		switch (result.getResultCode()) {
		case 3002:

			Bundle data = result.getBundle();
			resultBean = (ProductFamilyListModel) data
					.getSerializable("RESULTCODEBEAN");

			if (resultBean != null && resultBean.getRecordCount() != null) {
				totalProducts = Integer.parseInt(resultBean.getRecordCount());
				Log.e(TAG, "executePostAction TOTAL_PRODUCT_NUMBER="
						+ totalProducts);
				updateUI();

			} else {
				this.showAlert(
						this.getResources().getString(R.string.alert),
						this.getResources().getString(R.string.alert_no_pfl),true);
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.clearCachedData();
	}

	/**
	 * Detaches the adapter and shuts down the scroll listener before the base teardown; both rely
	 * on onCreate having set them.
	 */
	@Override
	protected void onDestroy() {
		clearCachedData();

		productListView.setAdapter(null);

		scrollListener.shutdown();

		super.onDestroy();
	}

	/**
	 * With a bundle, paging restarts from a passed model: RESULTCODEBEAN is checked first, then
	 * the search key, then PDP_DATA, and the first found sets the flow. Without one, paging resets
	 * and the current flow is refetched with op search or getProductFamilies.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		AppLog.debug(TAG, "onNewIntent");

		if (intent != null) {
			AppLog.info(TAG, "onNewIntent Not Null");

			Bundle bundle = intent.getBundleExtra("BUNDLE");

			if (bundle != null) {
				AppLog.info(TAG, "PFD Bundle Inside");

				selectedPosition = 0;
				offset = 0;
				refineButton.setClickable(true);
				if ((ProductFamilyListModel) bundle
						.getSerializable("RESULTCODEBEAN") != null) {
					resultBean = (ProductFamilyListModel) bundle
							.getSerializable("RESULTCODEBEAN");
					searchFlow = false;
				} else if ((ProductFamilyListModel) bundle
						.getSerializable(searchKey) != null) {
					resultBean = (ProductFamilyListModel) bundle
							.getSerializable(searchKey);
					searchKeyword = bundle
							.getString("VALUE");
					searchFlow = true;

				} else if ((ProductFamilyListModel) bundle
						.getSerializable("PDP_DATA") != null) {
					resultBean = (ProductFamilyListModel) bundle
							.getSerializable("PDP_DATA");
					searchFlow = false;
				}

				// An empty or missing list leaves the current rows as they are.
				if (resultBean != null && resultBean.getProductFamilyList() != null
						&& resultBean.getProductFamilyList().size() > 0) {
					products.clear();
					products.addAll(resultBean.getProductFamilyList());
				}

				// Browse entries carry the count as an int extra; search entries use the model's
				// record count string.
				if (!searchFlow) {
					totalProducts = bundle.getInt("TOTAL_RECORDS_CONT");
				} else {
					totalProducts = Integer.parseInt(resultBean
							.getRecordCount());
				}
				AppLog.info(TAG, "Count: " + totalProducts);
				// Called directly rather than through updateUI, since rows were already copied;
				// with offset reset to 0 it moves to 20 when totalProducts is above 0.
				refreshResults();
			}

			else {
				AppLog.info(TAG, "Else onNewIntent");
				selectedPosition = 0;
				offset = 0;
				refineButton.setClickable(false);

				if (searchFlow) {
					requestProducts("search");
				} else {
					requestProducts("getProductFamilies");
				}

			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		AppLog.info(TAG, "onResume");

	}

}
