/*
 * Lists the brands under one selected entry, sorted by name, and sends taps to
 * BrandDetailsItemClickListener. onCreate binds an empty BrandNameAdapter first and reads the
 * BrandBean passed as selected_brandBean, which feeds both tracking and the request. It then
 * either hands a RESULTCODESTRING intent extra to BrandService for parsing or posts a getBrands
 * request with the bean's brand id. For code 3008, showResult takes the BrandDetailsBean list and
 * a selected name from the bundle, sets the title, sorts the list with BrandNameComparator and
 * binds a new adapter. The title choice tests the same intent extra as the load path, so the two
 * stay in step.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.adapter.BrandNameAdapter;
import com.lordenor.jcw.browse_product.bean.BrandBean;
import com.lordenor.jcw.browse_product.bean.BrandDetailsBean;
import com.lordenor.jcw.browse_product.service.BrandService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandDetailsActivity extends BaseActivity implements ResultView {
	public static final String logTag = "JCWApp:" + BrandDetailsActivity.class.getSimpleName();
	private final String brandOp = "getBrands";
	private ListView listView;
	private AdapterView.OnItemClickListener itemClickListener = new BrandDetailsItemClickListener(this);
	private BrandNameAdapter adapter;
	ArrayList<BrandDetailsBean> brands;
	private BrandBean selectedBrand;
	private TextView titleView;
	private String selectedBrandName="";

	public BrandDetailsActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_brand_listing, R.layout.title_search_cart);
		brands = new ArrayList<BrandDetailsBean>();
		listView = (ListView) findViewById(R.id.brand_listing_listview);
		// Binding an empty adapter at once lets the list draw before the request returns;
		// showResult later replaces this adapter rather than filling it.
		adapter = new BrandNameAdapter(this, brands);
		listView.setAdapter(adapter);
		String trackingTitle = "";
		// selectedBrand stays null when this extra is missing, and the tracking title then stays
		// empty. The non-web branch below and the non-web title in showResult both call methods on
		// selectedBrand, so that path requires the extra.
		Object obj = getIntent().getSerializableExtra("selected_brandBean");
		if (obj != null)
			selectedBrand = (BrandBean) getIntent().getSerializableExtra("selected_brandBean");
		if(selectedBrand!=null)
		 trackingTitle = selectedBrand.getLetter() + getString(R.string.brands);
		OmnitureTracker.getInstance().trackPage(trackingTitle, getString(R.string.brand_list), getString(R.string.brand_list), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");

		Serializable SerializedData = getIntent().getSerializableExtra("RESULTCODESTRING");
		if (SerializedData != null) {
			Log.e(logTag, "===LAUNCH FROM WEB===");
			String serializableResultString = (String) getIntent().getSerializableExtra("RESULTCODESTRING");
			Log.e(logTag, "Response=" + serializableResultString);
			BrandService brandService = new BrandService(this);
			brandService.loadBrandDetailsForWeb(serializableResultString);
		} else {

			// The link is only logged.
			String brandId = selectedBrand.getBrandId();
			String requestUrl = selectedBrand.getLink();

			AppLog.debug(logTag, "brandid=" + brandId + "\nrequestUrl" + requestUrl);

			JSONObject data = null;
			List<NameValuePair> nvps = new LinkedList<NameValuePair>();
			try {
				data = new JSONObject();
				// The selected bean's brand id scopes the request; the site and showProductCount
				// values match those of the letters request in BrandActivity.
				data.put("brandId", brandId);
				data.put("site", "apps.shop.example");
				data.put("showProductCount", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nvps.add(new BasicNameValuePair("op", brandOp));
			nvps.add(new BasicNameValuePair("data", data.toString()));
			BrandService brandService = new BrandService(this);
			brandService.loadBrandDetails(AppConfig.catalogUrl, nvps);
		}
	}

	@Override
	public void showResult(OperationalResult result) {
		switch (result.getResultCode()) {
		case 3008:
			if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
				brands = (ArrayList<BrandDetailsBean>) result.getBundle().getSerializable("RESULTCODEBEAN");
				AppLog.debug(logTag, brands.toString());
				
				// The name is read from the bundle on every 3008 result, but the title below shows
				// it only for a web launch.
				selectedBrandName = (String) result.getBundle().getSerializable("SELECTEDBRANDNAME");
				AppLog.debug(logTag, "selectedBrandNameByAppIndexing="+selectedBrandName);
				titleView = (TextView) findViewById(R.id.BrandTitleTV);
				// This branches on the same intent extra as onCreate. A web launch titles the list
				// with the name from the result. Otherwise the selected bean's letter is used,
				// so "A" gives: All "A" Brands.
				if((String) getIntent().getSerializableExtra("RESULTCODESTRING") != null)
					titleView.setText("All " + selectedBrandName + "");
				else
					titleView.setText("All \"" + selectedBrand.getLetter() + "\" Brands");
				// Sorts in place the list taken from the bundle before binding it, so the adapter
				// shows names in comparator order.
				Collections.sort(brands, new BrandNameComparator(this));
				adapter = new BrandNameAdapter(BrandDetailsActivity.this, brands);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(itemClickListener);
			}
			break;
		}
	}
}
