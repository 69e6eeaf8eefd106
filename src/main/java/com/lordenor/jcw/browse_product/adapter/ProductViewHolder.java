package com.lordenor.jcw.browse_product.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 
 * <p><b>Class Name : </b> ProductViewHolder</p>
 * <p><b>Description : </b> This class has UI elements which are present in the ListView.</p>
 * 
 *
 */
public final class ProductViewHolder 
{
	/**
	 * One holder per inflated row, stored in its tag. ProductAdapter looks up ratingBar but never
	 * sets a rating on it.
	 */
	public TextView name;
	public ImageView image;
	public RatingBar ratingBar;
	public TextView quantitySold;
	public TextView sku;
	public TextView manufacturerNumber;
	public TextView shipsText;
	public TextView price;
	public TextView specialPrice;
	public RelativeLayout rowLayout;
}
