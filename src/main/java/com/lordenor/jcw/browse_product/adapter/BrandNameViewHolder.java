package com.lordenor.jcw.browse_product.adapter;

import android.widget.TextView;

/**
 * 
 * <p><b>Class Name : </b> BrandNameViewHolder</p>
 * <p><b>Description : </b> This is view holder class for BrandNameAdapter.</p>
 * 
 *
 */
public final class BrandNameViewHolder 
{
	public TextView brandName;
	public TextView totalCount;
	/**
	 * Set once at construction to the adapter that created this holder.
	 */
	final BrandNameAdapter adapter;
	public BrandNameViewHolder(BrandNameAdapter brandNameAdapter) 
	{
		adapter = brandNameAdapter;
	}
}
