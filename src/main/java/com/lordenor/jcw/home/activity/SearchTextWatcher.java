/*
 * Reacts only after each edit. A non-empty trimmed text asks for suggestions through
 * SearchActivity.getSearchResult; an empty one hides the suggestion list.
 */
package com.lordenor.jcw.home.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typed text asks for type-ahead suggestions; an emptied field hides them and shows the recent
 * searches again, if there are any.
 */
final class SearchTextWatcher implements TextWatcher {

    private SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed, so a field holding only whitespace counts as empty.
        String text = s.toString().trim();
        if (text.length() > 0) {
            // Cleared so replies for this text are shown again after an earlier submit set the
            // flag.
            activity.skipTypeAhead = false;
            SearchActivity.getSearchResult(activity, text);
        } else {
            activity.skipTypeAhead = true;
            activity.typeAheadListView.setVisibility(View.GONE);
            // The recent searches and the clear-all button come back only when hasResults is set;
            // otherwise both stay as they were.
            if (activity.hasResults) {
                activity.recentSearchListView.setVisibility(View.VISIBLE);
                activity.clearAllButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
