/*
 * Lists sort options as rows showing their label, a tick on the chosen option, and a divider under
 * every row except the last. The ticked row comes from the sort model in the shared AppSession
 * checkout. If that model exists and has a non-empty label, the row whose label matches it,
 * ignoring case, is ticked. Otherwise the first row is ticked by default. Rows are recycled
 * through a CategoryHolder stored in each view's tag.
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
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.refine.model.SortOptionsModel;

import java.util.ArrayList;

/**
 * Adapter for the list of sort options.
 * 
 * 
 */
public class CategoryAdapter extends BaseAdapter {

	private static final String LOG_TAG = "JCWApp:"
			+ CategoryAdapter.class.getSimpleName();

	private Activity activity = null;
	/**
	 * Held by reference and read on every bind; it must not be null.
	 */
	private ArrayList<SortOptionsModel> items = null;

	/**
	 * The CategoryAdapter used in a ListView
	 * 
	 * The accepting parameters are: items : The datalist for ListView
	 * activity : The ListView's parent Activity
	 * 
	 * @param items
	 *            ArrayList
	 * @param activity
	 */
	public CategoryAdapter(final ArrayList<SortOptionsModel> items,
			final Activity activity) {
		this.activity = activity;
		this.items = items;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int item) {
		return item;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A new row is inflated only when nothing is recycled; otherwise the cached holder is
		// reused.
		View view = convertView;
		CategoryHolder holder = null;
		if (null == view) {

			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_categories_row, null);
			holder = new CategoryHolder();
			holder.title = (TextView) view.findViewById(R.id.garage_row_tv);
			holder.tickIcon = (ImageView) view.findViewById(R.id.arrow_iv);
			holder.lineView = view.findViewById(R.id.hzt_line);
			view.setTag(holder);
		} else {
			holder = (CategoryHolder) view.getTag();
		}

		holder.title.setText(items.get(position).getSortLabel());
		// setTextSize(float) takes sp units, so 16 scales with the user's font-size setting.
		holder.title.setTextSize(16.0f);

		// Tick the selected sort option, or the first one when none is selected
		boolean chekout = false;
		// Example: with a session label of "Price Low" and items ["Relevance", "price low"], only
		// row 1 is ticked. With a null model or an empty label, row 0 is ticked.
		if (null != AppSession.getInstance().checkout.getSortModel()
				&& !AppSession.getInstance().checkout.getSortModel().getSortLabel().equalsIgnoreCase("")) {
			if (null != AppSession.getInstance().checkout.getSortModel()
					&& AppSession.getInstance().checkout.getSortModel().getSortLabel()
							.equalsIgnoreCase(items.get(position).getSortLabel())) {
				chekout = true;

			} else {
				chekout = false;
			}
		} else if (position == 0) {
			chekout = true;
		}
		// Both branches set the tick's visibility so a recycled row never keeps a stale tick.
		if (chekout) {
			holder.tickIcon.setBackgroundResource(R.drawable.icon_tick);
			holder.tickIcon.setVisibility(View.VISIBLE);
		} else {
			holder.tickIcon.setVisibility(View.GONE);
		}
		// With three items, rows 0 and 1 show the divider and row 2 hides it.
		if (position == items.size() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		return view;
	}

}
