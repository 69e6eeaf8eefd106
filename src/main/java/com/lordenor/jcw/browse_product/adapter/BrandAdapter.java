/*
 * Feeds a list view with one row per BrandBean, showing the bean's letter and its total count in
 * parentheses. Rows are inflated from brand_row once and their two text views are cached in a
 * BrandViewHolder stored as the view tag. Recycled views fetch that holder back, so only the texts
 * are reset.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.BrandBean;

import java.util.ArrayList;

/**
 * 
 * <p><b>Class Name : </b> BrandAdapter</p>
 * <p><b>Description : </b> This class binds data in list view for Brands and also setup list.</p>
 * 
 *
 */
public final class BrandAdapter extends BaseAdapter 
{
	private Context context;
	private ArrayList<BrandBean> brands;

	public BrandAdapter(Context ctx, ArrayList<BrandBean>list1) 
	{
		context = ctx;
		brands  = list1;

	}

	@Override
	public final int getCount() 
	{
		// Row count follows the list given to the constructor, which is held by reference.
		return brands.size();
	}

	@Override
	public final Object getItem(int position) 
	{
		// Returns the position itself, not the BrandBean at that position.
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
		BrandViewHolder holder = null;
		if (rowView == null) 
		{
			LayoutInflater li = LayoutInflater.from(context);
			rowView = li.inflate(R.layout.brand_row, null);
			holder = new BrandViewHolder(this);

			holder.brandName = (TextView) rowView.findViewById(R.id.brand_tv);
			holder.totalCount = (TextView) rowView.findViewById(R.id.brand_total_count_tv);

			rowView.setTag(holder);
		} 
		else 
		{
			holder = (BrandViewHolder) rowView.getTag();
		}
		// The letter is shown as the row label.
		holder.brandName.setText(brands.get(position).getLetter());
		// An empty count string shows "(0)"; otherwise a count of "12" becomes "(12)". The count
		// must not be null.
		if (!brands.get(position).getTotalCount().equalsIgnoreCase(""))
			holder.totalCount.setText("("
					+ brands.get(position).getTotalCount()
					+ ")");
		else
			holder.totalCount.setText("(0)");
		return rowView;
	}
}
