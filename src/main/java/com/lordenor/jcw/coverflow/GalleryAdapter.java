/*
 * Adapter that presents the featured items as an endless ring. Whenever the list is not empty, it
 * reports Integer.MAX_VALUE items and maps each position back into the list with a modulo. Each
 * item is shown in an ImageView sized and padded for the current density flag. The view shows the
 * item's bitmap, or a loading drawable while the bitmap is null. Every view is drawn at alpha 150;
 * GalleryHandler raises the zoomed item to full opacity.
 */
package com.lordenor.jcw.coverflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;

import java.util.ArrayList;

public final class GalleryAdapter extends BaseAdapter
{
	    private Context context;

		private ArrayList<HomeFeaturedCategoryModel> items = new ArrayList<HomeFeaturedCategoryModel>();


		/**
		 * Returns the real item count, which AnimatedSizingGallery uses to size the indicator
		 * loop.
		 */
		public final int getSize()
		{
			return items.size();
		}

		/**
		 * 0x7fffffff is Integer.MAX_VALUE. It lets the gallery keep scrolling, and any of those
		 * positions still maps to a real item.
		 */
		public final int getCount() {
			if(items.size()>0)
				return 0x7fffffff;
			else
				return 0;
		}

		/**
		 * Returns the wrapped index, boxed as an Integer, not the model object.
		 */
		public final Object getItem(int position)
		{
			if(position>=items.size())
				position = position%items.size();
			return position;
		}

		/**
		 * The size check avoids a modulo by zero, so an empty list yields the raw position.
		 */
		public final long getItemId(int position) 
		{
			if(items.size()>0)
			{
				if(position>=items.size())
					position = position%items.size();
			}
			return position;
		}

		public final View getView(int position, View convertView, ViewGroup parent)
		{
			
			ImageView imageview;
			// Only newly created views get density-specific size and padding. A recycled view
			// keeps what it was given, and with no density flag set no layout params are applied.
			if(convertView==null)
			{
				imageview = new ImageView(context);
				if (BaseActivity.isDpi120) 
				{
					imageview.setLayoutParams(new Gallery.LayoutParams(120, 110));
					imageview.setPadding(20, 20, 20, 20);
				} else if (BaseActivity.isDpi160) 
				{
					imageview.setLayoutParams(new Gallery.LayoutParams(150, 160));
					imageview.setPadding(30, 30, 30, 30);
				} else if(BaseActivity.isDpi240)
				{
					AppLog.debug("CoverDensity","High");
					imageview.setLayoutParams(new Gallery.LayoutParams(200, 180));
					imageview.setPadding(20, 20, 20, 20);
				}

			}
			else
			{
				imageview = (ImageView) convertView;
			}

			// With 4 items, position 10 maps to index 2.
			if(position>=items.size())
				position = position%items.size();

			if(items.get(position).getBitmap()!=null)
			{
				imageview.setImageBitmap(items.get(position).getBitmap());
			}
			else
			{
				imageview.setImageResource(R.drawable.img_loading);
			}
			// Resetting to alpha 150 makes a recycled view that had been zoomed appear dimmed
			// again.
			imageview.setAlpha(150);

		return imageview;
		}
}
