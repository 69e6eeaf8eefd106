/*
 * Shows the breadcrumb trail passed in the intent extra "BREADCRUMBMODEL" as a list and reports
 * one page view named after its last crumb. onCreate reads the list, logs it, sends the tracking
 * call and then hands the same list to BreadCrumbAdapter. Row clicks go to
 * BreadCrumbItemClickListener, which is built with this activity.
 */
package com.lordenor.jcw.refine.activity;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.adapter.BreadCrumbAdapter;
import com.lordenor.jcw.refine.model.BreadcrumbRefinementModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BreadCrumbActivity extends BaseActivity {
    

    public BreadCrumbActivity() {
        super(true);
    }

    /**
     * String identifier.
     */
    public static final String TAG = "PartsApp:"
            + BreadCrumbActivity.class.getSimpleName();

    private ListView listView = null;

    ArrayList<BreadcrumbRefinementModel> crumbs = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the layout for this activity
        setupLayout(R.layout.breadcrumb, R.layout.title_search_cart);
        listView = (ListView) findViewById(R.id.breadcrumb_lv);
        listView.setOnItemClickListener(itemClickListener);
        // The extra must be a non-null, non-empty list, because toString and get(len - 1) below
        // run without checks.
        crumbs = (ArrayList<BreadcrumbRefinementModel>) getIntent()
                .getSerializableExtra("BREADCRUMBMODEL");
        AppLog.info(TAG, crumbs.toString());
        // Omniture tracking
        int len = crumbs.size();
        String breadcrumbName = crumbs.get(len - 1).getBreadcrumbName();
        LinkedHashMap<Integer, String> list = new LinkedHashMap<Integer, String>();
        // The last crumb's name goes under key 18 in the first map and key 57 in the second, each
        // paired with the categories label under 17 and 56.
        list.put(17, getString(R.string.categories));
        list.put(18, breadcrumbName);
        LinkedHashMap<Integer, String> list1 = new LinkedHashMap<Integer, String>();
        list1.put(56, getString(R.string.categories));
        list1.put(57, breadcrumbName);
        String pageName = getString(R.string.filter_by_selection)
                + getString(R.string.start_bracket)
                + getString(R.string.category) + getString(R.string.end_bracket);
        OmnitureTracker.getInstance().trackPage(pageName,
                getString(R.string.filter_by_page),
                getString(R.string.refinement_page), list, list1, "", "");
        listView.setAdapter(new BreadCrumbAdapter(crumbs, BreadCrumbActivity.this));

    }

    /**
     * Field initializers run during construction, so this listener already exists when onCreate
     * attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new BreadCrumbItemClickListener(
            this);

}
