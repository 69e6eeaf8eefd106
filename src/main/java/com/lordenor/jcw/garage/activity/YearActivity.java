/*
 * First screen of vehicle selection: lists the years and passes the chosen one on to MakeActivity.
 * onCreate takes the shop id from the session's selected vehicle, or from the intent when the flow
 * started on a product or product family detail screen. It shows or hides the vehicle header and
 * requests getYears through VehicleCacheController; showResult fills the list on result code 5000.
 * onBackPressed uses the bundle's origin name to decide what back does. From the splash screen it
 * selects a shop vehicle with id "1" in the session, from the detail screens it only goes back,
 * and from any other origin it first brings up GarageActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.garage.adapter.OptionListAdapter;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * It handles the global year selection
 * 
 * 
 */
public class YearActivity extends BaseActivity implements ResultView {

    public static final String LOG_TAG = "PartsApp:" + YearActivity.class.getSimpleName();

    /**
     * Holds the year options from showResult; null until then, and launchMakeActivity indexes it
     * by the tapped position.
     */
    ArrayList<YmmGarageModel> vehicles = null;

    int selectedPosition = -1;
    private final String operationName = "getYears";
    /**
     * onCreate replaces shopId; pfdId stays empty unless the flow came from a detail screen.
     */
    String shopId = "";
    String pfdId = "";

    ListView listView = null;

    /**
     * Constructs this object.
     */
    public YearActivity() {
        super(false);
    }

    /**
     * Opens the make selection for the year at the given position.
     * 
     * @param activity
     *            the year screen
     * @param position
     *            position of the selected year
     */
    static void launchMakeActivity(YearActivity activity, int position) {
        Bundle bundle;
        if (activity.getIntent().getBundleExtra("BUNDLE") != null) {
            bundle = activity.getIntent().getBundleExtra("BUNDLE");
        } else {
            bundle = new Bundle();
        }
        bundle.putString("YEAR_SELECTION", activity.vehicles.get(position).getYearValue().trim());
        // An explicit null overwrites any year id left in the reused bundle.
        bundle.putString("YEAR_SELECTION_ID", null);
        // These are the ids settled in onCreate, so the make screen receives the same shop and
        // product family.
        bundle.putString("SHOP_ID", activity.shopId);
        bundle.putString("PFD_ID", activity.pfdId);
        Intent intent = new Intent(activity, MakeActivity.class);
        intent.putExtra("BUNDLE", bundle);
        activity.startActivity(intent);
    }

    /**
     * This function shows the year list returned by the year call
     * 
     * @param result
     *            operation result
     */
    @Override
    public final void showResult(final OperationalResult result) {
        AppLog.debug(LOG_TAG, "excecutePostAction");
        switch (result.getResultCode()) {
        case 5000:
            // Code 5000 carries the year list under "RESULTCODEBEAN"; other codes are ignored.
            vehicles = (ArrayList<YmmGarageModel>) result.getBundle().getSerializable(
                    "RESULTCODEBEAN");

            OptionListAdapter year = new OptionListAdapter(vehicles, this, 5000);
            listView.setAdapter(year);
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {

        Intent previous = null;
        // Without a bundle no origin is known, and back only does the default action.
        if (this.getIntent() != null && this.getIntent().getBundleExtra("BUNDLE") != null) {
            Bundle b = this.getIntent().getBundleExtra("BUNDLE");
            if (b.getString("BUNDLE_ORIGIN_ACTIVITY_NAME") != null) {
                if (b.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(SplashActivity.class.getName())) {
                    // From the splash screen the session gets an unselected shop vehicle with id
                    // "1"; previous stays null, so nothing extra is started.
                    GarageShopModel vehicle = new GarageShopModel();
                    vehicle.setSelected(false);
                    vehicle.setId("1");
                    AppSession.getInstance().selectVehicle(vehicle);
                    AppSession.getInstance().selectedVehicle = vehicle;
                } else if (!b.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(
                        ProductFamilyDetailActivity.class.getName())
                        && !b.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(
                                ProductDetailActivity.class.getName())) {
                    previous = new Intent(this, GarageActivity.class);
                }
            }
        }

        if (previous != null) {
            // CLEAR_TOP finishes the activities above an existing GarageActivity in the task;
            // super.onBackPressed then closes this screen as well.
            previous.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(previous);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_ymmse);
        setSoftInputAdjust();

        ((TextView) findViewById(R.id.garage_heading_tv)).setText(getResources().getString(
                R.string.garage_ymmse_year_header));
        listView = (ListView) findViewById(R.id.garage_ymmse_lv);
        listView.setOnItemClickListener(itemClickListener);

        // Session id "1" hides the header; any other id hides my_vehicle_tv and shows the header,
        // and the shopId check below sets the header again.
        if (!AppSession.getInstance().selectedVehicle.getId().equalsIgnoreCase("1")) {
            ((TextView) findViewById(R.id.my_vehicle_tv)).setVisibility(View.GONE);
            findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.GONE);
        }

        // Track Omniture

        LinkedHashMap<Integer, String> map1 = new LinkedHashMap<Integer, String>();
        LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();

        OmnitureTracker.getInstance().trackPage(getString(R.string.select_year), getString(R.string.select_vehicle),
                getString(R.string.my_garage), map, map1, "", "");

        // The session vehicle's id is the default shop id for every origin.
        shopId = AppSession.getInstance().selectedVehicle.getId();

        Bundle b = this.getIntent().getBundleExtra("BUNDLE");
        if (b != null
                && (b.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(
                        ProductFamilyDetailActivity.class.getName()) || b.getString(
                        "BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(ProductDetailActivity.class.getName()))) {
            // For detail-screen origins, a SHOP_ID in the bundle wins over the session id, and
            // pfdId is taken from the bundle.
            shopId = b.getString("SHOP_ID") != null ? b.getString("SHOP_ID")
                    : AppSession.getInstance().selectedVehicle.getId();
            pfdId = b.getString("PFD_ID");
        }

        // A shop id of "1" hides the vehicle header.

        if (shopId.equalsIgnoreCase("1")) {
            findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.VISIBLE);
        }

        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        JSONObject json = null;
        try {
            json = new JSONObject();

            json.put("pipeDelimited", "0");
            json.put("productFamilyId", pfdId);
            // The request always sends shopId "1"; the field shopId only goes into the bundle for
            // the make screen.
            json.put("shopId", "1");
            json.put("site", "apps.partsshop.example");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        nameValuePairs.add(new BasicNameValuePair("op", "getYears"));
        nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

        VehicleCacheController vehicleController = new VehicleCacheController(this);
        vehicleController.fetchYearData(AppConfig.catalogUrl, nameValuePairs);

    }

    /**
     * A field initializer, so the listener exists before onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new YearItemClickListener(this);

}
