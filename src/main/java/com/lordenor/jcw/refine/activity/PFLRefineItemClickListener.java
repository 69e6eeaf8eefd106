/*
 * Handles taps in both lists of the product family refine screen, telling them apart by the id of
 * the parent view. A sort row stores the chosen SortOptionsModel in the checkout session, tracks
 * it and reopens the listing. A refinement row opens PFLLeafRefineActivity. It passes the group
 * name, that group's options, the selected refinements and the flow flag in a Bundle stored as the
 * "BUNDLE" extra.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.ProductFamilyListingActivity;
import com.lordenor.jcw.refine.model.SortOptionsModel;

import java.io.Serializable;

final class PFLRefineItemClickListener implements AdapterView.OnItemClickListener
{

    final PFLRefineActivity activity;

    PFLRefineItemClickListener(PFLRefineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        Intent intent;

        switch (parent.getId())
        {
            case R.id.sort_lv:
                SortOptionsModel sortOptionsModel = activity.sortOptions.get(position);
                AppSession.getInstance().checkout.setSortModel(sortOptionsModel);

                PFLRefineActivity.trackSortSelection(activity, position);

                intent = new Intent(activity, ProductFamilyListingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                break;
            case R.id.refinement_lv:

                // Header views shift list positions, so the header count is subtracted to index
                // filterByNames. With one header, position 3 maps to index 2. Taps on a header
                // fail the check below and are ignored.
                int newPosition = position - activity.refineListView.getHeaderViewsCount();
                if(position >= activity.refineListView.getHeaderViewsCount())
                {
                    intent = new Intent(activity, PFLLeafRefineActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BUNDLE_KEY",
                            activity.filterByNames.get(newPosition));
                    // The options are looked up in the options map by the same group name and cast
                    // to Serializable so they fit in the Bundle.
                    bundle.putSerializable(
                            "BUNDLE_DATA",(Serializable) activity.refineResult.getOptionsMap().get(activity.filterByNames.get(newPosition)));
                    // The "ALL_REFINEMENTS" entry is left out entirely when there are no selected
                    // refinements.
                    if (activity.refineResult.getSelectedRefinements()!=null)
                    {
                        bundle.putSerializable("ALL_REFINEMENTS", activity.refineResult.getSelectedRefinements());
                    }
                    bundle.putBoolean("FLOW", activity.flow);
                    intent.putExtra("BUNDLE", bundle);
                    activity.startActivity(intent);
                }
                break;
        }

    }

}
