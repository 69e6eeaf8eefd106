/*
 * Submits the tapped suggestion's value through SearchEditorActionListener.submit and skips
 * section header rows.
 */
package com.lordenor.jcw.home.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lordenor.jcw.home.model.TypeAheadBean;

/**
 * A tapped suggestion is searched for; the section header does nothing.
 */
final class TypeAheadItemClickListener implements AdapterView.OnItemClickListener {

    private SearchActivity activity;

    TypeAheadItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // typeAheadItems holds headers and suggestions in display order, so position maps straight
        // to it.
        Toggleable item = activity.typeAheadItems.get(position);
        if (!item.isSectionHeader()) {
            // The cast relies on every non-header row being a TypeAheadBean.
            SearchEditorActionListener.submit(activity, ((TypeAheadBean) item).getValue());
        }
    }
}
