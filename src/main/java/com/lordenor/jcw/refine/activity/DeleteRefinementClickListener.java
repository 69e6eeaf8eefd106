/*
 * Removes one selected product-level refinement from the shared refine state and reopens a
 * listing. PLRefinementActivity.showResult creates one instance per delete button. Each instance
 * binds the sub-attribute list and index of the entry to remove, plus the list of selected
 * attributes and the index of that entry's parent. The parent's mandatory flag decides which
 * screen opens next.
 */
package com.lordenor.jcw.refine.activity;

import android.content.Intent;
import android.view.View;

import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.browse_product.activity.MandatoryAttributeActivity;
import com.lordenor.jcw.browse_product.activity.ProductListingActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;

final class DeleteRefinementClickListener implements View.OnClickListener
{

    /**
     * Sub-attributes of one selected attribute; position indexes the entry this button removes.
     */
    final ArrayList items;

    final int position;

    /**
     * Selected attributes; selectedPosition indexes the parent of the entry, which holds the
     * mandatory flag.
     */
    final ArrayList selectedItems;

    final int selectedPosition;

    final PLRefinementActivity activity;

    DeleteRefinementClickListener(PLRefinementActivity activity, ArrayList arraylist, int i,
            ArrayList arraylist1, int j)
    {
        this.activity = activity;
        items = arraylist;
        position = i;
        selectedItems = arraylist1;
        selectedPosition = j;
    }

    @Override
    public final void onClick(View v)
    {
        FamilyAttributeModel deleteItem = (FamilyAttributeModel) items.get(position);
        AppLog.d(PLRefinementActivity.TAG, "delete item " + deleteItem);
        AppLog.d(PLRefinementActivity.TAG, "getAttributes item "
            + AppSession.getInstance().refineState.getAttributes().size());
        // The match uses FamilyAttributeModel equality through contains and indexOf, and only the
        // first match is removed. When nothing matches, the click does nothing.
        if (AppSession.getInstance().refineState.getAttributes().contains(deleteItem))
        {
            AppLog.d(PLRefinementActivity.TAG, "contains delete item");
            int toDelete = AppSession.getInstance().refineState.getAttributes().indexOf(deleteItem);
            AppSession.getInstance().refineState.getAttributes().remove(toDelete);
            // When the parent is mandatory ("1", any case), all remaining attributes are cleared
            // as well and the mandatory attribute screen opens; otherwise the product listing
            // reopens with the rest.
            if (((FamilyAttributeModel) selectedItems.get(selectedPosition)).getMandatory()
                    .equalsIgnoreCase("1"))
            {
                AppSession.getInstance().refineState.getAttributes().clear();
                Intent intent = new Intent(activity, MandatoryAttributeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(activity, ProductListingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        }
    }

}
