/*
 * Shows the customer reviews of one product: a count header, a rating bar for the average, and a
 * list of reviews, or a no-reviews message instead. onCreate reads the product code from the
 * pf_code intent extra and tracks the page, adding the product title when one is given. It then
 * asks ProductFamilyDetailService for getReviewDetails at the override catalog URL. For code 3010,
 * showResult uses the CustomerReviewBean's total-review text to choose which views are visible,
 * then fills the header, rating and ReviewAdapter.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.adapter.ReviewAdapter;
import com.lordenor.jcw.browse_product.bean.CustomerReviewBean;
import com.lordenor.jcw.browse_product.service.ProductFamilyDetailService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReviewActivity extends BaseActivity implements ResultView {

	private static final String logTag = "JCWApp:" + CustomerReviewActivity.class.getSimpleName();
	private ListView reviewList;
	private TextView reviewCountText;
	private RatingBar ratingBar;
	private CustomerReviewBean review;
	private final String reviewOp = "getReviewDetails";
	private final String productCodeKey = "pf_code";
	private ReviewAdapter adapter;

	public CustomerReviewActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout(R.layout.activity_cutomer_review, R.layout.title_search_cart);
		reviewCountText = (TextView) findViewById(R.id.mCutomerreviewTV);
		reviewList = (ListView) findViewById(R.id.mCustomerReviewListview);
		ratingBar = (RatingBar) findViewById(R.id.mCustomerReviewRatingBar);
		// Event map for tracking. Key 2 holds the browse string, and this map is passed as the
		// event argument while the other map is left empty.
		LinkedHashMap<Integer, String> eventDict = new LinkedHashMap<Integer, String>();
		eventDict.put(2, getString(R.string.browse));
		String prodTitle = "";
		// Without a PRDCT_TITLE extra the tracked page name is empty. With one, the title sits
		// between the reviews prefix and the end_bracket string, giving reviews + title +
		// end_bracket.
		if (getIntent().getStringExtra("PRDCT_TITLE") != null)
			prodTitle = getString(R.string.reviews) + getIntent().getStringExtra("PRDCT_TITLE") + getString(R.string.end_bracket);
		OmnitureTracker.getInstance().trackPage(prodTitle, getString(R.string.review_page), getString(R.string.product_detail_page), new LinkedHashMap<Integer, String>(), eventDict, "", "");

		String productCode = getIntent().getStringExtra(productCodeKey);
		JSONObject data = null;
		List<NameValuePair> nvps = new LinkedList<NameValuePair>();
		try {
			data = new JSONObject();
			// The product code is sent under pf_code, the same key the intent used. Catalog
			// source, catalog type and site are fixed values.
			data.put("catalogSource", "Endeca");
			data.put("catalogType", "Jcw");
			data.put("pf_code", productCode);
			data.put("site", "shop.example");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nvps.add(new BasicNameValuePair("op", reviewOp));
		nvps.add(new BasicNameValuePair("data", data.toString()));
		ProductFamilyDetailService familyService = new ProductFamilyDetailService(this);
		familyService.loadCustomerReviews(AppConfig.catalogUrlOverride, nvps);
	}

	@Override
	public void showResult(OperationalResult result) {
		switch (result.getResultCode()) {
		case 3010:
			review = (CustomerReviewBean) result.getBundle().getSerializable("RESULTCODEBEAN");
			// Reviews are shown only when a bean came back and its total, compared as text, is not
			// "0". A null bean or a total of "0" takes the else branch.
			if (review != null && !review.getTotalReview().equalsIgnoreCase("0")) {
				((LinearLayout) findViewById(R.id.mTopLayout)).setVisibility(View.VISIBLE);
				reviewList.setVisibility(View.VISIBLE);
				findViewById(R.id.mnocustomerReviewtext).setVisibility(View.GONE);
				reviewCountText.setText(getString(R.string.customer_reviews) + " (" + review.getTotalReview() + ")");
				AppLog.debug(logTag, "============" + Float.parseFloat(review.getAvgRating()));
				// The average arrives as a string and is parsed to a float, so "4.5" sets the bar
				// to 4.5. A non-numeric value would throw NumberFormatException here.
				ratingBar.setRating(Float.parseFloat(review.getAvgRating()));
				adapter = new ReviewAdapter(this, review.getReviewBeans());
				reviewList.setAdapter(adapter);
			} else {
				// Hides both the header and the list, leaving only the no-reviews text visible.
				reviewList.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.mTopLayout)).setVisibility(View.GONE);
				findViewById(R.id.mnocustomerReviewtext).setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
