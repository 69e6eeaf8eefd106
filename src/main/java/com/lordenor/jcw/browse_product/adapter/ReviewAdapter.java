/*
 * Shows customer reviews, one row per ReviewBean: title, reviewer, submission time, review text,
 * pros, cons and a star rating. New rows cache their views in a ReviewViewHolder stored as the
 * tag. Pros and cons get a bold label through boldLabel, and the star value comes from the first
 * sub-rating that is present.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.ReviewBean;

import java.util.ArrayList;

/**
 * 
 * <p><b>Class Name : </b> ReviewAdapter</p>
 * <p><b>Description : </b> This is class for handling review of customer in customer review activity.</p>
 * 
 *
 */
public final class ReviewAdapter extends BaseAdapter 
{
	private Context context;
	private ArrayList<ReviewBean> reviews;
	public ReviewAdapter(Context mContext, ArrayList<ReviewBean> reviews) {
		super();
		this.context = mContext;
		this.reviews = reviews;
	}

	@Override
	public final int getCount() 
	{
		// One row per review, taken from the list passed to the constructor.
		return reviews.size();
	}
	
	@Override
	public final Object getItem(int position) 
	{
		return position;
	}

	@Override
	public final long getItemId(int position) 
	{
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View rowView = convertView;
		ReviewViewHolder holder = null;
		if( rowView == null )
		{
			LayoutInflater li = LayoutInflater.from( context );
			rowView = li.inflate( R.layout.activity_customer_review_row, null );
			holder = new ReviewViewHolder( );
			
			holder.title 	= (TextView) rowView.findViewById( R.id.mTitleTV );
			holder.ratingBar= (RatingBar) rowView.findViewById( R.id.mCustomerRatingBar );
			holder.reviewerName	= (TextView) rowView.findViewById( R.id.mReviewNameTV );
			holder.date	= (TextView) rowView.findViewById( R.id.mDateTV );
			holder.pros	= (TextView) rowView.findViewById( R.id.mProsTV );
			holder.cons	= (TextView) rowView.findViewById( R.id.mConsTV );
			holder.reviewText = (TextView) rowView.findViewById( R.id.mCusomerReviewTV );
			
			rowView.setTag( holder );
		}
		else
		{
			holder = (ReviewViewHolder) rowView.getTag( );
		}
		
		holder.title.setText( reviews.get( position ).getTitle( ) );
		holder.reviewerName.setText( reviews.get( position ).getDisplayName( ) );
		// The submission time is shown as received, without formatting.
		holder.date.setText( reviews.get( position ).getSubmissionTime( ) );
		
		// Empty review text shows "NA"; the text must not be null.
		if( reviews.get( position ).getReviewText( ).equalsIgnoreCase( "" ) )
		{
			holder.reviewText.setText( "NA" );
		}
		else
			holder.reviewText.setText( reviews.get( position ).getReviewText( ) );
		
		// Pros of length 0 or 1 show "NA". Longer ones become "PROS:" plus the text, with "PROS"
		// in bold. Pros must not be null.
		if( reviews.get( position ).getPros( ).length( ) > 1 )
		{
			String prosString   = "PROS:" + reviews.get( position ).getPros( );
			
			holder.pros.setVisibility( View.VISIBLE );
			
			SpannableStringBuilder spannableBuilder = ReviewAdapter.boldLabel(prosString);
			
			holder.pros.setText( spannableBuilder );
		}
		else
		{
			holder.pros.setText( "NA" );
		}
		
		// Cons follow the same rule, with the "CONS:" label.
		if( reviews.get( position ).getCons( ).length( ) > 1 )
		{
			String conString   = "CONS:" + reviews.get( position ).getCons( );
			
			holder.cons.setVisibility( View.VISIBLE );
			
			SpannableStringBuilder spannableBuilder = ReviewAdapter.boldLabel(conString);
			
			holder.cons.setText( spannableBuilder );
		}
		else
		{
			holder.cons.setText( "NA" );
		}
		
		// Starts at 0, which the bar shows when no sub-rating is present.
		Double avgRating = new Double(0);
		// The else-if chain takes only the first non-empty rating, in the order features, quality
		// of construction, appearance, ease of use or installation. Despite the +=, at most one
		// value is added to 0, so an empty features rating and a quality rating of "4" give 4.0.
		if( reviews.get( position ).getFeatures() != null &&
			reviews.get( position ).getFeatures( ).getRating( ) != null && 
			!reviews.get( position ).getFeatures().getRating( ).equalsIgnoreCase( "" ) )
		{
			avgRating = Double.parseDouble( reviews.get( position ).getFeatures().getRating( ) );
		}
		else if( reviews.get( position ).getQualityConstruction( ) != null && 
				 reviews.get( position ).getQualityConstruction().getRating( ) != null && 
				 !reviews.get( position ).getQualityConstruction().getRating( ).equalsIgnoreCase( "" ) )
		{
			avgRating += Double.parseDouble( reviews.get( position ).getQualityConstruction( ).getRating( ) );
			
		}
		else if( reviews.get( position ).getAppearance() != null && 
				 reviews.get( position ).getAppearance( ).getRating( ) != null && 
				 !reviews.get( position ).getAppearance().getRating( ).equalsIgnoreCase( "" ) )
		{
			avgRating += Double.parseDouble( reviews.get( position ).getAppearance( ).getRating( ) );
			
		}
		else if( reviews.get( position ).getEaseOfUseInstallation( ) != null && 
				 reviews.get( position ).getEaseOfUseInstallation().getRating( ) != null && 
				 !reviews.get( position ).getEaseOfUseInstallation().getRating( ).equalsIgnoreCase( "" ) )
		{
			avgRating += Double.parseDouble( reviews.get( position ).getEaseOfUseInstallation( ).getRating( ) );
			
		}
		
		holder.ratingBar.setRating( avgRating.floatValue( ) );
		
		return rowView;
	}
	  
	
	/** Makes the label before the first colon bold. */
	private static SpannableStringBuilder boldLabel(String name)
	{
		// The label ends at the first colon. For "PROS:Fast" the index is 4 and the rest, ":Fast",
		// has length 5, so the span covers 0 to 9-5=4 and bolds "PROS" but not the colon. The
		// input must contain a colon.
		int firstColonIndex=name.indexOf(':');
		SpannableStringBuilder spannable=new SpannableStringBuilder(name);
		String ss1=name.substring(firstColonIndex);
		StyleSpan boldSpan=new StyleSpan(Typeface.BOLD);
		// EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to text inserted at either end of the
		// span.
		spannable.setSpan(boldSpan, 0, name.length()-ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
	
}
