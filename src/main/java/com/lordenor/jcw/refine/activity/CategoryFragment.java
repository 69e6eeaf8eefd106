/*
 * Shows a refinement category tree as one indented list and hands taps to
 * CategoryItemClickListener, which reads back the fields set here. onCreateView reads the tree,
 * the selected refinements and the flow flag from the fragment arguments. It flattens the tree
 * into categories through formCategoryArray and binds that list through CategoryPartAdapter. The
 * listener reaches into categories, isFlow and allRefinements and calls trackCategorySelection and
 * showProductFamilyListing, so those fields must be filled before any tap, which onCreateView does
 * before it sets the listener.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.adapter.CategoryPartAdapter;
import com.lordenor.jcw.refine.model.CategoryPartModel;
import com.lordenor.jcw.refine.model.PFLRefineSubCategoryModel;
import com.lordenor.jcw.refine.model.SelectedRefinementsModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CategoryFragment extends Fragment {


    public static final String TAG = "PartsApp:" + CategoryFragment.class.getSimpleName();

    /**
     * Flattened rows in display order; list positions index straight into it, so it must hold the
     * same data the adapter shows. Null until onCreateView runs.
     */
    ArrayList<CategoryPartModel> categories =null;

    /**
     * Copied from the "FLOW" argument; the click listener uses it to choose between link-based
     * filter ids and category-id handling.
     */
    boolean isFlow=false;

    /**
     * Selected refinements from the "ALL_REFINEMENTS" argument, null when that key is absent; the
     * click listener joins their dim value ids into a filter string.
     */
    ArrayList<SelectedRefinementsModel> allRefinements=null;

    private ListView categoryListView;

    // Flattens the category tree into one list, indenting sub categories.
    private ArrayList<CategoryPartModel> formCategoryArray(ArrayList<PFLRefineSubCategoryModel> subCategories, int indent) {
        ArrayList<CategoryPartModel> catageoryPartModellist = new ArrayList<CategoryPartModel>();
        int indentVale=indent;
        // A null or empty level yields an empty list, which also ends the recursion.
        if (subCategories!=null&&subCategories.size()>0) {
            for (int i = 0; i < subCategories.size(); i++) {
                CategoryPartModel singleCatpart = new CategoryPartModel();
                singleCatpart.setCategoryModel(subCategories.get(i));
                // Each level adds 35 to the indent: onCreateView starts at 1, so top rows get 35,
                // their children 70, grandchildren 105.
                singleCatpart.setIndentValue(35*indentVale);
                catageoryPartModellist.add(singleCatpart);
                ArrayList<PFLRefineSubCategoryModel> subCat = subCategories.get(i).getSubCategories();
                if (subCat!=null&&subCat.size()>0) {
                    // Rows with children are marked enabled and leaves disabled;
                    // trackCategorySelection reads this flag to pick the parent names.
                    singleCatpart.setEnabled(true);
                    indentVale++;
                    // Depth first: a row's children are inserted right after it, one level deeper,
                    // and indentVale is then reset so the next sibling stays at this level.
                    // Example: [A[A1], B] at indent 1 gives A(35), A1(70), B(35).
                    catageoryPartModellist.addAll(formCategoryArray(subCat, indentVale));
                    indentVale=indent;
                } else {
                    singleCatpart.setEnabled(false);
                }
            }
        }
        AppLog.d(TAG, "formCategoryArray:" + catageoryPartModellist.toString());
        return catageoryPartModellist;
    }

    /**
     * Builds the tracked page name from the names of every enabled row, then appends the tapped
     * row's dim value name when it has one. A separator follows each enabled name unless that row
     * is last overall. Example: four rows with Brakes at 0 and Pads at 2 enabled, tapping a row
     * with dim value name X, gives "Brakes | Pads | X".
     */
    void trackCategorySelection(int position)
    {
        LinkedHashMap<Integer, String> map1 = new LinkedHashMap<Integer, String>();
        map1.put(16, getString(R.string.sort_by_categories));
        map1.put(17, getString(R.string.categories));
        String filterValue="";
        if (categories!=null)
        {
            for (int i=0;i<categories.size();i++)
            {
                if (categories.get(i).isEnabled())
                {
                    filterValue=filterValue.concat(categories.get(i).getCategoryModel().getCategoryName());
                    if (i!=categories.size()-1)
                        filterValue+=" | ";
                }
            }
            if (categories.get(position).getCategoryModel().getDimValueName()!=null)
            {
                filterValue=filterValue.concat(categories.get(position).getCategoryModel().getDimValueName());
            }
        }
        AppLog.i(TAG, "PAgeNAme: "+filterValue);
        getActivity().getApplication();
        OmnitureTracker.getInstance().trackPage(filterValue, getString(R.string.filter_by_page), getString(R.string.refinement_page), map1, new LinkedHashMap<Integer, String>(), "", "");
    }

    /**
     * CLEAR_TOP makes an instance of the listing already in the task come to the front, closing
     * the activities above it, including this fragment's host.
     */
    void showProductFamilyListing()
    {
        Intent intent = new Intent(getActivity(), ProductFamilyListingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState)
    {
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.categorypart, null);
        Bundle bundle = getArguments();
        // getArguments must be non-null here; a missing "catpartarray" key gives null, which
        // formCategoryArray turns into an empty list.
        ArrayList<PFLRefineSubCategoryModel> subCategories = (ArrayList<PFLRefineSubCategoryModel>) bundle.getSerializable("catpartarray");
        allRefinements=(ArrayList<SelectedRefinementsModel>) bundle.getSerializable("ALL_REFINEMENTS");
        isFlow = (boolean) bundle.getBoolean("FLOW");
        categories = new ArrayList<CategoryPartModel>();
        categories.addAll(formCategoryArray(subCategories,1));
        AppLog.d(TAG, ":" + categories.size());
        categoryListView = (ListView) layout.findViewById(R.id.catePartLV);
        CategoryPartAdapter catePartAdapter = new CategoryPartAdapter(categories, getActivity(), isFlow);
        categoryListView.setAdapter(catePartAdapter);

        // The listener keeps a reference to this fragment and reads its fields on each tap.
        categoryListView.setOnItemClickListener(new CategoryItemClickListener(this));
        return layout;
    }
}
