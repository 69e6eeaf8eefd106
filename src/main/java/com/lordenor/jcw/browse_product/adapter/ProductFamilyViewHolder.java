package com.lordenor.jcw.browse_product.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * This class has UI elements which are present in the ListView.
 */
public class ProductFamilyViewHolder
{
	/**
	 * Filled by bindHolder and stored as the row tag. Footer rows carry no holder.
	 */
	TextView categoryNameText;
	TextView offerText;
	TextView shippingTypeText;
	TextView ratingText;
	TextView priceText;
	TextView clearanceText;
	TextView specialPriceText;
	TextView priceFromText;
	ImageView productImage;
	RatingBar ratingBar;
	LinearLayout reviewLayout;
	LinearLayout priceLayout;
}
