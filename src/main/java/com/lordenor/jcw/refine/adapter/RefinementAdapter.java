/*
 * Shows plain strings as a bordered group of refinement rows. Each string is parsed as HTML and
 * shown beside a grey arrow. The background is picked by the row's place: full border when there
 * is only one row, top for the first row, bottom for the last, middle otherwise. The divider is
 * hidden on the last or lone row. Rows are recycled through a RefinementHolder tag.
 */
package com.lordenor.jcw.refine.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordenor.jcw.R;

import java.util.ArrayList;

/**
 * Adapter for the list of refinement options.
 * 
 * 
 */
public class RefinementAdapter extends BaseAdapter {

	private static final String LOG_TAG = "JCWApp:"
			+ RefinementAdapter.class.getSimpleName();

	private Activity activity = null;
	/**
	 * Read on every bind without copying; it must not be null.
	 */
	private ArrayList<String> items = null;

	/**
	 * The RefinementAdapter used in a ListView
	 * 
	 * The accepting parameters are: items : The datalist for ListView
	 * activity : The ListView's parent Activity
	 * 
	 * @param items
	 *            ArrayList
	 * @param activity
	 */
	public RefinementAdapter(final ArrayList<String> items,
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
		// Returns the raw string, before HTML parsing.
		return items.get(item);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		RefinementHolder holder = null;
		if (null == view) {

			view = LayoutInflater.from(activity).inflate(
					R.layout.refinement_item, null);
			holder = new RefinementHolder();
			holder.title = (TextView) view.findViewById(R.id.garage_row_tv);
			holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_iv);
			holder.lineView = view.findViewById(R.id.hzt_line);
			holder.topView = view.findViewById(R.id.garage_row_topview_ll);
			view.setTag(holder);
		} else {
			holder = (RefinementHolder) view.getTag();
		}

		// Html.fromHtml renders tags and entities in the string instead of showing them literally.
		holder.title.setText(Html.fromHtml(items.get(position)));

		holder.arrowIcon.setVisibility(View.VISIBLE);
		holder.arrowIcon.setImageResource(R.drawable.icon_arrow_grey);
		// The lone-row test must come first: with one item, position 0 is also the last, and that
		// row takes the full border.
		if (items.size() == 1) {
			holder.topView
					.setBackgroundResource(R.drawable.refine_all_border_selector);
			holder.lineView.setVisibility(View.GONE);

		} else {
			// Example with four rows: 0 top, 1 and 2 middle, each with a line; 3 bottom with no
			// line.
			if (position == items.size() - 1) {
				holder.topView
						.setBackgroundResource(R.drawable.refine_bottom_border_selector);
				holder.lineView.setVisibility(View.GONE);
			} else if (position == 0) {
				holder.topView
						.setBackgroundResource(R.drawable.refine_top_border_selector);
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.topView
						.setBackgroundResource(R.drawable.refine_middle_border_selector);
				holder.lineView.setVisibility(View.VISIBLE);
			}
		}

		return view;
	}

}
