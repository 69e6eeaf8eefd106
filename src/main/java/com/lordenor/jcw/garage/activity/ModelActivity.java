/*
 * Shows the vehicle models for the year and make picked earlier and passes the chosen model on to
 * SubModelActivity. onCreate reads the selections and the shop and product family ids from the
 * intent's "BUNDLE", builds a getModels JSON request and hands it to VehicleCacheController. The
 * answer reaches showResult, which fills the list on result code 5002. A tap goes to
 * ModelItemClickListener. launchSubModelActivity then adds the model's value and id to the
 * incoming bundle and starts the next screen.
 */
package com.lordenor.jcw.garage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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

/**
 * ModelActivity is for when the user clicks on the model category
 * 
 * 
 */
public class ModelActivity extends BaseActivity implements ResultView {

    public static final String LOG_TAG = "PartsApp:" + ModelActivity.class.getSimpleName();
    /**
     * Stays null until showResult stores the list; launchSubModelActivity indexes into it by the
     * tapped position.
     */
    ArrayList<YmmGarageModel> models = null;

    private String year = null;
    private String make = null;
    private final String operationName = "getModels";
    String shopId = null;
    String pfdId = null;

    int selectedPosition = -1;

    ListView listView = null;
    private TextView myVehicleText = null;

    /**
     * Sole constructor
     */
    public ModelActivity() {
        super(false);
    }

    /**
     * Opens the sub model selection for the model at the given position.
     * 
     * @param activity
     *            the model screen
     * @param position
     *            position of the selected model
     */
    static void launchSubModelActivity(ModelActivity activity, int position) {
        Bundle bundle;
        // Reusing the incoming bundle carries year, make and the earlier keys on to the sub model
        // screen; a new bundle is used only when the intent has none.
        if (activity.getIntent().getBundleExtra("BUNDLE") != null) {
            bundle = activity.getIntent().getBundleExtra("BUNDLE");
        } else {
            bundle = new Bundle();
        }
        // Model value and id are trimmed of surrounding whitespace before being passed on.
        bundle.putString("MODEL_SELECTION", activity.models.get(position).getModelValue().trim());
        bundle.putString("MODEL_SELECTION_ID", activity.models.get(position).getModelId().trim());
        // Shop and product family ids are written again from this activity's fields, which
        // onCreate read from the same bundle.
        bundle.putString("SHOP_ID", activity.shopId);
        bundle.putString("PFD_ID", activity.pfdId);
        Intent intent = new Intent(activity, SubModelActivity.class);
        intent.putExtra("BUNDLE", bundle);
        activity.startActivity(intent);
    }

    /**
     * @param result
     *            operation result
     */
    @Override
    public final void showResult(final OperationalResult result) {
        switch (result.getResultCode()) {
        case 5002:
            // Code 5002 carries the model list under "RESULTCODEBEAN"; every other code is ignored
            // here.
            models = (ArrayList<YmmGarageModel>) result.getBundle().getSerializable(
                    "RESULTCODEBEAN");

            // The adapter receives the same code, 5002, together with the list.
            OptionListAdapter model = new OptionListAdapter(models, this, 5002);
            listView.setAdapter(model);
            break;
        default:
            break;
        }
    }

    /**
     * @param savedInstanceState
     *            as per android
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_ymmse);
        setSoftInputAdjust();
        // Both maps go to the page tracker empty.
        LinkedHashMap<Integer, String> map1 = new LinkedHashMap<Integer, String>();
        LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();

        // Track Omniture
        OmnitureTracker.getInstance().trackPage(getString(R.string.select_model),
                getString(R.string.select_vehicle), getString(R.string.my_garage), map, map1, "", "");

        ((TextView) findViewById(R.id.garage_heading_tv)).setText(getResources().getString(
                R.string.garage_ymmse_model_header));
        myVehicleText = (TextView) findViewById(R.id.my_vehicle_tv);
        // year and make are still unset at this point; the text is set again once the intent has
        // been read.
        myVehicleText.setText(year + " " + make);
        listView = (ListView) findViewById(R.id.garage_ymmse_lv);
        // itemClickListener is a field initializer, so it already exists when onCreate runs.
        listView.setOnItemClickListener(itemClickListener);

        Intent getIntent = getIntent();
        if (getIntent != null) {
            Bundle b = getIntent.getBundleExtra("BUNDLE");
            year = b.getString("YEAR_SELECTION");
            make = b.getString("MAKE_SELECTION");
            myVehicleText.setText(year + " " + make);
            shopId = b.getString("SHOP_ID");
            pfdId = b.getString("PFD_ID");

            // A shop id of "1" hides the vehicle info.

            if (b.getString("SHOP_ID") != null) {
                // The comparison ignores case; a null SHOP_ID leaves the vehicle info visible.
                if (b.getString("SHOP_ID").equalsIgnoreCase("1")) {
                    findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.GONE);
                }
            }
        }

        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();

        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("site", "apps.partsshop.example");
            json.put("pipeDelimited", "0");
            json.put("make", make);
            json.put("year", year);
            // The request always sends shopId "1"; the shopId read from the intent only travels on
            // in the bundle.
            json.put("shopId", "1");
            // pfdId comes from the intent and may be null.
            json.put("productFamilyId", pfdId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        nameValuePairs.add(new BasicNameValuePair("op", "getModels"));
        nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

        VehicleCacheController vehicleController = new VehicleCacheController(this);
        // The controller is given this activity, a ResultView; the model list comes back through
        // showResult with code 5002.
        vehicleController.fetchModelData(AppConfig.catalogUrl, nameValuePairs);
    }

    private AdapterView.OnItemClickListener itemClickListener = new ModelItemClickListener(this);
}
