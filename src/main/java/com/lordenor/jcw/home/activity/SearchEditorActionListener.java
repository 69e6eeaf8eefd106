package com.lordenor.jcw.home.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lordenor.jcw.home.request.SearchRequests;

/**
 * The keyboard's search key submits the typed term; an empty field sends nothing.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the term in the recent searches and sends the search. Late type-ahead replies are
     * dropped from here on.
     */
    static void submit(SearchActivity activity, String term) {
        activity.searchText = term;
        activity.skipTypeAhead = true;
        activity.hideKeyboard(activity.searchEditText);
        new SearchRequests(activity).fetchProductsByTerm(term);
        SearchActivity.fetchProductsSearchResults(activity, term);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String term = view.getText().toString().trim();
            if (term.length() > 0) {
                submit(activity, term);
            }
            return true;
        }
        return false;
    }
}
