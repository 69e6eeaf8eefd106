package com.lordenor.jcw.browse_product.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 
 * <p><b>Class Name : </b> CategoryViewHolder</p>
 * <p><b>Description : </b> This is view holder class for CategoryAdapter.</p>
 * 
 *
 */
public final class CategoryViewHolder 
{
	/**
	 * Cached row views, so getView skips findViewById on recycled rows.
	 */
	public TextView 	text;
	public View 		line;	

}
