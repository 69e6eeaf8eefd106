/*
 * Renders category-part rows. Each row is indented by its model's indent value and titled with the
 * category name parsed as HTML, or with the category order when the name is null or empty. Enabled
 * rows are bold, show an arrow and are never checked. Disabled rows are plain, and the constructor
 * flag decides whether they show a check and the selected background. When the flag is set, a row
 * is checked when its category count is null or empty. When it is not set, a row is checked when
 * its category title matches the session checkout's selected parent id, ignoring case. Rows are
 * recycled through a CategoryPartHolder tag.
 */
package com.lordenor.jcw.refine.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.refine.model.CategoryPartModel;

import java.util.ArrayList;

/**
 * For Category Part screen
 * 
 * 
 */
public class CategoryPartAdapter extends BaseAdapter {
	private Context context;

	/** The categorypart items. */
	private ArrayList<CategoryPartModel> items = null;

	/** The Constant LOG_TAG. */
	public static final String LOG_TAG = "JCWApp:"
			+ CategoryPartAdapter.class.getSimpleName();
	/**
	 * Chooses which of the two rules marks disabled rows as checked; it is set only in the
	 * constructor.
	 */
	private boolean selected = false;

	/**
	 * Instantiates a new category part adapter.
	 * 
	 * @param aCrumbs
	 *            the category part items
	 * @param context
	 *            the context
	 * @param selectedRadio
	 *            whether items without a category count are checked
	 */
	public CategoryPartAdapter(ArrayList<CategoryPartModel> aCrumbs,
			Context context, boolean selectedRadio) {
		this.items = aCrumbs;
		this.context = context;
		this.selected = selectedRadio;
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
		CategoryPartHolder holder = null;
		View view = convertView;

		if (null == view) {
			view = LayoutInflater.from(context).inflate(
					R.layout.catpart_child_item, null);
			holder = new CategoryPartHolder();
			holder.title = (TextView) view.findViewById(R.id.sub_catpart_text);
			holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_downIV);
			holder.layoutContainer = (LinearLayout) view
					.findViewById(R.id.categoryLL);
			holder.checkIcon = (ImageView) view.findViewById(R.id.check_iv);

			view.setTag(holder);
		} else {
			holder = (CategoryPartHolder) view.getTag();
		}

		// The name falls back to the category order when empty. Either value goes through
		// Html.fromHtml, so tags and entities render as formatted text.
		String categoryName = items.get(position).getCategoryModel()
				.getCategoryName();

		if (categoryName == null || categoryName.equalsIgnoreCase("")) {
			holder.title.setText(Html.fromHtml(items.get(position)
					.getCategoryModel().getCategoryOrder()));
		} else {
			holder.title.setText(Html.fromHtml(categoryName));
		}

		// New params are built on every bind. setMargins takes pixels, so an indent value of 40
		// moves the row content 40 px to the right.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		params.setMargins(items.get(position).getIndentValue(), 0, 0, 0);
		holder.layoutContainer.setLayoutParams(params);
		
		AppLog.debug("categoryrefineadapter", ":"+items.get(position).getCategoryModel().getCategoryOrder());
		holder.title.setTextColor(context.getResources()
				.getColor(R.color.Black));

		// The check icon and background are reset before branching, so an enabled row reusing a
		// view that was a checked disabled row does not keep the tick.
		holder.checkIcon.setVisibility(View.GONE);

		view.setBackgroundResource(R.drawable.list_background_selector);

		if (items.get(position).isEnabled()) {
			holder.title.setTypeface(null, Typeface.BOLD);
			holder.arrowIcon.setVisibility(View.VISIBLE);
		} else {

			holder.title.setTypeface(null, Typeface.NORMAL);
			holder.arrowIcon.setVisibility(View.GONE);

			// This parent id is compared against each row's category title, not its name.
			String checkoutCatName = AppSession.getInstance().checkout
					.getSelectedParentId();
			String cat_count = items.get(position).getCategoryModel()
					.getCategoryCount();

			boolean checked = false;
			// Example: with the flag set, a count of "" is checked and a count of "12" is not.
			// With the flag unset, a session id of "Brakes" checks a row titled "brakes", and a
			// null or empty id checks no row.
			if (selected) {
				if (cat_count == null || cat_count.equalsIgnoreCase("")) {
					checked = true;
				} else {
					checked = false;
				}
			} else {
				if (checkoutCatName != null
						&& checkoutCatName.length() > 0
						&& checkoutCatName.equalsIgnoreCase(items.get(position)
								.getCategoryModel().getCategoryTitle())) {
					checked = true;
				} else {
					checked = false;
				}
			}

			// The selected background replaces the default one set above only for checked rows.
			if (checked) {
				holder.checkIcon.setVisibility(View.VISIBLE);
				view.setBackgroundResource(R.drawable.selectvehicle_list_bg_normal_new);
			} else {
				holder.checkIcon.setVisibility(View.GONE);
				view.setBackgroundResource(R.drawable.list_background_selector);
			}

		}

		return view;
	}

}
