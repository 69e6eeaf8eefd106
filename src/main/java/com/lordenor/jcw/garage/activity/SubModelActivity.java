/*
 * Lists the sub models for the chosen year, make and model and passes the pick on to
 * EngineActivity. onCreate reads those selections and their ids from the intent's "BUNDLE", builds
 * a YmmGarageModel with an empty sub model, shows progress, and asks VehicleCacheController for
 * getSubModels. showResult acts only while the activity is not finishing. On result code 5003 it
 * fills the list, or starts a vehicle count for the partial vehicle when the response error code
 * is 6000. On code 5101 it hides progress and hands the bundle to handleOriginIntent.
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
import com.lordenor.jcw.garage.adapter.OptionListAdapter;
import com.lordenor.jcw.garage.controller.AccountGarageController;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubModelActivity extends BaseActivity implements ResultView {

    public static final String LOG_TAG = "PartsApp:" + SubModelActivity.class.getSimpleName();
    /**
     * Built in onCreate from the bundle values and used when the sub model answer has error code
     * 6000.
     */
    private YmmGarageModel vehicle;
    ArrayList<YmmGarageModel> models = null;
    String shopId = null;
    String pfdId = null;

    private String year = null;
    private String make = null;
    private String model = null;
    /**
     * subModel and subModelId are never set from the intent, so the vehicle built in onCreate
     * carries empty sub model fields.
     */
    private String subModel = "";

    private String yearId = null;
    private String makeId = null;
    private String modelId = null;
    private String subModelId = "";

    int selectedPosition = -1;
    private final String operationName = "getSubModels";

    ListView listView = null;

    private TextView myVehicleText = null;

    /**
     * Sole Constructor
     */
    public SubModelActivity() {
        super(false);
    }

    /**
     * Opens the engine selection for the sub model at the given position.
     * 
     * @param activity
     *            the sub model screen
     * @param position
     *            position of the selected sub model
     */
    static void launchEngineActivity(SubModelActivity activity, int position) {
        Bundle bundle;
        // Reusing the incoming bundle keeps year, make, model and their ids for the engine screen;
        // a new bundle is used only when there is none.
        if (activity.getIntent().getBundleExtra("BUNDLE") != null) {
            bundle = activity.getIntent().getBundleExtra("BUNDLE");
        } else {
            bundle = new Bundle();
        }
        // Sub model value and id are trimmed of surrounding whitespace before being passed on.
        bundle.putString("SUBMODEL_SELECTION", activity.models.get(position).getSubmodelValue().trim());
        bundle.putString("SUBMODEL_SELECTION_ID", activity.models.get(position).getSubmodelId().trim());
        bundle.putString("SHOP_ID", activity.shopId);
        bundle.putString("PFD_ID", activity.pfdId);
        Intent intent = new Intent(activity, EngineActivity.class);
        intent.putExtra("BUNDLE", bundle);
        activity.startActivity(intent);
    }

    /**
     * @param result
     *            operation result
     */
    @Override
    public final void showResult(final OperationalResult result) {
        // Results that arrive after the activity has begun finishing are dropped, so no adapter is
        // set and no navigation starts.
        if (!this.isFinishing()) {
            switch (result.getResultCode()) {
            case 5003:
                // With error code 6000 the list in the bundle is not read; the vehicle built from
                // year, make and model alone goes to the controller instead.
                if (result.getResponseErrorCode() == 6000) {

                    // Find the number of existing vehicles
                    new AccountGarageController(this, this, vehicle).getTotalNumberOfVehicles();

                } else {
                    // The sub model list comes under "RESULTCODEBEAN" and is the list
                    // launchEngineActivity indexes into.
                    models = (ArrayList<YmmGarageModel>) result.getBundle().getSerializable(
                            "RESULTCODEBEAN");

                    OptionListAdapter model = new OptionListAdapter(models, this, 5003);
                    listView.setAdapter(model);
                    // Progress is hidden on this branch and on 5101; on the 6000 branch it stays
                    // shown.
                    this.hideProgress();
                }
                break;
            case 5101:

                AppLog.debug(LOG_TAG, "INSERT_IN_DB");
                Bundle b = null;
                // b stays null when the intent has no "BUNDLE" and is passed to handleOriginIntent
                // as it is.
                if (getIntent().getBundleExtra("BUNDLE") != null) {
                    b = getIntent().getBundleExtra("BUNDLE");
                }
                this.hideProgress();
                this.handleOriginIntent(this, b);
                break;
            default:
                AppLog.debug(LOG_TAG, "default case");
                break;
            }
        }
    }

    /**
     * 
     * @param savedInstanceState
     *            as per android
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_ymmse);
        setSoftInputAdjust();

        ((TextView) findViewById(R.id.garage_heading_tv)).setText(getResources().getString(
                R.string.garage_ymmse_submodel_header));
        myVehicleText = (TextView) findViewById(R.id.my_vehicle_tv);
        // year, make and model are still unset at this point; the text is set again once the
        // intent has been read.
        myVehicleText.setText(year + " " + make + " " + model);
        listView = (ListView) findViewById(R.id.garage_ymmse_lv);
        listView.setOnItemClickListener(itemClickListener);

        Intent getIntent = getIntent();
        if (getIntent != null) {
            Bundle b = getIntent.getBundleExtra("BUNDLE");
            year = b.getString("YEAR_SELECTION");
            yearId = b.getString("YEAR_SELECTION_ID");
            make = b.getString("MAKE_SELECTION");
            makeId = b.getString("MAKE_SELECTION_ID");
            model = b.getString("MODEL_SELECTION");
            modelId = b.getString("MODEL_SELECTION_ID");
            myVehicleText.setText(year + " " + make + " " + model);

            shopId = b.getString("SHOP_ID");
            pfdId = b.getString("PFD_ID");

            // A shop id of "1" hides the vehicle info.

            if (b.getString("SHOP_ID") != null) {
                // The comparison ignores case; a null SHOP_ID leaves the vehicle info visible.
                if (b.getString("SHOP_ID").equalsIgnoreCase("1")) {
                    findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.GONE);
                }
            }
            // The vehicle is built only when an intent exists; otherwise it stays null.
            vehicle = new YmmGarageModel();
            vehicle.setYearId(yearId);
            vehicle.setMakeId(makeId);
            vehicle.setModelId(modelId);
            vehicle.setSubmodelId(subModelId);
            vehicle.setYearValue(year);
            vehicle.setMakeValue(make);
            vehicle.setModelValue(model);
            vehicle.setSubmodelValue(subModel);
            vehicle.setShopId(shopId);
        }

        // Progress is shown before the request; showResult hides it on the list and 5101 paths.
        this.showProgress();

        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("site", "apps.partsshop.example");
            json.put("pipeDelimited", "0");
            // shopId is always "1" in the request, whatever the bundle held.
            json.put("shopId", "1");
            json.put("productFamilyId", pfdId);
            // The make and model go as ids, while the year goes as its display value.
            json.put("makeId", makeId);
            json.put("modelId", modelId);
            json.put("year", year);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        nameValuePairs.add(new BasicNameValuePair("op", "getSubModels"));
        nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
        VehicleCacheController vehicleController = new VehicleCacheController(this);
        // The controller is given this activity, a ResultView; the answer comes back through
        // showResult with code 5003.
        vehicleController.fetchSubModelData(AppConfig.catalogUrl, nameValuePairs);
    }

    private AdapterView.OnItemClickListener itemClickListener = new SubModelItemClickListener(this);
}
