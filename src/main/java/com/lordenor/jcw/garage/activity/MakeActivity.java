/*
 * Lists vehicle makes for the year, shop and product family passed in the "BUNDLE" extra. onCreate
 * reads those values and sends a getMakes request to the catalog URL through
 * VehicleCacheController. showResult fills the list when a 5001 result arrives. openModels passes
 * the bundle, now holding the make as well, on to ModelActivity.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.garage.adapter.OptionListAdapter;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeActivity extends BaseActivity implements ResultView
{

	public static final String TAG = "PartsApp:" + MakeActivity.class.getSimpleName();

	ArrayList<YmmGarageModel> makes = null;

	private String yearSelection = null;

	private String yearSelectionId = null;

	String shopId = null;

	String pfdId = null;

	int selectedPosition = -1;

	/**
	 * Operation name sent as the "op" parameter of the make request.
	 */
	private final String makesOperation = "getMakes";

	ListView makeListView = null;

	private TextView myVehicleText = null;

	private AdapterView.OnItemClickListener itemClickListener = new MakeItemClickListener(
			MakeActivity.this);

	public MakeActivity() {
		super(false);
	}

	// opens the model selection for the make at the given position
	static void openModels(MakeActivity activity, int position)
	{

		Bundle bundle;
		// The incoming bundle is reused when there is one, so the year and the other earlier
		// entries travel on to ModelActivity along with the make.
		if (activity.getIntent().getBundleExtra("BUNDLE") != null) {
			bundle = activity.getIntent().getBundleExtra("BUNDLE");
		}
		else {
			bundle = new Bundle();
		}
		// The make name and id are trimmed. SHOP_ID and PFD_ID are rewritten from this activity's
		// fields, which may be null.
		bundle.putString("MAKE_SELECTION", activity.makes.get(position)
				.getMakeValue().trim());
		bundle.putString("MAKE_SELECTION_ID", activity.makes.get(position)
				.getMakeId().trim());
		bundle.putString("SHOP_ID", activity.shopId);
		bundle.putString("PFD_ID", activity.pfdId);
		Intent intent = new Intent(activity, ModelActivity.class);
		intent.putExtra("BUNDLE", bundle);
		activity.startActivity(intent);
	}

	/*
	 * overriding showResult method of ResultView to show the fetched makes
	 */
	@Override
	public final void showResult(OperationalResult result)
	{

		int operationLevel = result.getResultCode();

		switch (operationLevel) {
			case 5001:

				// makes is replaced by the list in the result. openModels indexes it by position,
				// so it lines up with the adapter's rows.
				makes = (ArrayList<YmmGarageModel>) result.getBundle()
						.getSerializable("RESULTCODEBEAN");

				OptionListAdapter makeAdapter = new OptionListAdapter(makes,
						this, 5001);

				makeListView.setAdapter(makeAdapter);

				break;
		}

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_garage_ymmse);
		setSoftInputAdjust();

		OmnitureTracker.getInstance().trackPage(getString(R.string.select_make), getString(R.string.select_vehicle),
				getString(R.string.my_garage),
				new LinkedHashMap<Integer, String>(),
				new LinkedHashMap<Integer, String>(), "", "");

		// set header text
		TextView tv = (TextView) findViewById(R.id.garage_heading_tv);
		tv.setText(getResources().getString(R.string.garage_ymmse_make_header));
		this.myVehicleText = (TextView) findViewById(R.id.my_vehicle_tv);
		// yearSelection is still null at this point; the text is set again once the extras are
		// read.
		myVehicleText.setText(yearSelection);
		makeListView = (ListView) findViewById(R.id.garage_ymmse_lv);

		makeListView.setOnItemClickListener(itemClickListener);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getBundleExtra("BUNDLE");
			yearSelection = b
					.getString("YEAR_SELECTION");
			yearSelectionId = b
					.getString("YEAR_SELECTION_ID");
			myVehicleText.setText(yearSelection);
			shopId = b.getString("SHOP_ID");
			pfdId = b.getString("PFD_ID");
			// Shop "1" hides the vehicle summary row.
			if (b.getString("SHOP_ID") != null) {
				if (b.getString("SHOP_ID")
						.equalsIgnoreCase("1")) {
					LinearLayout vehicleLL = (LinearLayout) findViewById(R.id.garage_ymmse_vehicle_ll);
					vehicleLL.setVisibility(View.GONE);
				}
			}

		}
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();

			jsonObject.put("site", "apps.autoparts.example");
			jsonObject.put("pipeDelimited", "0");
			// The request always asks for shop "1", whatever SHOP_ID was passed; shopId is only
			// carried forward in the bundle.
			jsonObject.put("shopId", "1");
			jsonObject.put("productFamilyId", pfdId);
			// The year sent is the display value from YEAR_SELECTION, not YEAR_SELECTION_ID.
			jsonObject.put("year", yearSelection);

		}
		catch (JSONException e) {

			e.printStackTrace();
		}

		params.add(new BasicNameValuePair("op",
				makesOperation));
		params.add(new BasicNameValuePair("data", jsonObject
				.toString()));

		// fetch make data from server

		new VehicleCacheController(MakeActivity.this).fetchMakeData(
				AppConfig.catalogUrl, params);

	}
}
