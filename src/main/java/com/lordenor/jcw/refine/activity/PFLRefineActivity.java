/*
 * Drives the refine screen of a product family listing. It asks the catalog service for the
 * available refinements and then shows them together with the applied refinements, the breadcrumb
 * trail and the sort options. onCreate binds the views, keeps both mode buttons unclickable,
 * builds a JSON request from the session checkout and the default vehicle, and posts it through
 * ProductFamilyListService. The reply comes back through showResult: code 3009 stores the
 * RefinementsModel, fills the filter list and the applied-refinement rows, and calls refreshLayout
 * to show refine mode. showSortOptions switches to sort mode, and the static helpers let the
 * listeners track picks and remove refinements.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.browse_product.service.ProductFamilyListService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.refine.adapter.CategoryAdapter;
import com.lordenor.jcw.refine.adapter.RefinementAdapter;
import com.lordenor.jcw.refine.model.BreadcrumbRefinementModel;
import com.lordenor.jcw.refine.model.RefinementsModel;
import com.lordenor.jcw.refine.model.SelectedRefinementsModel;
import com.lordenor.jcw.refine.model.SortOptionsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PFLRefineActivity extends BaseActivity implements ResultView {

    public PFLRefineActivity() {
        super(true);
    }

    /**
     * String identifier.
     */
    public static final String TAG = "PartsApp:"
            + PFLRefineActivity.class.getSimpleName();

    ListView refineListView = null;

    ListView sortListView = null;

    private TextView breadCrumbView = null;

    /**
     * These widgets are package-level so the static helpers and the listeners can change their
     * backgrounds and visibility.
     */
    Button refineButton = null;

    Button sortButton = null;

    private Button clearAllButton = null;

    RelativeLayout breadCrumbLayout = null;

    LinearLayout selectedRefineLayout = null;

    LinearLayout topSelectionHeadingLayout = null;

    LinearLayout sortListLayout = null;

    private final String bundleKey = "BUNDLE_KEY";

    private final String bundleDataKey = "BUNDLE_DATA";

    private final String topBrandLabel = "Top Brand";

    private final String searchOperation = "search";

    /**
     * Sent unchanged as the "refinements" field of every request.
     */
    private String refinements = "1";

    /**
     * Sent as the "op" pair. It stays "" unless the caller's bundle carries sort options, and the
     * value "search" adds a searchKeyword field.
     */
    private String operation = "";

    /**
     * Replaced only when a result has at least one breadcrumb, so a result without breadcrumbs
     * keeps the previous trail.
     */
    ArrayList<BreadcrumbRefinementModel> crumbs;

    boolean flow = false;

    /**
     * Array list for refinment.
     */
    private RefinementAdapter filterAdapter = null;

    CategoryAdapter sortAdapter = null;

    RefinementsModel refineResult = null;

    /**
     * Keys of the result's options map, in the map's own iteration order; they are the rows of the
     * filter list.
     */
    ArrayList<String> filterByNames = null;

    /**
     * Null unless the opening intent supplied them; in that case showSortOptions attaches no new
     * adapter.
     */
    ArrayList<SortOptionsModel> sortOptions = null;

    /**
     * Tracks the sort option picked at the given position.
     */
    static void trackSortSelection(PFLRefineActivity activity, int position) {
        // position indexes sortOptions directly, so it must be a valid index into that list. The
        // sort_by text goes under 17 and 56 and the chosen label under 18 and 57. The page name is
        // the plain filter_by_selection text, with no bracketed suffix.
        LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
        list.put(17, activity.getString(R.string.sort_by));
        list.put(18, activity.sortOptions.get(position).getSortLabel());
        LinkedHashMap<Integer, String> list1 = new LinkedHashMap<Integer, String>();
        list1.put(56, activity.getString(R.string.sort_by));
        list1.put(57, activity.sortOptions.get(position).getSortLabel());
        activity.getApplication();
        OmnitureTracker.getInstance().trackPage(
                activity.getString(R.string.filter_by_selection), activity.getString(R.string.filter_by_page),
                activity.getString(R.string.refinement_page), list, list1, "", "");
    }

    /**
     * Removes the selected refinement at the given position and navigates accordingly.
     */
    static void removeRefinement(PFLRefineActivity activity, ArrayList<?> list, int position) {
        // The list must hold SelectedRefinementsModel items. The item's remove link becomes the
        // checkout's filter ids before any branch runs, so the next listing or refine request
        // loads without this refinement.
        SelectedRefinementsModel refinement = (SelectedRefinementsModel) list.get(position);
        AppSession.getInstance().checkout.setFilterIds(refinement.getRemoveLink());
        AppLog.info(TAG, "Delete Type:" + refinement.getRefineType());
        if (AppSession.getInstance().checkout.getCategoryId() != null) {
            AppLog.info(TAG, "Delete Category Length:"
                    + AppSession.getInstance().checkout.getCategoryId().length());
        }
        Intent intent;
        // The branch depends on the refinement type and the category id. Removing "Top Brand" when
        // the category id is null or empty resets the whole session and opens home. With a
        // non-empty id, such as "123", only the brand name and id are cleared and the listing
        // reopens. Any other type reopens the listing with only the new filter ids applied.
        if (refinement.getRefineType().equalsIgnoreCase("Top Brand")
                && AppSession.getInstance().checkout.getCategoryId() != null
                && AppSession.getInstance().checkout.getCategoryId().length() <= 0) {
            AppSession.getInstance().resetState();
            intent = new Intent(activity, HomeActivity.class);
        } else if (refinement.getRefineType().equalsIgnoreCase("Top Brand")
                && AppSession.getInstance().checkout.getCategoryId() != null
                && AppSession.getInstance().checkout.getCategoryId().length() > 0) {
            AppSession.getInstance().checkout.setBrandName("");
            AppSession.getInstance().checkout.setBrandId("");
            intent = new Intent(activity, ProductFamilyListingActivity.class);
        } else if (refinement.getRefineType().equalsIgnoreCase("Top Brand")
                && AppSession.getInstance().checkout.getCategoryId() == null) {
            AppSession.getInstance().resetState();
            intent = new Intent(activity, HomeActivity.class);
        } else {
            intent = new Intent(activity, ProductFamilyListingActivity.class);
        }
        // CLEAR_TOP returns to an existing home or listing instance in the task instead of
        // stacking a new one above this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Switches the screen to the sort options list.
     */
    static void showSortOptions(PFLRefineActivity activity) {
        // Sort mode hides the breadcrumb bar, the applied refinements and the heading, and swaps
        // the two button backgrounds; refreshLayout reverses each of these changes.
        activity.breadCrumbLayout.setVisibility(View.GONE);
        activity.refineButton.setBackgroundResource(R.drawable.refine_sort_selector);
        activity.sortButton.setBackgroundResource(R.drawable.refine_sort_tap_selector);
        activity.selectedRefineLayout.setVisibility(View.GONE);
        activity.topSelectionHeadingLayout.setVisibility(View.GONE);
        activity.sortListLayout.setVisibility(View.VISIBLE);
        // A new CategoryAdapter is built on every call; with no sort options the list keeps
        // whatever adapter it already had.
        if (activity.sortOptions != null && activity.sortOptions.size() > 0) {
            activity.sortAdapter = new CategoryAdapter(activity.sortOptions, activity);
            activity.sortListView.setAdapter(activity.sortAdapter);
            activity.sortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the layout for this activity
        setupLayout(R.layout.activity_pfl_refine, R.layout.title_search_cart);

        refineListView = (ListView) findViewById(R.id.refinement_lv);
        // The same itemClickListener serves both this list and the sort list below.
        refineListView.setOnItemClickListener(itemClickListener);
        sortListView = (ListView) findViewById(R.id.sort_lv);
        sortListView.setOnItemClickListener(itemClickListener);
        View refinmentHeaderView = getLayoutInflater().inflate(R.layout.refinement_header, null);
        // The header is added with no data and isSelectable false, so it cannot be clicked but
        // still takes position 0 among the positions this list reports.
        refineListView.addHeaderView(refinmentHeaderView, null, false);
        breadCrumbLayout = (RelativeLayout) findViewById(R.id.breadcrum_ll);
        selectedRefineLayout = (LinearLayout) findViewById(R.id.selected_refine_ll);
        topSelectionHeadingLayout = (LinearLayout) findViewById(R.id.top_selection_heading_ll);
        sortListLayout = (LinearLayout) findViewById(R.id.sortListViewLL);
        sortListLayout.setVisibility(View.GONE);
        breadCrumbView = (TextView) findViewById(R.id.breadCrum_tv);
        breadCrumbLayout.setOnClickListener(clickListener);
        selectedRefineLayout.setVisibility(View.GONE);
        refineButton = (Button) findViewById(R.id.refine_btn);
        sortButton = (Button) findViewById(R.id.sort_btn);
        refineButton.setOnClickListener(clickListener);
        sortButton.setOnClickListener(clickListener);
        clearAllButton = (Button) findViewById(R.id.clear_all_btn);
        clearAllButton.setOnClickListener(clickListener);
        // The mode buttons stay inert until showResult has a refinement result to show.
        refineButton.setClickable(false);
        sortButton.setClickable(false);

        // Omniture tracking
        LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
        LinkedHashMap<Integer, String> list1 = new LinkedHashMap<Integer, String>();
        OmnitureTracker.getInstance().trackPage(
                getString(R.string.filter_by_selection), getString(R.string.filter_by_page),
                getString(R.string.refinement_page), list, list1, "", "");

        if (getIntent() != null) {
            Bundle extra = getIntent().getBundleExtra("BUNDLE");
            // The listing attaches "BUNDLE" only when it has sort options. Without bundle data,
            // operation stays "" and flow stays false.
            if (extra != null && extra.getSerializable(bundleDataKey) != null) {
                sortOptions = (ArrayList<SortOptionsModel>) extra.getSerializable(bundleDataKey);
                operation = extra.getString("VALUE");
                flow = extra.getBoolean("FLOW");
            }
        }

        // The request carries two form pairs: "op" and "data", where "data" is the JSON built
        // below.
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        JSONObject refinementsParam = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null brand, category or part
            // id is left out of the request.
            refinementsParam.put("brandId", AppSession.getInstance().checkout
                    .getBrandId());
            refinementsParam.put("categoryId", AppSession.getInstance().checkout
                    .getCategoryId());
            refinementsParam.put("partId", AppSession.getInstance().checkout
                    .getSelectedParentId());
            JSONObject navParams = new JSONObject();
            navParams.put("offset", "");
            // Ns is added only when a sort model is set; offset is always sent as an empty string.
            if (AppSession.getInstance().checkout.getSortModel() != null) {
                navParams.put("Ns", AppSession.getInstance().checkout
                        .getSortModel().getSortValue());
            }
            navParams.put("link", AppSession.getInstance().checkout
                    .getFilterIds());
            refinementsParam.put("navparams", navParams);
            refinementsParam.put("refinements", refinements);
            if (operation.equalsIgnoreCase(searchOperation)) {
                // For a search, the keyword is taken from the checkout's listing title.
                refinementsParam.put("searchKeyword", AppSession.getInstance().checkout
                        .getSelectedSortValue());
            }

            // Vehicle fields are sent only when a default vehicle exists, and submodelId only when
            // it is non-null.
            if (AppSession.getInstance().defaultVehicle != null) {
                YmmGarageModel vehicle = AppSession.getInstance().defaultVehicle;
                refinementsParam.put("year", vehicle.getYearValue());
                refinementsParam.put("modelId", vehicle.getModelId());
                if (vehicle.getSubmodelId() != null) {
                    refinementsParam.put("submodelId", vehicle.getSubmodelId());
                }
            }
            refinementsParam.put("site", "apps.store.example");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        nameValuePairs.add(new BasicNameValuePair("op", operation));
        nameValuePairs.add(new BasicNameValuePair("data", refinementsParam
                .toString()));

        // The reply arrives later through showResult, because this activity is passed as the
        // ResultView.
        new ProductFamilyListService(PFLRefineActivity.this)
                .refineProductFamilyList(AppConfig.catalogUrl, nameValuePairs);
    }

    /**
     * Puts the screen in refine mode after a result arrives. The breadcrumb bar shows only when
     * crumbs exist and the category id is non-empty. With more than one crumb it gets the arrow,
     * the selectable background and the click listener; otherwise it is shown but does not respond
     * to clicks. refineResult must already be set, and showResult sets it before calling this
     * method.
     */
    final void refreshLayout() {
        if (crumbs != null) {
            if (AppSession.getInstance().checkout.getCategoryId() != null
                    && AppSession.getInstance().checkout.getCategoryId()
                            .length() > 0) {
                breadCrumbLayout.setVisibility(View.VISIBLE);

                // Joins the crumb names with "->", skipping the separator while the text built so
                // far is empty or equals "home" ignoring case. For example, the crumbs "Brakes"
                // and "Pads" give "Brakes->Pads".
                String breadcrumbName = "";
                if (crumbs != null && crumbs.size() > 0) {
                    for (int i = 0; i < crumbs.size(); i++) {
                        if (!breadcrumbName.equalsIgnoreCase("")
                                && !breadcrumbName.equalsIgnoreCase("home")) {
                            breadcrumbName = breadcrumbName + "->";
                        }
                        breadcrumbName = breadcrumbName
                                + crumbs.get(i).getBreadcrumbName();
                    }
                }
                breadCrumbView.setText(breadcrumbName);
                if (crumbs.size() > 1) {
                    ImageView image = (ImageView) findViewById(R.id.right_white_arrow_iv);
                    image.setVisibility(View.VISIBLE);
                    breadCrumbLayout.setBackgroundResource(R.drawable.black_sub_header_selector);
                    breadCrumbLayout.setOnClickListener(clickListener);
                } else {
                    ImageView image = (ImageView) findViewById(R.id.right_white_arrow_iv);
                    image.setVisibility(View.GONE);
                    breadCrumbLayout.setOnClickListener(null);
                    breadCrumbLayout
                            .setBackgroundResource(R.drawable.bg_add_vehicle);
                }
            } else {
                breadCrumbLayout.setVisibility(View.GONE);
                breadCrumbLayout.setOnClickListener(null);
                breadCrumbLayout.setBackgroundResource(R.drawable.bg_add_vehicle);
            }
        }
        // This only shows the applied-refinement area and never hides it, so the area keeps its
        // earlier state when there are no refinements.
        if (refineResult.getSelectedRefinements() != null
                && refineResult.getSelectedRefinements().size() > 0) {
            selectedRefineLayout.setVisibility(View.VISIBLE);
        }
        refineButton.setBackgroundResource(R.drawable.refine_sort_tap_selector);
        sortButton.setBackgroundResource(R.drawable.refine_sort_selector);
        topSelectionHeadingLayout.setVisibility(View.VISIBLE);
        sortListLayout.setVisibility(View.GONE);
    }

    /**
     * Inflates one row per applied refinement into selected_refinement_layout and shows the area.
     * Rows are appended to whatever the container already holds. Names are rendered through
     * Html.fromHtml and the last row's divider is hidden. Each delete button gets an
     * IndexedClickListener that holds this activity, the same list and the row's index.
     */
    private void showSelectedRefinements() {
        AppLog.info(TAG, "setSelectedRefinements");
        final ArrayList<SelectedRefinementsModel> list = refineResult
                .getSelectedRefinements();
        LinearLayout selectedRefinementLayout = (LinearLayout) findViewById(R.id.selected_refinement_layout);
        selectedRefineLayout.setVisibility(View.VISIBLE);

        for (int i = 0; i < list.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.selected_refine_item,
                    null);
            TextView selectedRefineTV = (TextView) view
                    .findViewById(R.id.selected_refine_tv);
            AppLog.debug(TAG, ":" + list.get(i));
            selectedRefineTV
                    .setText(Html.fromHtml(list.get(i).getName()));
            selectedRefinementLayout.addView(view);

            if (i == list.size() - 1) {
                view.findViewById(R.id.divider_IV).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.divider_IV)
                        .setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.delete_refinement_btn).setOnClickListener(new IndexedClickListener(PFLRefineActivity.this, list, i));
        }
    }

    /**
     * Only result code 3009 is handled. Any other code is ignored, so on a first reply the mode
     * buttons stay unclickable.
     */
    @Override
    public final void showResult(final OperationalResult result) {
        int resultcode = result.getResultCode();
        switch (resultcode) {
            case 3009:
                // The model is read from the result bundle under "RESULTCODEBEAN"; a null model
                // leaves the screen unchanged.
                refineResult = (RefinementsModel) result
                        .getBundle().getSerializable(
                        "RESULTCODEBEAN");
                if (refineResult != null) {
                    AppLog.info(TAG, ":" + refineResult.toString());
                    if (refineResult.getOptionsMap() != null
                            && refineResult.getOptionsMap().size() > 0) {
                        // filterByNames is replaced only when the map is non-empty, so an empty
                        // map keeps any earlier names.
                        Set<String> keySet = refineResult.getOptionsMap()
                                .keySet();
                        filterByNames = new ArrayList<String>(keySet);

                    }
                    if (refineResult.getBreadcrumbs() != null
                            && refineResult.getBreadcrumbs().size() > 0) {
                        crumbs = refineResult.getBreadcrumbs();
                    }
                    AppLog.info(TAG, "fillRefineDataSet");

                    refineButton.setClickable(true);
                    sortButton.setClickable(true);

                    // With no filter names the heading is hidden and the list adapter is set to
                    // null; the empty RefinementAdapter is created but never attached.
                    if (filterByNames != null) {
                        TextView filterBy = (TextView) findViewById(R.id.selection_filterBy_tv);
                        filterBy.setVisibility(View.VISIBLE);
                        filterAdapter = new RefinementAdapter(filterByNames, PFLRefineActivity.this);
                        refineListView.setAdapter(filterAdapter);
                        filterAdapter.notifyDataSetChanged();
                    } else {
                        TextView filterBy = (TextView) findViewById(R.id.selection_filterBy_tv);
                        filterBy.setVisibility(View.GONE);
                        ArrayList<String> emptyNames = new ArrayList<String>();
                        filterAdapter = new RefinementAdapter(emptyNames, PFLRefineActivity.this);
                        refineListView.setAdapter(null);
                        filterAdapter.notifyDataSetChanged();

                    }
                    // With no applied refinements the stored filter ids are cleared to "", so the
                    // next request starts unfiltered.
                    if (refineResult.getSelectedRefinements() != null
                            && refineResult.getSelectedRefinements().size() > 0) {
                        AppLog.debug(TAG, "getmSelectedRefinemetsArr"
                                + refineResult.getSelectedRefinements());

                        showSelectedRefinements();
                    } else {
                        AppSession.getInstance().checkout.setFilterIds("");
                    }

                    // Runs last because it reads the crumbs and the refineResult set above.
                    refreshLayout();
                }

                break;

            default:
                break;
        }

    }

    /**
     * Both listeners are created at construction with this activity, before onCreate registers
     * them.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PFLRefineItemClickListener(this);

    private View.OnClickListener clickListener = new PFLRefineClickListener(this);

}
