/*
 * Renders a mixed list of type-ahead suggestions and section headers, choosing the row layout for
 * each item by isSectionHeader and reading the item from the same list passed to ArrayAdapter.
 */
package com.lordenor.jcw.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.home.activity.Toggleable;
import com.lordenor.jcw.home.model.TypeAheadBean;
import com.lordenor.jcw.home.model.TypeAheadSectionBean;

import java.util.ArrayList;

/** 
 * List view Adapter is use to show type ahead suggestion list item view
 * */
public final class TypeAheadAdapter extends ArrayAdapter<Toggleable> {

	/*
	 * holds all list items
	 */
	private ArrayList<Toggleable> items;
	/*
	 * holds the context
	 */
	protected Context context;

/**
 * constructor of Type Ahead Adapter
 *@param context Context
 *@param items ArrayList<Toggleable>
 */
	public TypeAheadAdapter(Context context, ArrayList<Toggleable> items) {
		// Passes 0 as the resource id because getView inflates its own layouts.
		super(context, 0, items);
		this.context = context;
		this.items = items;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every non-null item, so convertView is returned unchanged
		// only when the item is null.
		View view = convertView;
		LayoutInflater layoutIncfliter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Toggleable toggleItem = items.get(position);
		if (toggleItem != null) {

			// Section headers must be TypeAheadSectionBean; all others must be TypeAheadBean, or
			// the casts throw.
			if (toggleItem.isSectionHeader()) {
				TypeAheadSectionBean section = (TypeAheadSectionBean) toggleItem;
				view = layoutIncfliter.inflate(R.layout.type_a_head_section,
						null);
				// Headers get no click or long-click handling, so tapping them does nothing.
				view.setOnClickListener(null);
				view.setOnLongClickListener(null);
				view.setLongClickable(false);
				TextView sectionView = (TextView) view
						.findViewById(R.id.list_item_section_text);
				LinearLayout mBll=(LinearLayout) view.findViewById(R.id.mBg);
				// A header is shown only when the list holds more than one item; when the header
				// is alone, its background and text are hidden.
				if (items.size() > 1) {
					mBll.setVisibility(View.VISIBLE);
					sectionView.setVisibility(View.VISIBLE);
					sectionView.setText(section.getSectionName());
				}else{
					mBll.setVisibility(View.GONE);
					sectionView.setVisibility(View.GONE);
				}
			} else {

				TypeAheadBean typeAhead = (TypeAheadBean) toggleItem;
				view = layoutIncfliter.inflate(R.layout.typeahead, null);

				TextView typeAheadTv = (TextView) view
						.findViewById(R.id.textview);
				// Text is set only if the layout has the text view; getValue must be non-null or
				// toString throws.
				if (typeAheadTv != null) {
					typeAheadTv.setText((typeAhead.getValue().toString()));
				}
			}
		}
		return view;
	}

}
