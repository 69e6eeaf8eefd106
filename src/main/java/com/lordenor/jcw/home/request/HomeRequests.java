/*
 * Starts the home screen's featured-category, promotion and brand tasks. Every result, whatever
 * its code, goes straight to the ResultView given at construction. Only the featured-category
 * request runs with silent false; the other two set it to true. silent is one field shared by all
 * three calls, so each call overwrites the value set by the one before.
 */
package com.lordenor.jcw.home.request;

import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.response.ResponseHandler;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.home.tasks.FeaturedCategoriesTask;
import com.lordenor.jcw.home.tasks.SitePromoTask;
import com.lordenor.jcw.home.tasks.TopBrandsTask;

import java.util.List;

import org.apache.http.NameValuePair;

public class HomeRequests extends ResponseHandler {

    public static final String TAG = "ShopApp:" + HomeRequests.class.getSimpleName();

    /**
     * The same object is passed to super, and kept here so handleResult can call it directly.
     */
    private ResultView callback = null;

    public HomeRequests(ResultView resultView) {
        super(resultView);
        this.callback = resultView;
    }

    public final void fetchFeaturedCategory(String s, List<NameValuePair> list) {

        AppLog.log(TAG, "getHomeFeaturedCategory");
        // Unlike the promotion and brand requests, this one is not silent.
        this.silent = false;
        startRequest(new FeaturedCategoriesTask(this, list, s));

    }

    public final void fetchPromotion(String s, List<NameValuePair> list) {

        AppLog.log(TAG, "getHomePromotion");
        this.silent = true;
        startRequest(new SitePromoTask(this, list, s));

    }

    public final void fetchBrands(String s, List<NameValuePair> list) {

        AppLog.log(TAG, "getHomeBrands");
        this.silent = true;
        startRequest(new TopBrandsTask(this, list, s));

    }

    @Override
    protected final void handleResult(OperationalResult operationalResult) {

        // Replaces the base handling entirely; no result reaches ResponseHandler.handleResult.
        callback.showResult(operationalResult);

    }
}
