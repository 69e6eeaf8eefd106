/*
 * Turns a list of breadcrumb models into list rows, one per crumb, each showing the crumb's name.
 * getView reuses recycled rows through a BreadCrumbHolder kept as the view's tag, and styles each
 * row by where it sits: the first gets the start background, the last gets the end background plus
 * a tick icon, and every other row gets the middle background. The list is read on every call
 * rather than copied, so the host must call notifyDataSetChanged after changing it.
 */
package com.lordenor.jcw.refine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.refine.model.BreadcrumbRefinementModel;

import java.util.ArrayList;

/**
 * The Class BreadCrumbAdapter.
 */
public class BreadCrumbAdapter extends BaseAdapter {
	/**
	 * Used only as the context for inflating row layouts.
	 */
	private Activity activity = null;
	
	/** The breadcrumb items. */
	private ArrayList<BreadcrumbRefinementModel> crumbs = null;
	
	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = "JCWApp:" + BreadCrumbAdapter.class.getSimpleName();

	/**
	 * Instantiates a new bread crumb adapter.
	 * 
	 * @param aCrumbs
	 *            the a crumbs
	 * @param activity
	 *            the activity
	 */
	public BreadCrumbAdapter(ArrayList<BreadcrumbRefinementModel> aCrumbs, Activity activity) {
		this.activity = activity;
		// The list is stored as passed in, so it must not be null: getCount and getView read it
		// directly.
		this.crumbs = aCrumbs;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// One row per crumb.
		return crumbs.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int item) {
		return item;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A null convertView means a new row: it is inflated and its child views are cached once
		// in a holder. A recycled row gets its holder back from the tag instead, so findViewById
		// is not repeated on every bind.
		BreadCrumbHolder holder = null;
		View view = convertView;

		if (null == view) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.breadcrumb_item, null);
			holder = new BreadCrumbHolder();
			holder.breadCrumbText = (TextView) view
					.findViewById(R.id.breadCrumbText);
			holder.checkIcon = (ImageView) view.findViewById(R.id.check_iv);

			view.setTag(holder);
		} else {
			holder = (BreadCrumbHolder) view.getTag();
		}
		// Every branch below sets both the background and the icon visibility, because a recycled
		// row still carries the state of the position it last showed.
		holder.breadCrumbText.setText(crumbs.get(position).getBreadcrumbName());
		// The first row is checked before the last. With a single crumb, position 0 is also the
		// last, so it gets the start style and no tick. With three crumbs: 0 start, 1 middle, 2
		// end with tick.
		if (position == 0) {
			view.setBackgroundResource(R.drawable.breadcrum_start_selector);
			holder.checkIcon.setVisibility(View.GONE);
		} else if (position == crumbs.size() - 1) {
			view.setBackgroundResource(R.drawable.breadcrum_end_selector);
			holder.checkIcon.setBackgroundResource(R.drawable.icon_tick);
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			view.setBackgroundResource(R.drawable.breadcrum_mid_selector);
			holder.checkIcon.setVisibility(View.GONE);
		}
		return view;
	}

}
