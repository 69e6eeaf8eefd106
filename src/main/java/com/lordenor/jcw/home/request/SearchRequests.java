/*
 * Starts search-related work: network search and typeahead tasks, plus SearchHistoryTask runs
 * built with a mode number and the result code to report under. Every result goes unchanged to the
 * ResultView given at construction, so the caller tells them apart by result code. silent is one
 * shared field, and fetchSearch does not set it, so a search inherits whatever value the previous
 * call left.
 */
package com.lordenor.jcw.home.request;

import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.home.search.data.SearchHistoryTask;
import com.lordenor.jcw.home.tasks.SearchTask;
import com.lordenor.jcw.home.tasks.TypeaheadTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class SearchRequests extends ResponseHandler{

    public static final String TAG = "ShopApp:"
            + SearchRequests.class.getSimpleName();

    /**
     * The same object is passed to super, and kept here so handleResult can call it directly.
     */
    private ResultView callback = null;

    public SearchRequests(ResultView resultView) {
        super(resultView);
        this.callback = resultView;
    }

    public final void fetchSearch(String s, List<NameValuePair> list) {

        AppLog.log(TAG, "getSearch");
        startRequest(new SearchTask(this, list, s));
    }

    public final void fetchTypeAhead(String s, List<NameValuePair> list) {

        AppLog.log(TAG, "getTYpeAHead");
        this.silent = true;
        startRequest(new TypeaheadTask(this, list, s));
    }

    @Override
    protected final void handleResult(OperationalResult operationalResult) {

        // Replaces the base handling, so error codes also go straight to the view.
        callback.showResult(operationalResult);
    }

    public final void fetchHomeData() {
        // Runs with no arguments and reports under 5110, without changing silent.
        SearchHistoryTask searchHistoryTask = new SearchHistoryTask(this, null, 3, 5110);
        startRequest(searchHistoryTask);

    }

    public final void fetchProductsByTerm(String s)
    {
        this.silent = true;
        // The term is wrapped in a one-element array because SearchHistoryTask takes an array of
        // arguments; results come back under 5108.
        String as[] = {s};
        SearchHistoryTask searchhistorytask = new SearchHistoryTask(this, as, 1, 5108);
        startRequest(searchhistorytask);

    }
    public final void fetchWithFlag(boolean flag)
    {
        // The caller decides whether this run is silent; results come back under 5109.
        this.silent = flag;
        SearchHistoryTask searchhistorytask = new SearchHistoryTask(this, null, 0, 5109);
        startRequest(searchhistorytask);

    }
}
