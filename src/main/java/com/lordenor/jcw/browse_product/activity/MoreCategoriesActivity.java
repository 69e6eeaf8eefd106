/*
 * Lists all product categories for the vehicle selected in AppSession, reusing the product family
 * listing layout with its refine section hidden. onCreate attaches the click listener first. It
 * then either hands a RESULTCODESTRING intent extra to BrandService for parsing or posts
 * getCategories with the selected vehicle's shop id, passing this activity as the ResultView. For
 * code 3001, showResult binds the returned category records to a CategoryAdapter.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.adapter.CategoryAdapter;
import com.lordenor.jcw.browse_product.bean.CategoryListBean;
import com.lordenor.jcw.browse_product.service.BrandService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreCategoriesActivity extends BaseActivity implements ResultView {
	public static final String logTag = "JCWApp:" + MoreCategoriesActivity.class.getSimpleName();
	private final String categoryOp = "getCategories";
	CategoryListBean categories;
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new MoreCategoriesItemClickListener(this);

	public MoreCategoriesActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_product_family_listing, R.layout.title_search_cart);
		OmnitureTracker.getInstance().trackPage(getString(R.string.all_categories), getString(R.string.category), getString(R.string.category_list), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");
		// The layout is shared with the product family listing, so its refine section is hidden
		// here.
		findViewById(R.id.refineLayout).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.product_family_listing_listview);
		// Set before any data arrives so the adapter bound later in showResult is clickable
		// without attaching the listener again.
		listView.setOnItemClickListener(itemClickListener);

		Serializable SerializedData = getIntent().getSerializableExtra("RESULTCODESTRING");
		if (SerializedData != null) {
			Log.e(logTag, "===LAUNCH FROM WEB===");
			String serializableResultString = (String) getIntent().getSerializableExtra("RESULTCODESTRING");
			Log.e(logTag, "Response=" + serializableResultString);
			BrandService brandService = new BrandService(this);
			brandService.loadCategoriesForWeb(serializableResultString);
		} else {
			// Only the non-web path reads AppSession's selected vehicle, so a web launch does not
			// depend on one being set.
			String shopId = AppSession.getInstance().selectedVehicle.getId();
			JSONObject data = null;
			List<NameValuePair> nvps = new LinkedList<NameValuePair>();
			try {
				data = new JSONObject();
				data.put("site", "apps.shop.example");
				data.put("shopId", shopId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nvps.add(new BasicNameValuePair("op", categoryOp));
			nvps.add(new BasicNameValuePair("data", data.toString()));
			BrandService brandService = new BrandService(this);
			brandService.loadCategories(AppConfig.catalogUrl, nvps);
		}
	}

	@Override
	public void showResult(OperationalResult result) {
		AppLog.debug(logTag, "excecutePostAction");
		switch (result.getResultCode()) {
		case 3001:
			// The bean is dereferenced without a null check, so this code relies on each 3001
			// result carrying a CategoryListBean.
			categories = (CategoryListBean) result.getBundle().getSerializable("RESULTCODEBEAN");
			CategoryAdapter adapter = new CategoryAdapter(categories.getCategoryRecords(), this);
			listView.setAdapter(adapter);

			break;
		}
	}
}
