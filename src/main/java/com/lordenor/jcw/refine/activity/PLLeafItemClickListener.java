/*
 * Applies a tapped product-level option. It tracks the option's attribute name, clears the
 * activity's selection and appends the option to the shared refine state's attributes. It then
 * reopens ProductListingActivity with CLEAR_TOP. PLRefinementActivity builds its request from that
 * same list, and DeleteRefinementClickListener removes entries from it.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.ProductListingActivity;

final class PLLeafItemClickListener implements AdapterView.OnItemClickListener
{

    final PLLeafRefineActivity activity;

    PLLeafItemClickListener(PLLeafRefineActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        PLLeafRefineActivity.trackOptionSelection(activity, activity.refineItems.get(position).getAttributeName());
        activity.clearSelection();
        // ArrayList.add does not check for duplicates, so tapping an option that is already
        // selected adds it a second time.
        AppSession.getInstance().refineState.getAttributes().add(activity.refineItems.get(position));
        Intent intent = new Intent(activity, ProductListingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

}
