/*
 * Shows a list of brand entries fetched from the catalog service, with a tap handler attached once
 * the data arrives. onCreate takes one of two load paths. If the launching intent carries a
 * RESULTCODESTRING extra, that string goes to BrandService for parsing. Otherwise a
 * getBrandLettersList request is posted to the catalog URL. BrandService is given this activity as
 * its ResultView in both paths, and showResult binds the returned BrandBean list to the ListView
 * through BrandAdapter. The list has no adapter until showResult handles code 3007.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.adapter.BrandAdapter;
import com.lordenor.jcw.browse_product.bean.BrandBean;
import com.lordenor.jcw.browse_product.service.BrandService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BrandActivity extends BaseActivity implements ResultView {
	public final String logTag = "JCWApp:" + BrandActivity.class.getSimpleName();
	
	private final String brandOp = "getBrandLettersList";
	private ListView listView;
	/**
	 * Created during field initialization, before onCreate runs, with this activity as its owner;
	 * it is attached to the list only inside showResult.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BrandItemClickListener(this);

	ArrayList<BrandBean> brands;

	public BrandActivity() {
		super(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.debug(logTag, "=====onCreate=====");
		setupLayout(R.layout.activity_brand_listing, R.layout.title_search_cart);
		// Starts empty so the field is non-null before any result arrives; showResult replaces it
		// with the list taken from the bundle.
		brands = new ArrayList<BrandBean>();
		listView = (ListView) findViewById(R.id.brand_listing_listview);
		OmnitureTracker.getInstance().trackPage(getString(R.string.Shop_by_brands), getString(R.string.brand_list), getString(R.string.brand_list), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");
		
		// Whether this extra is present decides the load path; the same extra is then read again
		// and cast to String to serve as the response text.
		Serializable SerializedData = getIntent().getSerializableExtra("RESULTCODESTRING");
		if (SerializedData != null) {
			Log.e(logTag, "===LAUNCH FROM WEB===");
			String serializableResultString = (String) getIntent().getSerializableExtra("RESULTCODESTRING");
			Log.e(logTag, "Response=" + serializableResultString);
			BrandService brandService = new BrandService(this);
			brandService.loadBrandsForWeb(serializableResultString);
		} else {
			JSONObject data = null;
			// The request is sent as form pairs: op names the server operation and data carries
			// the JSON object serialized as a string.
			List<NameValuePair> nvps = new LinkedList<NameValuePair>();
			try {
				data = new JSONObject();
				data.put("site", "apps.shop.example");
				data.put("showProductCount", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			nvps.add(new BasicNameValuePair("op", brandOp));
			nvps.add(new BasicNameValuePair("data", data.toString()));
			BrandService brandService = new BrandService(this);
			brandService.loadBrands(AppConfig.catalogUrl, nvps);
		}
	}
	@Override
	public void showResult(OperationalResult result) {
		switch (result.getResultCode()) {
		case 3007:
			// A null bean leaves the screen as it was, with no adapter and no click listener.
			if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
				brands = (ArrayList<BrandBean>) result.getBundle().getSerializable("RESULTCODEBEAN");
				Log.e(logTag, brands.toString());
				BrandAdapter adapter;
				adapter = new BrandAdapter(BrandActivity.this, brands);
				// A new adapter is built for each result instead of updating an existing one, and
				// the listener is set here so taps only act on a populated list.
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(itemClickListener);
			}
			break;
		}
	}

}
