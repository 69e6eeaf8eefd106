/*
 * Runs the search screen: it shows recent searches, asks for type-ahead suggestions while the user
 * types, and submits keyword searches whose result opens a listing or detail screen. Requests are
 * built by SearchRequests with this activity as the receiver, and the responses come back through
 * showResult, which switches on the result code. The recent-search list and the latest suggestions
 * live in package-visible fields, so listener classes in this package can read them. Recent
 * searches are requested again on every resume and whenever a keyword search opens nothing.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.browse_product.bean.ProductFamilyListModel;
import com.lordenor.jcw.browse_product.bean.SearchModel;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.adapter.GarageRowAdapter;
import com.lordenor.jcw.home.adapter.TypeAheadAdapter;
import com.lordenor.jcw.home.model.TypeAheadBean;
import com.lordenor.jcw.home.model.TypeAheadSectionBean;
import com.lordenor.jcw.home.request.SearchRequests;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements ResultView {

    public static final String LOG_TAG = "ShopApp:" + SearchActivity.class.getSimpleName();

    private ProductFamilyListModel productFamily;
    ListView recentSearchListView;
    Button clearAllButton;
    /**
     * Recent searches from the latest response; the clear-all listener checks this list before
     * sending its request.
     */
    ArrayList<String> recentSearches;
    /**
     * Paging window sent with each keyword search: offset 0 and limit 20, so a search asks for the
     * first 20 records.
     */
    int pageOffset = 0;
    int pageLimit = 20;
    /**
     * While this is true, type-ahead responses are dropped without touching either list.
     */
    boolean skipTypeAhead = false;
    ArrayList<TypeAheadBean> typeAheadResults = null;
    ListView typeAheadListView = null;
    /**
     * Rows for the type-ahead list, built in showResult: the suggestions plus one section header.
     */
    ArrayList<Toggleable> typeAheadItems;

    /**
     * Set by showResult to whether the last recent-search response had any entries.
     */
    boolean hasResults = false;

    public SearchActivity() {
        super(true);
    }

    // Requests type-ahead suggestions for the typed text.
    static void getSearchResult(SearchActivity activity, String query) {
        AppLog.debug(LOG_TAG, "Inside getSearchResult");
        List params = new LinkedList<>();
        try {
            // The query is URL-encoded as UTF-8 and sent as parameter q. Java always supports
            // UTF-8, so the catch exists only to satisfy the checked exception.
            String encodedQuery = URLEncoder.encode(query, "UTF-8");
            params.add(new BasicNameValuePair("q", encodedQuery));
            new SearchRequests(activity).fetchTypeAhead(AppConfig.tahServerUrl, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // Tracks the search and requests the product results for the keyword.
    static void fetchProductsSearchResults(SearchActivity activity, String keyword) {
        // The keyword goes into slot 1 of both the props map and the vars map passed to the page
        // tracker.
        LinkedHashMap<Integer, String> searchProps = new LinkedHashMap<>();
        searchProps.put(1, keyword);
        LinkedHashMap<Integer, String> searchVars = new LinkedHashMap<>();
        searchVars.put(1, keyword);
        activity.getApplication();
        OmnitureTracker.getInstance().disableVehicleTracking();
        activity.getApplication();
        OmnitureTracker.getInstance().trackPage("", "", "", searchVars, searchProps, activity.getString(R.string.event14), "");
        List params = new LinkedList<>();
        // With no default vehicle, a vehicle model with every id null stands in, so the search
        // carries no vehicle filter.
        YmmGarageModel vehicle;
        if (AppSession.getInstance().defaultVehicle != null) {
            vehicle = AppSession.getInstance().defaultVehicle;
        } else {
            vehicle = new YmmGarageModel();
            vehicle.setMakeId(null);
            vehicle.setModelId(null);
            vehicle.setYearValue(null);
            vehicle.setSubmodelId(null);
        }
        // The request body is a JSON object holding the keyword, fixed refinements and site
        // values, the vehicle's model, year and submodel, and a navparams object with the paging
        // window. The make id is not sent.
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("searchKeyword", keyword);
            data.put("refinements", "0");
            data.put("site", "apps.shop.example");
            // JSONObject.put with a null value removes the key, so with no default vehicle the
            // modelId, year and submodelId keys are left out.
            data.put("modelId", vehicle.getModelId());
            data.put("year", vehicle.getYearValue());
            data.put("submodelId", vehicle.getSubmodelId());
            JSONObject navParams = new JSONObject();
            navParams.put("link", "");
            navParams.put("offset", activity.pageOffset);
            navParams.put("limit", activity.pageLimit);
            navParams.put("Ns", "");
            data.put("navparams", navParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request goes out as two form parameters: op=search, and data holding the JSON text.
        params.add(new BasicNameValuePair("op", "search"));
        params.add(new BasicNameValuePair("data", data.toString()));
        new SearchRequests(activity).fetchSearch(AppConfig.catalogUrl, params);
    }

    @Override
    public void showResult(OperationalResult p) {

        // Responses that arrive after the activity starts finishing are ignored, so no view on a
        // closing screen is touched.
        if (!isFinishing()) {
            AppLog.info(LOG_TAG, "excecutePostAction");
            switch (p.getResultCode()) {
                case 5109:
                    // A non-empty list shows the list view and enables Clear All. A null or empty
                    // list detaches the adapter and disables the button.
                    recentSearches = (ArrayList<String>) p.getBundle().getSerializable("RESULTCODEBEAN");
                    if (recentSearches != null && recentSearches.size() > 0) {
                        hasResults = true;
                        recentSearchListView.setVisibility(View.VISIBLE);
                        recentSearchListView.setAdapter(new GarageRowAdapter(recentSearches, this));
                        clearAllButton.setClickable(true);
                        clearAllButton.setBackgroundResource(R.drawable.add_vehicle_big_selector);
                    } else {
                        hasResults = false;
                        recentSearchListView.setAdapter(null);
                        clearAllButton.setClickable(false);
                        clearAllButton.setBackgroundResource(R.drawable.btn_clear_all_disabled);
                    }
                    break;
                // This code starts a fresh recent-search fetch with flag false, the same call
                // onCreate makes.
                case 5110:
                    SearchRequests requests = new SearchRequests(this);
                    requests.fetchWithFlag(false);
                    break;
                case 3014:
                    // A null payload leaves both lists exactly as they were.
                    if (p.getBundle().getSerializable("RESULTCODEBEAN") != null) {
                        AppLog.debug(LOG_TAG, "in executePostAction TYPE_AHEAD_SEARCH");
                        if (!skipTypeAhead) {
                            // Recent searches and Clear All are hidden as soon as suggestions
                            // arrive, even if the suggestion list turns out to be empty.
                            recentSearchListView.setVisibility(View.GONE);
                            clearAllButton.setVisibility(View.GONE);
                            typeAheadResults = (ArrayList<TypeAheadBean>) p.getBundle().getSerializable("RESULTCODEBEAN");
                            if (typeAheadResults != null && !typeAheadResults.isEmpty()) {
                                typeAheadListView.setVisibility(View.VISIBLE);
                            } else {
                                typeAheadListView.setVisibility(View.GONE);
                            }

                            // Rows are built in this order: every suggestion whose pool is not the
                            // brand string (in sorted order), then a Popular Brands header, then
                            // the brand-pool suggestions. For example, sorted results [A brand, B
                            // other, C brand] give [B, header, A, C]. The header is added even
                            // when there is no brand suggestion. For an empty result the old
                            // adapter stays, but the list is hidden.
                            typeAheadItems = new ArrayList<Toggleable>();
                            if (typeAheadResults != null) {
                                if (typeAheadResults.size() > 0) {
                                    Collections.sort(typeAheadResults, new DescendingScoreComparator());
                                    for (int i = 0; i < typeAheadResults.size(); i++) {
                                        if (!typeAheadResults.get(i).getPool().equalsIgnoreCase(getString(R.string.brand))) {
                                            typeAheadItems.add(typeAheadResults.get(i));
                                        }
                                    }
                                    TypeAheadSectionBean sectionBean = new TypeAheadSectionBean(getString(R.string.popular_brands));
                                    typeAheadItems.add(sectionBean);
                                    for (int i = 0; i < typeAheadResults.size(); i++) {
                                        if (typeAheadResults.get(i).getPool().equalsIgnoreCase(getString(R.string.brand))) {
                                            typeAheadItems.add(typeAheadResults.get(i));
                                        }
                                    }
                                    TypeAheadAdapter adapter = new TypeAheadAdapter(this, typeAheadItems);
                                    typeAheadListView.setAdapter(adapter);
                                }
                            }
                        }
                    }

                    break;
                // A keyword search result: the search box is cleared first, and BUNDLE names which
                // kind of result RESULTCODEBEAN holds.
                case 3011: {
                    searchEditText.setText("");
                    if (p.getBundle().getString("BUNDLE") != null) {
                        String searchType = p.getBundle().getString("BUNDLE");
                        if (searchType.equalsIgnoreCase("ProductFamily")) {
                            productFamily = (ProductFamilyListModel) p.getBundle().getSerializable("RESULTCODEBEAN");
                            if (productFamily != null) {
                                // Only a non-empty family list opens the listing. The session is
                                // reset, searchText becomes the listing title, and the bundle
                                // carries the model, the text, a search-flow marker and a record
                                // count, which here is the list size.
                                if (productFamily.getProductFamilyList() != null && productFamily.getProductFamilyList().size() > 0) {
                                    AppSession.getInstance().resetState();
                                    AppSession.getInstance().checkout.setListingTitle(searchText);
                                    Intent intent = new Intent(this, ProductFamilyListingActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("search", productFamily);
                                    bundle.putString("VALUE", searchText);
                                    bundle.putString("SEARCH_FLOW", "SEARCH_FLOW");
                                    bundle.putInt("TOTAL_RECORDS_CONT", productFamily.getProductFamilyList().size());
                                    intent.putExtra("BUNDLE", bundle);
                                    // CLEAR_TOP reuses an existing instance of the target activity
                                    // in the task and closes the screens above it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                } else {
                                    // An empty family list shows an alert and refreshes recent
                                    // searches with flag true.
                                    showAlert(getResources().getString(R.string.alert), "No Product Family Records present.", false);
                                    requests = new SearchRequests(this);
                                    requests.fetchWithFlag(true);
                                }
                            }
                        } else if (searchType.equalsIgnoreCase("ProductDetail")) {
                            // Product and product-family detail results both carry a SearchModel;
                            // they differ only in the screen they open.
                            SearchModel searchModel = (SearchModel) p.getBundle().getSerializable("RESULTCODEBEAN");
                            if (searchModel != null) {
                                AppSession.getInstance().resetState();
                                Intent intent = new Intent(this, ProductDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("search", searchModel);
                                intent.putExtra("BUNDLE", bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        } else if (searchType.equalsIgnoreCase("ProductFamilyDetail")) {
                            SearchModel searchModel = (SearchModel) p.getBundle().getSerializable("RESULTCODEBEAN");
                            if (searchModel != null) {
                                AppSession.getInstance().resetState();
                                Intent intent = new Intent(this, ProductFamilyDetailActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("search", searchModel);
                                intent.putExtra("BUNDLE", bundle);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }
                        }
                        break;

                    } else {
                        // With no BUNDLE type, nothing is opened and recent searches are refreshed
                        // with flag true.
                        requests = new SearchRequests(this);
                        requests.fetchWithFlag(true);
                        break;
                    }

                }
                // Each branch of the previous case ends in break, so control never falls through
                // to here.
                default:
                    break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animations cancel the exit transition, matching the instant entry set up in
        // onCreate.
        overridePendingTransition(0, 0);
    }

    /**
     * These listeners are created along with the instance during construction, before onCreate,
     * and each holds a reference to this activity.
     */
    private View.OnClickListener clearAllListener = new SearchClearAllListener(this);

    private TextWatcher searchTextWatcher = new SearchTextWatcher(this);

    private AdapterView.OnItemClickListener recentItemClickListener = new RecentSearchItemClickListener(this);

    private AdapterView.OnItemClickListener typeAheadItemClickListener = new TypeAheadItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        getWindow().setWindowAnimations(0);

        OmnitureTracker.getInstance().trackPage(getString(R.string.search_keyword_recent_search), getString(R.string.search_keyword_page), getString(R.string.search_keyword_page), new LinkedHashMap<Integer, String>(), new LinkedHashMap<Integer, String>(), "", "");

        setTitle(R.string.Search);
        // The views looked up below come from the layout installed here, so this call must stay
        // ahead of them.
        setupLayout(R.layout.activity_search, R.layout.title_search_cart);


        recentSearchListView = (ListView) findViewById(R.id.recentSearchListView);
        recentSearchListView.setOnItemClickListener(recentItemClickListener);

        clearAllButton = (Button) findViewById(R.id.clearAllBtn);

        clearAllButton.setOnClickListener(clearAllListener);

        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchEditText.addTextChangedListener(searchTextWatcher);
        // Only the first filter from ActivityUtils is applied; setFilters replaces any filters the
        // field already had.
        InputFilter inputFilter = ActivityUtils.getInputFilters()[0];
        searchEditText.setFilters(new InputFilter[]{inputFilter});
        searchEditText.setOnEditorActionListener(editorActionListener);
        // Recent searches are requested here with flag false and again in onResume with flag true,
        // so a fresh start sends both requests.
        SearchRequests requests = new SearchRequests(this);
        requests.fetchWithFlag(false);

        typeAheadListView = (ListView) findViewById(R.id.mTypeAheadSearchListView);
        typeAheadListView.setOnItemClickListener(typeAheadItemClickListener);
    }

    /**
     * This field is declared after onCreate but, like the other field initializers, assigned
     * during construction, so it is ready when onCreate installs it.
     */
    private TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);

    @Override
    protected void onNewIntent(Intent intent) {
        // Neither super nor setIntent is called, so getIntent keeps returning the intent that
        // created the activity; the new intent is only logged.
        AppLog.error(LOG_TAG, "onNewIntent");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume hides stale suggestions and requests the recent-search list again with flag
        // true.
        typeAheadListView.setVisibility(View.GONE);
        SearchRequests requests = new SearchRequests(this);
        requests.fetchWithFlag(true);
    }
}
