/*
 * Reruns a tapped recent search through SearchEditorActionListener.submit, the same path as a
 * typed search.
 */
package com.lordenor.jcw.home.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped recent search is searched for again.
 */
final class RecentSearchItemClickListener implements AdapterView.OnItemClickListener {

    private SearchActivity activity;

    RecentSearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes recentSearches directly, so the list view must show that list in the
        // same order.
        SearchEditorActionListener.submit(activity, activity.recentSearches.get(position));
    }
}
