/*
 * Shows family attributes as a bordered group of rows, each with the attribute name and a grey
 * arrow. The background depends on the row's place so the rows read as one box: a lone row gets a
 * full border, the first row a top border, the last row a bottom border, and the rest a middle
 * border. The divider line is hidden on the last or lone row. Rows are recycled through a
 * FilterRefinementHolder tag.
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
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;

/**
 * Adapter for the list of family attribute refinements.
 * 
 * 
 */
public final class FilterRefinementAdapter extends BaseAdapter {

	private static final String LOG_TAG = "JCWApp:"
			+ RefinementAdapter.class.getSimpleName();

	private Activity activity = null;
	/**
	 * Read on every bind without copying; it must not be null.
	 */
	private ArrayList<FamilyAttributeModel> items = null;

	/**
	 * The FilterRefinementAdapter used in a ListView
	 * 
	 * The accepting parameters are: items : The datalist for ListView
	 * activity : The ListView's parent Activity
	 * 
	 * @param items
	 *            ArrayList
	 * @param activity
	 */
	public FilterRefinementAdapter(final ArrayList<FamilyAttributeModel> items,
			final Activity activity) {
		this.activity = activity;
		this.items = items;

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int item) {
		// Returns the model itself, so a click handler can read the attribute directly; an index
		// out of range throws.
		return items.get(item);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		FilterRefinementHolder holder = null;
		if (null == view) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.refinement_item, null);
			holder = new FilterRefinementHolder();
			holder.title = (TextView) view.findViewById(R.id.garage_row_tv);
			holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_iv);
			holder.lineView = view.findViewById(R.id.hzt_line);
			holder.topView = view.findViewById(R.id.garage_row_topview_ll);
			view.setTag(holder);
		} else {
			holder = (FilterRefinementHolder) view.getTag();
		}
		holder.title.setText(items.get(position).getAttributeName());
		// The arrow is set on every bind, so recycled rows always show it.
		holder.arrowIcon.setVisibility(View.VISIBLE);
		holder.arrowIcon.setImageResource(R.drawable.icon_arrow_grey);
		// The single-item case comes first because position 0 is then also the last position, and
		// it needs the full border rather than the bottom one.
		if (items.size() == 1) {
			holder.topView
					.setBackgroundResource(R.drawable.refine_all_border_selector);
			holder.lineView.setVisibility(View.GONE);
		} else {
			// Example with three rows: 0 gets the top border and a line, 1 the middle border and a
			// line, 2 the bottom border and no line.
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
