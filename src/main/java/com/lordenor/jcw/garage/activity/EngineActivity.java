/*
 * Shows the engines available for a vehicle whose year, make, model and submodel arrive in the
 * launching intent's "BUNDLE" extra. onCreate reads those values, builds selectedVehicle, shows a
 * progress indicator and asks VehicleCacheController to fetch engines with a getEngines request.
 * The answer comes back through showResult. A 5004 result fills the list through an
 * OptionListAdapter in engine mode, unless its response error code is 6000, in which case
 * AccountGarageController is given selectedVehicle instead. A 5101 result hides the progress and
 * passes the incoming bundle to handleOriginIntent, and taps on rows go to an
 * EngineItemClickListener.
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
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.adapter.OptionListAdapter;
import com.lordenor.jcw.garage.controller.AccountGarageController;
import com.lordenor.jcw.garage.controller.VehicleCacheController;
import com.lordenor.jcw.garage.model.YmmGarageModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for Selecting Engine
 */
public class EngineActivity extends BaseActivity implements ResultView {

    public static final String TAG = "ShopApp:" + EngineActivity.class.getSimpleName();
    /**
     * Engine options from the latest 5004 result that has no 6000 error code; stays null until
     * showResult stores them.
     */
    ArrayList<YmmGarageModel> results = null;
    ListView engineList = null;
    /**
     * Built during field initialisation with this activity as its argument, so it already exists
     * when onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new EngineItemClickListener(EngineActivity.this);
    /**
     * Built in onCreate from the bundle values; its engine id and engine value are the empty
     * strings held in engineCode and engine at that moment.
     */
    YmmGarageModel selectedVehicle;
    private TextView vehicleText = null;

    private String year = null;

    private String pfdId = null;
    private String make = null;
    private String model = null;
    private String shopId = null;

    private String submodel = "";
    /**
     * Sent as the "op" form parameter of the catalog request.
     */
    private final String operation = "getEngines";
    String engine = "";
    private String yearId = null;
    private String makeId = null;
    private String modelId = null;
    private String submodelId = "";
    String engineCode = "";
    int selectedIndex = -1;

    public EngineActivity() {
        super(false);
    }

    /*
     * (non-Javadoc)
     * @see com.lordenor.jcw.response.callback.ResultView#showResult(com.lordenor.jcw.logging.OperationalResult) Call back method from server
     */
    @Override
    public final void showResult(final OperationalResult operationalResult) {
        // Dispatches on the result code: 5004 feeds the engine list, 5101 follows the step logged
        // as INSERT_IN_DB, and every other code is only logged.
        AppLog.debug(TAG, "excecutePostAction" + operationalResult.getResultCode());
        switch (operationalResult.getResultCode()) {
        case 5004:
            // Error code 6000 skips building the list and asks AccountGarageController for the
            // vehicle count, using the vehicle assembled in onCreate.
            if (operationalResult.getResponseErrorCode() == 6000) {
                AccountGarageController accController = new AccountGarageController(
                    EngineActivity.this, EngineActivity.this, selectedVehicle);
                accController.getTotalNumberOfVehicles();
            } else {
                // results and the adapter share the same list object read from the
                // "RESULTCODEBEAN" entry of the result bundle.
                results = (ArrayList<YmmGarageModel>) operationalResult.getBundle()
                    .getSerializable("RESULTCODEBEAN");
                OptionListAdapter engineListAdapter = new OptionListAdapter(results,
                    EngineActivity.this, 5004);
                engineList.setAdapter(engineListAdapter);
                hideProgress();
            }
            break;
        case 5101:
            AppLog.debug(TAG, "INSERT_IN_DB");
            Bundle bundleNew = null;
            // The incoming "BUNDLE" extra is forwarded unchanged, or null when the intent carries
            // none.
            if (this.getIntent().getBundleExtra("BUNDLE") != null) {
                bundleNew = this.getIntent().getBundleExtra("BUNDLE");
            }

            hideProgress();
            handleOriginIntent(this, bundleNew);
            break;
        default:
            AppLog.debug(TAG, "default case");
            break;
        }
    }

    /*
     * (non-Javadoc)
     * @see com.lordenor.jcw.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_ymmse);
        setSoftInputAdjust();
        TextView headingText = (TextView) findViewById(R.id.garage_heading_tv);
        headingText.setText(getResources().getString(R.string.garage_ymmse_engine_header));
        vehicleText = (TextView) findViewById(R.id.my_vehicle_tv);
        // Runs before the intent is read, so it uses the fields' initial values, e.g. "null null
        // null "; the text is set again once the bundle is read.
        vehicleText.setText(year + " " + make + " " + model + " " + submodel);
        engineList = (ListView) findViewById(R.id.garage_ymmse_lv);
        engineList.setOnItemClickListener(itemClickListener);

        // Every selection value and id comes from the "BUNDLE" extra; savedInstanceState is only
        // passed to the superclass.
        Intent data = getIntent();
        if (data != null) {
            Bundle bundle = data.getBundleExtra("BUNDLE");
            year = bundle.getString("YEAR_SELECTION");
            yearId = bundle.getString("YEAR_SELECTION_ID");
            make = bundle.getString("MAKE_SELECTION");
            makeId = bundle.getString("MAKE_SELECTION_ID");
            model = bundle.getString("MODEL_SELECTION");
            modelId = bundle.getString("MODEL_SELECTION_ID");
            submodel = bundle.getString("SUBMODEL_SELECTION");
            submodelId = bundle.getString("SUBMODEL_SELECTION_ID");
            shopId = bundle.getString("SHOP_ID");
            pfdId = bundle.getString("PFD_ID");
            AppLog.debug(TAG, "Ids:" + yearId + makeId + modelId + submodelId);
            vehicleText.setText(year + " " + make + " " + model + " " + submodel);
            // A SHOP_ID of "1" hides the vehicle summary; any other value, or no SHOP_ID, shows
            // year, make, model and submodel.
            if (bundle.getString("SHOP_ID") != null) {
                if (bundle.getString("SHOP_ID").equalsIgnoreCase("1")) {
                    findViewById(R.id.garage_ymmse_vehicle_ll).setVisibility(View.GONE);
                }
            }
            // engineCode and engine are still empty here, so the vehicle carries no engine until
            // other code sets one.
            selectedVehicle = new YmmGarageModel();
            selectedVehicle.setYearId(yearId);
            selectedVehicle.setMakeId(makeId);
            selectedVehicle.setModelId(modelId);
            selectedVehicle.setSubmodelId(submodelId);
            selectedVehicle.setEngineId(engineCode);
            selectedVehicle.setYearValue(year);
            selectedVehicle.setMakeValue(make);
            selectedVehicle.setModelValue(model);
            selectedVehicle.setSubmodelValue(submodel);
            selectedVehicle.setEngineValue(engine);
            selectedVehicle.setShopId(shopId);
        }
        showProgress();
        List<NameValuePair> nvPairs = new LinkedList<NameValuePair>();
        JSONObject jsonGarageEngineData = null;
        try {
            jsonGarageEngineData = new JSONObject();
            // shopId is always sent as "1" whatever SHOP_ID held, and year is sent as its display
            // value rather than yearId.
            jsonGarageEngineData.put("site", "apps.shop.example");
            jsonGarageEngineData.put("year", year);
            jsonGarageEngineData.put("makeId", makeId);
            jsonGarageEngineData.put("modelId", modelId);
            jsonGarageEngineData.put("submodelId", submodelId);
            jsonGarageEngineData.put("shopId", "1");
            jsonGarageEngineData.put("productFamilyId", pfdId);
            jsonGarageEngineData.put("pipeDelimited", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is two form pairs, op=getEngines and data=the JSON text; its result arrives
        // later through showResult.
        nvPairs.add(new BasicNameValuePair("op", operation));

        nvPairs.add(new BasicNameValuePair("data", jsonGarageEngineData.toString()));
        new VehicleCacheController(EngineActivity.this)
            .fetchEngineData(AppConfig.catalogUrl, nvPairs);
    }
}
