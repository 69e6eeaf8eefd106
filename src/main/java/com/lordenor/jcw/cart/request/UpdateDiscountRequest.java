/*
 * Parses the discount-update response into a CartModel. onResult requires _payload; a missing one
 * throws and gives onError(2). With result.update present, the first entry of update.discount
 * fills a DiscountModel, which the CartModel carries under RESULTCODEBEAN to onSuccess. If result
 * has no update object, onSuccess still runs with a null RESULTCODEBEAN. Without result,
 * error_code goes to onFailure. That last branch is the difference from GetDiscountRequest, where
 * a missing result is an error.
 */
package com.lordenor.jcw.cart.request;

import android.os.Bundle;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lordenor.jcw.cart.model.CartModel;
import com.lordenor.jcw.cart.model.DiscountModel;
import com.lordenor.jcw.response.callback.ResponseListener;
import com.lordenor.jcw.task.RequestTask;

public final class UpdateDiscountRequest extends RequestTask
{

	public static final String TAG = "JCWApp:"
			+ GetDiscountRequest.class.getSimpleName();
	protected Bundle bundle = new Bundle();
	private final String payloadKey = "_payload";
	private final String resultKey = "result";
	private final String updateKey = "update";
	private final String errorCodeKey = "error_code";

	public UpdateDiscountRequest( final ResponseListener listener,
			final List<NameValuePair> nameValuePair, final String requestUrl )
	{
		super( listener, nameValuePair, requestUrl, 8007 );
		this.resultTask = this;

	}

	@Override
	protected final void onResult( final String data )
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = new JSONObject( data ).getJSONObject( payloadKey );
			// Checking for result splits the server's success shape from its error shape, which
			// carries error_code instead.
			if( jsonObject.has( resultKey ) )
			{
				// getJSONObject throws if result exists but is not an object, and that becomes
				// onError(2).
				JSONObject jsonResultObject = jsonObject
						.getJSONObject( resultKey );

				// optJSONObject is null both when update is missing and when it is not an object;
				// both cases take the null-result success branch.
				if( jsonResultObject.optJSONObject( updateKey ) != null )
				{
					jsonResultObject = jsonResultObject
							.optJSONObject( updateKey );

					CartModel cartData = new CartModel();
					// discount is optional. When it is missing, discountModel stays null and the
					// cart is still reported as a success.
					JSONObject discountJsonResult = jsonResultObject
	                        .optJSONObject( "discount" );

	                DiscountModel discountModel = null;
	                if( discountJsonResult != null )
	                {
	                    // names() is null for an empty discount object. The nested checks below
	                    // skip parsing in that case as well as for an empty array.
	                    JSONArray array = discountJsonResult.names();
	                    // only the first discount entry is read
	                    if( array != null )
	                        if( array.length() > 0 )
	                        {
	                            // The model is created only once a discount entry exists, so a
	                            // null discountModel means there was no discount entry.
	                            discountModel = new DiscountModel();
	                            // The entry is keyed by an id-like name, for example {"7":{...}},
	                            // and the object under "7" is read. Any later entries are ignored.
	                            discountJsonResult = discountJsonResult
	                                    .getJSONObject( array.getString( 0 ) );
	                            // Each field is read with getString. A single missing key throws,
	                            // discards the partly filled model and sends onError(2) instead of
	                            // onSuccess.
	                            discountModel.setCeilingAmount( discountJsonResult
	                                    .getString( "ceiling_amount" ) );
	                            discountModel.setCode( discountJsonResult
	                                    .getString( "code" ) );
	                            discountModel.setCouponCode( discountJsonResult
	                                    .getString( "coupon_code" ) );
	                            discountModel
	                                    .setDiscountAmount( discountJsonResult
	                                            .getString( "discount_amount" ) );
	                            discountModel
	                                    .setDiscountDetails( discountJsonResult
	                                            .getString( "discount_details" ) );
	                            discountModel.setDiscountId( discountJsonResult
	                                    .getString( "discount_id" ) );
	                            discountModel.setDiscountMode( discountJsonResult
	                                    .getString( "discount_mode" ) );
	                            discountModel.setDiscountType( discountJsonResult
	                                    .getString( "discount_type" ) );
	                            discountModel
	                                    .setItemDiscountSku( discountJsonResult
	                                            .getString( "item_discount_sku" ) );
	                            discountModel.setOrderId( discountJsonResult
	                                    .getString( "order_id" ) );
	                            discountModel.setPromoType( discountJsonResult
	                                    .getString( "promo_type" ) );
	                            discountModel
	                                    .setRemovePromocode( discountJsonResult
	                                            .getString( "remove_promocode" ) );
	                            discountModel
	                                    .setShippingDiscountAmount( discountJsonResult
	                                            .getString( "shipping_discount_amount" ) );
	                        }

	                }

					// discountModel can be null here. Receivers must handle a CartModel with no
					// discount.
					cartData.setDiscountModel( discountModel );
					bundle.putSerializable( "RESULTCODEBEAN", cartData );
					responseListener.onSuccess( bundle );
					
				}
				else
				{
					// A null RESULTCODEBEAN on success signals that result carried no update
					// object.
					bundle.putSerializable( "RESULTCODEBEAN", null );
					responseListener.onSuccess( bundle );

				}

			}
			else
			{

				// If the payload has neither result nor error_code, getString throws and the
				// listener gets onError(2).
				String error_code = jsonObject.getString( errorCodeKey );
				responseListener.onFailure(parseErrorCode(error_code));
			}

		}
		catch( JSONException e )
		{
			e.printStackTrace();
			responseListener.onError(2);
			
		}

	}

}
