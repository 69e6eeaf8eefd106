/*
 * Parses a product's customer review response into a CustomerReviewBean with one ReviewBean per
 * review, and delivers it through the inherited bundle and state object. Unlike the other parsers
 * here, every lookup uses the opt getters, so missing or mistyped fields give empty strings or
 * absent parts rather than exceptions. A JSONException can come only from parsing the top-level
 * response text. The walk goes _payload, result, getReviewDetails, review_details, then the
 * reviews array. Each review's RatingValues object supplies up to four rating categories, each as
 * a RatingValuesBean holding Rating and RatingRange.
 */
package com.lordenor.jcw.browse_product.parsers;

import com.lordenor.jcw.browse_product.bean.CustomerReviewBean;
import com.lordenor.jcw.browse_product.bean.RatingValuesBean;
import com.lordenor.jcw.browse_product.bean.ReviewBean;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDetailsParser extends RequestTask
{
	public static final String TAG = "JCWApp:" + ReviewDetailsParser.class.getSimpleName();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String reviewDetailsMethodKey = "getReviewDetails";
	private final String reviewDetailsKey = "review_details";
	private final String displayNameKey = "DisplayName";
	private final String channelIdKey = "channel_id";
	private final String siteIdKey = "site_id";
	private final String siteKey = "site";
	private final String lastUpdateKey = "dtm_last_update";
	private final String pfCodeKey = "pf_code";
	private final String avgRatingKey = "avg_rating";
	private final String totalReviewKey = "total_review";
	private final String reviewsKey = "reviews";
	private final String reviewerLocationKey = "ReviewerLocation";
	private final String reviewerIdKey = "ReviewerID";
	private final String anonymousKey = "Anonymous";
	private final String titleKey = "Title";
	private final String reviewTextKey = "ReviewText";
	private final String prosKey = "Pros";
	private final String consKey = "Cons";
	private final String negativeFeedbacksKey = "NumNegativeFeedbacks";
	private final String positiveFeedbacksKey = "NumPositiveFeedbacks";
	private final String submissionTimeKey = "SubmissionTime";
	private final String featuredKey = "Featured";
	private final String ratingKey = "Rating";
	private final String ratingRangeKey = "RatingRange";
	private final String appearanceKey = "Appearance";
	private final String easeOfUseKey = "EaseofUse_Installation";
	private final String featuresKey = "Features";
	private final String qualityConstructionKey = "Quality_Construction";
	private final String qualityConstructionAltKey = "QualityConstruction";
	private final String ratingValuesKey = "RatingValues";

	
	/**
	 * Only a request-parameter constructor exists, so this task starts from parameters and a URL;
	 * it passes the fixed code 3010 to the base task.
	 */
	public ReviewDetailsParser(ResponseListener responseListener , List<NameValuePair> nameValuePairs, String url)
	{
		super(responseListener, nameValuePairs,url, 3010);
		resultTask = this;
	}

	@Override
	protected final void onResult(String result)
	{

		try
		{
			JSONObject productDetail = new JSONObject(result);
			JSONObject payloadJson = productDetail.optJSONObject(payloadKey);
			// Each step of the chain is null-checked, so a missing _payload or result falls
			// through to the null reviewDetailsMethodJson case instead of throwing.
			JSONObject getReviewParamResultJson = payloadJson != null ? payloadJson.optJSONObject(resultKey) : null;
			JSONObject reviewDetailsMethodJson = getReviewParamResultJson != null ? getReviewParamResultJson.optJSONObject(reviewDetailsMethodKey) : null;
			if (reviewDetailsMethodJson != null)
			{
				JSONObject reviewDetailsObj =  reviewDetailsMethodJson.optJSONObject(reviewDetailsKey);
				if (reviewDetailsObj != null)
				{
					CustomerReviewBean customerReview = new  CustomerReviewBean();
					customerReview.setChannelId(reviewDetailsObj.optString(channelIdKey));
					customerReview.setSiteId(reviewDetailsObj.optString(siteIdKey));
					customerReview.setSite(reviewDetailsObj.optString(siteKey));
					customerReview.setDtmLastUpdate(reviewDetailsObj.optString(lastUpdateKey));
					customerReview.setPfCode(reviewDetailsObj.optString(pfCodeKey));
					customerReview.setAvgRating(reviewDetailsObj.optString(avgRatingKey));
					customerReview.setTotalReview(reviewDetailsObj.optString(totalReviewKey));
					// total_review is stored as reported and is not compared with the length of
					// the reviews array.
					JSONArray reviewsJsonArray = reviewDetailsObj.optJSONArray(reviewsKey);
					// Reviews are attached only when the array exists and is non-empty; otherwise
					// setReviewBeans is not called and the bean keeps its own default.
					if (reviewsJsonArray != null && reviewsJsonArray.length() > 0)
					{
						ArrayList<ReviewBean> reviewBeans = new ArrayList<ReviewBean>();
						for (int i = 0; i < reviewsJsonArray.length(); i++)
						{
							ReviewBean review = new ReviewBean();
							JSONObject reviewJO = reviewsJsonArray.optJSONObject(i);
							// Each review field is copied as a string, including counts and flags
							// such as NumPositiveFeedbacks and Featured; absent keys give an empty
							// string.
							review.setReviewerId(reviewJO.optString(reviewerIdKey));
							review.setDisplayName(reviewJO.optString(displayNameKey));
							review.setAnonymous(reviewJO.optString(anonymousKey));
							review.setTitle(reviewJO.optString(titleKey));
							review.setReviewText(reviewJO.optString(reviewTextKey));
							review.setReviewerLocation(reviewJO.optString(reviewerLocationKey));
							review.setPros(reviewJO.optString(prosKey));
							review.setCons(reviewJO.optString(consKey));
							review.setNumPositiveFeedbacks(reviewJO.optString(positiveFeedbacksKey));
							review.setNumNegativeFeedbacks(reviewJO.optString(negativeFeedbacksKey));
							review.setSubmissionTime(reviewJO.optString(submissionTimeKey));
							review.setFeatured(reviewJO.optString(featuredKey));
							
							JSONObject ratingValuesObj = reviewJO.optJSONObject(ratingValuesKey);
							// Substituting an empty object lets the category lookups below run
							// unchanged; each then returns null and no rating bean is set.
							if (ratingValuesObj == null)
							{
								ratingValuesObj = new JSONObject();
							}
							JSONObject featuresObj = ratingValuesObj.optJSONObject(featuresKey);
							if (featuresObj != null)
							{
								RatingValuesBean ratingValues = new RatingValuesBean();
								ratingValues.setRatingRange(featuresObj.optString(ratingRangeKey));
								ratingValues.setRating(featuresObj.optString(ratingKey));
								review.setFeatures(ratingValues);
							}
							
							JSONObject appearanceObj = ratingValuesObj.optJSONObject(appearanceKey);
							if (appearanceObj != null)
							{
								RatingValuesBean ratingValues = new RatingValuesBean();
								ratingValues.setRatingRange(appearanceObj.optString(ratingRangeKey));
								ratingValues.setRating(appearanceObj.optString(ratingKey));
								review.setAppearance(ratingValues);
							}
							
							JSONObject qualityConstructionObj = ratingValuesObj.optJSONObject(qualityConstructionKey);
							
							if (qualityConstructionObj != null)
							{
								RatingValuesBean ratingValues = new RatingValuesBean();
								ratingValues.setRatingRange(qualityConstructionObj.optString(ratingRangeKey));
								ratingValues.setRating(qualityConstructionObj.optString(ratingKey));
								review.setQualityConstruction(ratingValues);
							}
							
							// Both Quality_Construction and QualityConstruction feed
							// setQualityConstruction. When a review carries both, this later one
							// replaces the earlier value, and when it carries neither, the field
							// stays unset.
							JSONObject qualityConstructionObj1 = ratingValuesObj.optJSONObject(qualityConstructionAltKey);
							
							if (qualityConstructionObj1 != null)
							{
								RatingValuesBean ratingValues = new RatingValuesBean();
								ratingValues.setRatingRange(qualityConstructionObj1.optString(ratingRangeKey));
								ratingValues.setRating(qualityConstructionObj1.optString(ratingKey));
								review.setQualityConstruction(ratingValues);
							}
							
							JSONObject easeOfUseObj = ratingValuesObj.optJSONObject(easeOfUseKey);
							if (easeOfUseObj != null)
							{
								RatingValuesBean ratingValues = new RatingValuesBean();
								ratingValues.setRatingRange(easeOfUseObj.optString(ratingRangeKey));
								ratingValues.setRating(easeOfUseObj.optString(ratingKey));
								review.setEaseOfUseInstallation(ratingValues);
							}
							
							reviewBeans.add(review);
						}
						customerReview.setReviewBeans(reviewBeans);
					}
					// Written to the inherited bundle, which showResult delivers below.
					bundle.putSerializable("RESULTCODEBEAN", customerReview);
				}
				else
				{
					// When review_details is absent the key is still written, with a null value,
					// so the bundle contains RESULTCODEBEAN but holds no bean under it.
					bundle.putSerializable("RESULTCODEBEAN", null);
				}
			}
			else
			{
				// This path does not return, so showResult below still runs after showError(2),
				// and the bundle holds no RESULTCODEBEAN entry from this call.
				state.showError(2);
			}
			state.showResult(bundle);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.error(TAG, e.toString());
			state.showError(2);
		}
	}
}
