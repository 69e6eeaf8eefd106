package com.lordenor.jcw.browse_product.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 
 * <p><b>Class Name : </b> ReviewViewHolder</p>
 * <p><b>Description : </b> This class is a view holder, which handles view of customer review listview..</p>
 * 
 *
 */
public final class ReviewViewHolder
{
	/**
	 * Filled once per inflated row by ReviewAdapter and reused when the row is recycled.
	 */
	TextView title;
	RatingBar ratingBar;
	TextView reviewerName;
	TextView date;
	TextView pros;
	TextView cons;
	TextView reviewText;
}
