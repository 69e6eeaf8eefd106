package com.lordenor.jcw.browse_product.adapter;

import android.widget.TextView;

/**
 * 
 * <p><b>Class Name : </b> BrandViewHolder</p>
 * <p><b>Description : </b> This Class is view holder class for BrandAdapter.</p>
 * 
 *
 */
public final class BrandViewHolder 
{
	public TextView brandName;
	public TextView totalCount;
	/**
	 * Set once at construction to the adapter that created this holder.
	 */
	final BrandAdapter adapter;
	public BrandViewHolder(BrandAdapter brandAdapter) 
	{
		adapter = brandAdapter;
	}

}
