/*
 * Handles the Clear All button on the search screen. It sends a request through
 * SearchRequests.fetchHomeData, but only when the activity holds at least one recent search.
 */
package com.lordenor.jcw.home.activity;

import android.view.View;

import com.lordenor.jcw.R;
import com.lordenor.jcw.home.request.SearchRequests;

final class SearchClearAllListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchClearAllListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Clicks from any other view id return without doing anything.
        switch (view.getId()) {
            default:
                return;
            case R.id.clearAllBtn:
        }
        if ((activity.recentSearches != null) && (activity.recentSearches.size() > 0)) {
            SearchRequests searchRequests = new SearchRequests(activity);
            searchRequests.fetchHomeData();
        }
    }
}
