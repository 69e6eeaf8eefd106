/*
 * Reads the site promo message reply: the constructor fixes the JSON key names and registers the
 * task with RequestTask, and onResult walks _payload, then result, then getSitePromoMessage. When
 * getSitePromoMessage is an object, its value object's eight promo fields are copied as strings
 * into a SitePromoMessageModel and sent to onSuccess under RESULTCODEBEAN. A non-object promo node
 * is sent through parseErrorCode to onResponse. A missing or non-object result, or any JSON error,
 * ends in onFailure(2).
 */
package com.lordenor.jcw.home.tasks;

import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.home.model.SitePromoMessageModel;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

/**
 * Used for getting the site promo message.
 *
 */
public class SitePromoTask extends RequestTask
{
	public static final String TAG = "JCWApp:" + SitePromoTask.class.getSimpleName();
	/**
	 * Created once in the constructor and reused by every onResult call.
	 */
	protected Bundle bundle;
	
	private final String payloadKey;
	private final String resultKey;
	private final String sitePromoKey;
	private final String valueKey;
	
	private final String promoAmountKey;
	private final String promoBannerKey;
	private final String promoCodeKey;
	private final String promoDiscountKey;
	
	private final String promoEndDateKey;
	private final String promoFsBadgeKey;
	private final String promoMessageKey;
	private final String promoQualifierKey;
	
	public SitePromoTask(ResponseListener requestReceiverDataListener, List<NameValuePair> nameValuePairs, String url)
	{
		super(requestReceiverDataListener, nameValuePairs, url, 4001);
		
		bundle = new Bundle();
		payloadKey = "_payload";
		resultKey = "result";
		sitePromoKey = "getSitePromoMessage";
		valueKey = "value";
		
		promoAmountKey = "promo_amount";
		promoBannerKey = "promo_banner";
		promoCodeKey = "promo_code";
		promoDiscountKey = "promo_discount";
		
		promoEndDateKey = "promo_end_date";
		promoFsBadgeKey = "promo_fsBadge";
		promoMessageKey = "promo_message";
		promoQualifierKey = "promo_qualifier";
		
		resultTask = this;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.lordenor.jcw.task.RequestTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String result)
	{
		try
		{
			/**
			 * Parsing the JSON data
			 */
			JSONObject sitePromoMessageListObject = new JSONObject(result);
			JSONObject sitePromoMessagePayloadObject = sitePromoMessageListObject.getJSONObject(payloadKey);
			// result is read with optJSONObject, so a missing or non-object result reaches
			// onFailure(2) through the outer else rather than through an exception.
			JSONObject sitePromoMessageResultObject = sitePromoMessagePayloadObject.optJSONObject(resultKey);
			
			if (sitePromoMessageResultObject != null)
			{
				// A getSitePromoMessage value that is not an object is treated as an error code
				// string in the else branch.
				JSONObject getSitePromoMessageObject = sitePromoMessageResultObject.optJSONObject(sitePromoKey);
				if (getSitePromoMessageObject != null)
				{
					SitePromoMessageModel sitePromoMessage = new SitePromoMessageModel();
					// value itself must be an object or getJSONObject throws. Every promo field is
					// optional and becomes "" when absent, so a value of {} still yields a model
					// of empty strings.
					JSONObject sitePromoMessageJsonObjectData = getSitePromoMessageObject.getJSONObject(valueKey);
					
					sitePromoMessage.setPromoAmount(sitePromoMessageJsonObjectData.optString(promoAmountKey));
					sitePromoMessage.setPromoBanner(sitePromoMessageJsonObjectData.optString(promoBannerKey));
					sitePromoMessage.setPromoCode(sitePromoMessageJsonObjectData.optString(promoCodeKey));
					sitePromoMessage.setPromoDiscount(sitePromoMessageJsonObjectData.optString(promoDiscountKey));
					sitePromoMessage.setPromoEndDate(sitePromoMessageJsonObjectData.optString(promoEndDateKey));
					sitePromoMessage.setPromoFsBadge(sitePromoMessageJsonObjectData.optString(promoFsBadgeKey));
					sitePromoMessage.setPromoMessage(sitePromoMessageJsonObjectData.optString(promoMessageKey));
					sitePromoMessage.setPromoQualifier(sitePromoMessageJsonObjectData.optString(promoQualifierKey));
					bundle.putSerializable("RESULTCODEBEAN", sitePromoMessage);
					listener.onSuccess(bundle);
				} else
				{
					// If getSitePromoMessage is absent, getString throws and the catch sends
					// onFailure(2).
					String resultCode = sitePromoMessageResultObject.getString(sitePromoKey);
					listener.onResponse(parseErrorCode(resultCode));
				}
			} else
			{
				listener.onFailure(2);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
			AppLog.e(TAG, e.toString());
			listener.onFailure(2);
		}
	}
}
