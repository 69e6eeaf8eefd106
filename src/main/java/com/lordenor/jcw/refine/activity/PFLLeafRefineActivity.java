/*
 * Shows the values of one refinement type, such as price, brand, filter, category or an attribute,
 * and applies the one the user picks. onCreate reads the items, the type, the already selected
 * refinements and a flow flag from the "BUNDLE" extra. Category-style types are handed to a
 * CategoryFragment, and every other type goes to a CategoryRowAdapter list. Row clicks go to
 * PFLLeafItemClickListener. The package-level static helpers read this activity's refineType and
 * refineItems to report the pick, store its link in the session checkout and reopen the product
 * family listing.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.adapter.CategoryRowAdapter;
import com.lordenor.jcw.refine.model.AttributeRefineModel;
import com.lordenor.jcw.refine.model.FilterByModel;
import com.lordenor.jcw.refine.model.PFLRefineSubCategoryModel;
import com.lordenor.jcw.refine.model.PFLTopBrandModel;
import com.lordenor.jcw.refine.model.PriceRefineModel;
import com.lordenor.jcw.refine.model.RefineParamBaseModel;
import com.lordenor.jcw.refine.model.SelectedRefinementsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PFLLeafRefineActivity extends BaseActivity {
    

    public PFLLeafRefineActivity() {
        super(true);
    }

    public static final String TAG = "PartsApp:"
            + PFLLeafRefineActivity.class.getSimpleName();

    private ListView listView = null;

    private TextView refineTypeView = null;

    private FrameLayout catPartLayout = null;

    /**
     * These are keys inside the "BUNDLE" extra: BUNDLE_DATA holds the item list and BUNDLE_KEY
     * holds the type label that is shown as the title.
     */
    private final String bundleDataKey = "BUNDLE_DATA";

    private final String bundleKey = "BUNDLE_KEY";

    String refineType = null;

    /**
     * Read from "FLOW" and only forwarded to the CategoryFragment; the list path does not use it.
     */
    private boolean flow = false;

    /**
     * Array list for refinment.
     */
    ArrayList<?> refineItems = null;

    /**
     * Only forwarded to the CategoryFragment, and only when the bundle carried it.
     */
    private ArrayList<SelectedRefinementsModel> allRefinements = null;

    CategoryRowAdapter adapter = null;

    /**
     * Tracks the refinement picked at the given position.
     */
    static void trackRefineSelection(PFLLeafRefineActivity activity, int position) {
        // The type string decides which model class each item is cast to. Any type not named here
        // falls through to AttributeRefineModel, so an item of another class throws
        // ClassCastException.
        String refineName;
        if (activity.refineType.equalsIgnoreCase("Price")) {
            refineName = ((PriceRefineModel) activity.refineItems.get(position)).getLabel();
        } else if (activity.refineType.equalsIgnoreCase("Brands")) {
            // For brands the reported label is the brand id, not the brand name.
            refineName = ((PFLTopBrandModel) activity.refineItems.get(position)).getBrandId();
        } else if (activity.refineType.equalsIgnoreCase("Filter By")) {
            refineName = ((FilterByModel) activity.refineItems.get(position)).getLabel();
        } else if (activity.refineType.equalsIgnoreCase("Category Partname")
                || activity.refineType.equalsIgnoreCase("Sub Categories")) {
            refineName = ((PFLRefineSubCategoryModel) activity.refineItems.get(position)).getCategoryName();
        } else {
            refineName = ((AttributeRefineModel) activity.refineItems.get(position)).getAttrTitle();
        }
        // Both maps carry the same pair: the type under 17 or 56 and the picked label under 18 or
        // 57. For example, type "Price" with label "Under 50" gives {17=Price, 18=Under 50} and
        // {56=Price, 57=Under 50}.
        LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
        list.put(17, activity.refineType);
        list.put(18, refineName);
        LinkedHashMap<Integer, String> list1 = new LinkedHashMap<Integer, String>();
        list1.put(56, activity.refineType);
        list1.put(57, refineName);
        // Every item is also cast to RefineParamBaseModel, so all models passed in the list must be
        // RefineParamBaseModel types.
        AppLog.info(TAG, "refineName: "
                + ((RefineParamBaseModel) activity.refineItems.get(position)).getDimValueName());
        // A colon follows the filter_by_selection text and the bracketed part is the type itself,
        // e.g. filter_by_selection + ":" + start_bracket + "Brands" + end_bracket.
        String pageName = activity.getString(R.string.filter_by_selection) + ":"
                + activity.getString(R.string.start_bracket)
                + activity.refineType + activity.getString(R.string.end_bracket);
        activity.getApplication();
        OmnitureTracker.getInstance().trackPage(pageName,
                activity.getString(R.string.filter_by_page),
                activity.getString(R.string.refinement_page), list, list1, "", "");
    }

    /**
     * Applies the refinement at the given position and reopens the product family listing.
     */
    static void openRefinedListing(PFLLeafRefineActivity activity, int position) {
        RefineParamBaseModel item = (RefineParamBaseModel) activity.refineItems.get(position);
        // isInstance is called on the item's class with a fresh PFLTopBrandModel, so a
        // PFLTopBrandModel item passes and its brand name and id are stored in the session
        // checkout.
        if (item != null && item.getClass().isInstance(new PFLTopBrandModel())) {
            AppLog.info(TAG, "Brand refine Selected: set in singleton");
            PFLTopBrandModel brand = (PFLTopBrandModel) item;
            AppSession.getInstance().checkout.setBrandName(brand.getBrandName());
            AppSession.getInstance().checkout.setBrandId(brand.getBrandId());
        }
        // Every pick, brand or not, replaces the checkout's filter ids with the item's link;
        // PFLRefineActivity sends this value as navparams "link" in its next request.
        AppSession.getInstance().checkout.setFilterIds(item.getLink());
        Intent intent = new Intent(activity, ProductFamilyListingActivity.class);
        // CLEAR_TOP closes the activities above an existing listing instance in the task instead
        // of stacking a new listing on top of the refine screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the layout for this activity
        setupLayout(R.layout.activity_pfl_leaf_refine, R.layout.title_search_cart);
        listView = (ListView) findViewById(R.id.leaf_refinement_lv);
        listView.setOnItemClickListener(itemClickListener);
        catPartLayout = (FrameLayout) findViewById(R.id.catPartLayout);
        refineTypeView = (TextView) findViewById(R.id.refine_type_tv);
        // The "BUNDLE" extra is required, because its getSerializable call is not guarded.
        Bundle extra = getIntent().getBundleExtra("BUNDLE");
        refineItems = (ArrayList<?>) extra.getSerializable(bundleDataKey);
        allRefinements = (ArrayList<SelectedRefinementsModel>) extra
                .getSerializable("ALL_REFINEMENTS");
        refineType = extra.getString(bundleKey);
        refineTypeView.setText(refineType);
        flow = extra.getBoolean("FLOW");
        // With a null or empty item list, neither the list nor the fragment is set up, so only the
        // title text is filled in.
        if (refineItems != null && refineItems.size() > 0) {

            // This pair must match the pair in trackRefineSelection, which casts these items to
            // PFLRefineSubCategoryModel.
            if (refineType.equalsIgnoreCase("Category Partname")
                    || refineType.equalsIgnoreCase("Sub Categories")) {
                // Category-style types replace the list with a CategoryFragment. It receives the
                // items as "catpartarray", the flow flag and, when present, the full selection
                // list.
                catPartLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                FragmentTransaction ft = getSupportFragmentManager()
                        .beginTransaction();
                Fragment frag = new CategoryFragment();
				Bundle extra2 = new Bundle();
				extra2.putSerializable("catpartarray", refineItems);
				extra2.putBoolean("FLOW", flow);
				if (allRefinements != null) {
					extra2.putSerializable("ALL_REFINEMENTS", allRefinements);
				}
                frag.setArguments(extra2);
                ft.add(R.id.catPartLayout, frag);
                // commit schedules the transaction, so the fragment is attached after onCreate
                // returns rather than at this line.
                ft.commit();
            } else {
                catPartLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The type is passed both in the constructor and through setRefineType before the
                // adapter is attached.
                adapter = new CategoryRowAdapter(refineItems, refineType, PFLLeafRefineActivity.this);
                adapter.setRefineType(refineType);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Created at construction with this activity, before onCreate registers it on the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PFLLeafItemClickListener(this);
}
