/*
 * Opens the leaf option screen for a tapped attribute. It passes the attribute's name under
 * "BUNDLE_KEY" and its sub-attributes under "BUNDLE_DATA", in a Bundle stored as the "BUNDLE"
 * extra.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class PLRefinementItemClickListener implements AdapterView.OnItemClickListener
{

    final PLRefinementActivity activity;

    PLRefinementItemClickListener(PLRefinementActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Subtracts one for the header row PLRefinementActivity adds, so the first attribute row
        // at position 1 maps to index 0.
        position = position -1;
        // Positions past the end of the attribute list are ignored; attributes must already be set
        // by showResult, because size() is read on it here.
        if(position<activity.attributes.size())
        {
            Intent intent = new Intent(activity, PLLeafRefineActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("BUNDLE_KEY",
                    activity.attributes.get(position).getAttributeName());
            bundle.putSerializable(
                    "BUNDLE_DATA", activity.attributes.get(position).getSubAttributes());
            intent.putExtra("BUNDLE", bundle);
            activity.startActivity(intent);
        }
    }

}
