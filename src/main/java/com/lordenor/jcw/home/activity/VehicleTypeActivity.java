/*
 * Shows the vehicle types held in the session as a single-choice list, with the title text set and
 * the left title button hidden. Item taps go to VehicleTypeItemClickListener. Back returns to the
 * garage screen unless this screen was opened from the splash screen or with no origin recorded.
 */
package com.lordenor.jcw.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.activity.GarageActivity;
import com.lordenor.jcw.garage.adapter.VehicleTypeAdapter;
import com.lordenor.jcw.garage.model.GarageShopModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class VehicleTypeActivity extends BaseActivity implements ResultView {

    public static final String LOG_TAG = "ShopApp:" + VehicleTypeActivity.class.getSimpleName();

    ListView vehicleTypeListView = null;

    private Button titleButton = null;

    /**
     * Refers to the same list object as AppSession.vehicles, not a copy, so a change made through
     * either one is seen by both.
     */
    ArrayList<GarageShopModel> vehicleTypes = null;
    int selectedIndex = -1;

    public VehicleTypeActivity() {
        super(true);
    }

    @Override
    public void showResult(OperationalResult p) {
        AppLog.info(LOG_TAG, "excecutePostAction");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        Intent i = null;
        // The GarageActivity hop happens only when the BUNDLE extra names an origin activity other
        // than SplashActivity, compared ignoring case; otherwise Back just finishes this screen.
        if (getIntent() != null && getIntent().getBundleExtra("BUNDLE") != null) {
            Bundle bundle = getIntent().getBundleExtra("BUNDLE");
            if (bundle.getString("BUNDLE_ORIGIN_ACTIVITY_NAME") != null && !bundle.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(SplashActivity.class.getName())) {
                i = new Intent(VehicleTypeActivity.this, GarageActivity.class);
            }
        }
        if (i != null) {
            // CLEAR_TOP brings an existing garage screen forward and closes the screens above it;
            // super.onBackPressed then finishes this activity as usual.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.vehicle_types);
        setupLayout(R.layout.activity_garage_vehicle_type_home, R.layout.title_text_button);
        ((TextView) findViewById(R.id.titleText)).setText(getResources().getString(R.string.vehicle_types));
        ((Button) findViewById(R.id.leftImageButton)).setVisibility(View.INVISIBLE);

        OmnitureTracker.getInstance().trackPage(getString(R.string.select_vehicle_type), getString(R.string.select_vehicle), getString(R.string.my_garage), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");
        setSoftInputAdjust();

        vehicleTypeListView = (ListView) findViewById(R.id.garage_vehicle_type_lv);
        // Single-choice mode lets the list keep one checked row at a time.
        vehicleTypeListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        vehicleTypeListView.setOnItemClickListener(itemClickListener);

        AppSession session = AppSession.getInstance();
        // With no session vehicles, the list gets no adapter and stays empty.
        if (session.vehicles != null && session.vehicles.size() > 0) {
            vehicleTypes = session.vehicles;
            VehicleTypeAdapter adapter = new VehicleTypeAdapter(this, vehicleTypes, false);
            vehicleTypeListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // The bottom button row and the top section of the layout are hidden on this screen.
        findViewById(R.id.shop_bottom_button_ll).setVisibility(View.GONE);
        findViewById(R.id.top_ll).setVisibility(View.GONE);

    }

    /**
     * Created during construction, so it already exists when onCreate registers it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new VehicleTypeItemClickListener(this);
}
