/*
 * Handles a tap on a leaf refinement option in a fixed order: it tracks the selection, clears the
 * adapter's selection, then opens the refined listing for the tapped position.
 */
package com.lordenor.jcw.refine.activity;

import android.view.View;
import android.widget.AdapterView;

final class PFLLeafItemClickListener implements AdapterView.OnItemClickListener
{

    final PFLLeafRefineActivity activity;

    PFLLeafItemClickListener(PFLLeafRefineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        PFLLeafRefineActivity.trackRefineSelection(activity, position);
        activity.adapter.clearSelection();
        PFLLeafRefineActivity.openRefinedListing(activity, position);

    }

}
