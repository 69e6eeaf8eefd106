package com.lordenor.jcw.refine.activity;

import android.view.View;

import java.util.ArrayList;

/**
 * Binds a list and an index at creation so that a later click applies that entry through
 * removeRefinement.
 */
final class IndexedClickListener implements View.OnClickListener
{

    final ArrayList items;

    final int index;

    final PFLRefineActivity activity;

    IndexedClickListener(PFLRefineActivity activity, ArrayList arraylist, int i)
    {
        this.activity = activity;
        items = arraylist;
        index = i;
    }

    @Override
    public final void onClick(View view)
    {
        PFLRefineActivity.removeRefinement(activity, items, index);
    }

}
