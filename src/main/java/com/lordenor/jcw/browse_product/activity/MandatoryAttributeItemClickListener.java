package com.lordenor.jcw.browse_product.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.activity.AppSession;

/**
 * Listens for a click on the list view that contains the mandatory attributes
 * 
 */
 final class MandatoryAttributeItemClickListener implements AdapterView.OnItemClickListener
{
    final MandatoryAttributeActivity mandatoryAttributeActivity;

    MandatoryAttributeItemClickListener(final MandatoryAttributeActivity mandatoryAttributeActivity)
    {
        this.mandatoryAttributeActivity = mandatoryAttributeActivity;
    }

    /**
     * Handles on item click scenario for mandatory fields list, adds the chosen attribute to the
     * refine state and requests the products
     * 
     * @param parent
     *            the Adapter View instance that is to be parsed
     * @param view
     *            the View instance called
     * @param arg2
     *            the position of the specific View in the View list
     * @param arg3
     *            the id of specific View in the View list
     */
    public final void onItemClick(final AdapterView<?> parent, View view, final int arg2, long arg3)
    {
        // Order matters: the selection is reset first, then the clicked attribute is added, so the
        // request made below already sees the new attribute in the refine state.
        mandatoryAttributeActivity.resetSelection();
        // The click position indexes selectedAttributes directly and must match the adapter's
        // order.
        AppSession.getInstance().refineState.getAttributes().add(mandatoryAttributeActivity.selectedAttributes.get(arg2));
        mandatoryAttributeActivity.requestProducts();
    }
}
