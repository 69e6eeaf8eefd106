/*
 * Shows the option values of one product family attribute as a list and reports the pick. onCreate
 * reads a FamilyAttributeModel list and its type label from the "BUNDLE" extra and binds them
 * through FilterAdapter. Row clicks go to PLLeafItemClickListener, which is built with this
 * activity. The package-level helpers below provide the tracking call and a way to clear the
 * list's checked rows.
 */
package com.lordenor.jcw.refine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.refine.adapter.FilterAdapter;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class PLLeafRefineActivity extends BaseActivity {
    
    public PLLeafRefineActivity() {
        super(true);
    }
       
    private ListView listView = null;

    private TextView titleView = null;
    
    private FrameLayout catPartLayout = null;

    private final String bundleDataKey = "BUNDLE_DATA";
    
    private final String bundleKey = "BUNDLE_KEY";
    
    /**
     * Shown as the screen title and used inside the tracked page name.
     */
    String refineType = null;
    
    /**
     * Array list for refinment.
     */
    ArrayList<FamilyAttributeModel> refineItems = null;

    private FilterAdapter adapter = null;

    /**
     * Tracks the product option value picked by the user.
     */
    static void trackOptionSelection(PLLeafRefineActivity activity, String value) {
        // The map named list1 gets keys 17 and 18 and is passed first to trackPage, so the
        // argument order matches the other refine screens. The option label goes under 17 and 56
        // and the value under 18 and 57. With type "Color", the page name is product_option + " "
        // + filter_by_selection + start_bracket + "Color" + end_bracket.
        LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
        LinkedHashMap<Integer, String> list1 = new LinkedHashMap<Integer, String>();
        list1.put(17, activity.getString(R.string.refine_option));
        list1.put(18, value);
        list.put(56, activity.getString(R.string.refine_option));
        list.put(57, value);
        String pageName = activity.getString(R.string.product_option) + " "
                + activity.getString(R.string.filter_by_selection)
                + activity.getString(R.string.start_bracket) + activity.refineType
                + activity.getString(R.string.end_bracket);
        activity.getApplication();
        OmnitureTracker.getInstance().trackPage(pageName,
                activity.getString(R.string.filter_by_page),
                activity.getString(R.string.refinement_page), list1, list, "", "");
    }

    /**
     * Clears the list's checked rows before the listing reopens.
     */
    final void clearSelection() {
        // listView is set in onCreate, so this helper must run only after onCreate.
        listView.clearChoices();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set the layout for this activity
        setupLayout(R.layout.activity_pfl_leaf_refine, R.layout.title_search_cart);
        listView = (ListView) findViewById(R.id.leaf_refinement_lv);    
        listView.setOnItemClickListener(itemClickListener);
        catPartLayout = (FrameLayout)findViewById(R.id.catPartLayout);
        titleView = (TextView) findViewById(R.id.refine_type_tv);
        
        Bundle extra = getIntent().getBundleExtra("BUNDLE");
        refineItems = (ArrayList<FamilyAttributeModel>) extra.getSerializable(bundleDataKey);
        refineType = extra.getString(bundleKey);
        titleView.setText(refineType);
        // Only a non-empty list is bound, and when items exist the category frame is always hidden
        // on this screen.
        if(refineItems != null && refineItems.size() >0){
            catPartLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(refineItems,this);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }        
    }

    /**
     * Created at construction with this activity, before onCreate registers it on the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PLLeafItemClickListener(
            this);
}
