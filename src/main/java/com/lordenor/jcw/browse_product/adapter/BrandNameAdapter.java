/*
 * Lists BrandDetailsBean titles, reusing the brand_row layout of the letter list but hiding its
 * count column. Each row's two text views are cached in a BrandNameViewHolder kept as the view
 * tag, so recycled rows skip the lookups.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.BrandDetailsBean;

import java.util.ArrayList;

/**
 * 
 * <p><b>Class Name : </b> BrandNameAdapter</p>
 * <p><b>Description : </b> This input Source class for brand list view.</p>
 * 
 *
 */
public final class BrandNameAdapter extends BaseAdapter 
{
	private ArrayList<BrandDetailsBean> brands;
	private Context context;

	public BrandNameAdapter(Context ctx, ArrayList<BrandDetailsBean>   list1) 
	{
		context = ctx;
		this.brands = list1;

	}

	@Override
	public final int getCount() 
	{
		return brands.size();
	}

	@Override
	public final Object getItem(int position) 
	{
		// Returns the position rather than the bean, so callers that need the bean must index
		// their own list.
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
		BrandNameViewHolder holder = null;
		if (rowView == null) 
		{
			LayoutInflater li = LayoutInflater.from(context);
			rowView = li.inflate(R.layout.brand_row, null);
			holder = new BrandNameViewHolder(this);

			holder.brandName = (TextView) rowView.findViewById(R.id.brand_tv);
			holder.totalCount = (TextView) rowView.findViewById(R.id.brand_total_count_tv);

			rowView.setTag(holder);
		}
		else 
		{
			holder = (BrandNameViewHolder) rowView.getTag();
		}

		// Hidden on every bind, not just when the row is inflated, so a reused row never shows the
		// count column.
		holder.totalCount.setVisibility(View.GONE);

		holder.brandName.setText(brands.get(position).getBrandTitle());

		return rowView;
	}
}
