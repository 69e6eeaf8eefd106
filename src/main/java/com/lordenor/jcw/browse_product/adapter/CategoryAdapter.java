/*
 * Binds CategoryBean names into list rows built from activity_categories_row, one row per
 * category. A CategoryViewHolder holding the label and a divider view is created with each new row
 * and stored as its tag. Recycled rows fetch it back and only reset the text and hide the divider.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.CategoryBean;

import java.util.ArrayList;

/**
 * 
 * <p><b>Class Name : </b> CategoryAdapter</p>
 * <p><b>Description : </b> This is Custom adapter to bind data in list view.</p>
 * 
 *
 */
public final class CategoryAdapter extends BaseAdapter
{
	private ArrayList<CategoryBean> categories;
	private Context context;

	/**
	 * Takes the list before the context, the opposite order from the brand adapters.
	 */
	public CategoryAdapter( ArrayList<CategoryBean> categories,Context context ) 
	{
		this.context 	= context;
		this.categories = categories;
	}

	@Override
	public final int getCount( ) 
	{
		return categories.size( );
	}

	@Override
	public final Object getItem( int position ) 
	{
		// Returns the position, not the CategoryBean.
		return position;
	}

	@Override
	public final long getItemId( int position )
	{
		return position;
	}

	@Override
	public final View getView( int position, View convertView, ViewGroup parent )
	{
		View layoutId = convertView;
		CategoryViewHolder categoryViewHolder = null;
		if( layoutId == null )
		{
			layoutId = LayoutInflater.from( context ).inflate( R.layout.activity_categories_row, null );

			categoryViewHolder 		= new CategoryViewHolder( );
			categoryViewHolder.text = ( TextView ) layoutId.findViewById( R.id.garage_row_tv );

			categoryViewHolder.line = layoutId.findViewById( R.id.hzt_line );

			layoutId.setTag( categoryViewHolder );

		}
		else
		{
			categoryViewHolder = (CategoryViewHolder) layoutId.getTag( );
		}

		categoryViewHolder.text.setText( categories.get( position ).getName( ) );

		// The divider in the row layout is hidden for every category row.
		categoryViewHolder.line.setVisibility( View.GONE );

		return layoutId;
	}
}
