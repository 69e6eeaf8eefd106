package com.lordenor.jcw.refine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.refine.model.AttributeRefineModel;
import com.lordenor.jcw.refine.model.FilterByModel;
import com.lordenor.jcw.refine.model.PFLRefineSubCategoryModel;
import com.lordenor.jcw.refine.model.PFLTopBrandModel;
import com.lordenor.jcw.refine.model.PriceRefineModel;

import java.util.ArrayList;

/**
 * Adapter for refinement rows of one refine type.
 * 
 * 
 */
public final class CategoryRowAdapter extends BaseAdapter {

	private static final String LOG_TAG = "JCWApp:"
			+ RefinementAdapter.class.getSimpleName();

	// Row type: 0 price, 1 brands, 2 filter by, 3 sub categories, 4 attribute
	private int type = -1;

	private Activity activity = null;
	private ArrayList<?> items = null;
	private String refineType;

	/**
	 * The CategoryRowAdapter used in a ListView
	 * 
	 * The accepting parameters are: arr_type : Passing to indicate the
	 * ListView item type param items : The datalist for ListView
	 * params activity : The ListView's parent Activity
	 * 
	 * @param items2
	 *            ArrayList
	 * @param arr_type
	 *            String
	 * @param activity
	 */
	public CategoryRowAdapter(final ArrayList<?> items2, final String arr_type,
			final Activity activity) {
		this.activity = activity;
		this.items = items2;
		this.refineType = arr_type;
		// refineType must not be null. Matching ignores case, and two labels map to type 3. An
		// unknown label leaves type at -1, which getView handles in its default branch, so the
		// items must then be AttributeRefineModel.
		if (refineType.equalsIgnoreCase("Price")) {
			this.type = 0;
		} else if (refineType.equalsIgnoreCase("Brands")) {
			this.type = 1;
		} else if (refineType.equalsIgnoreCase("Filter By")) {
			this.type = 2;
		} else if (arr_type.equalsIgnoreCase("Category Partname")
				|| arr_type.equalsIgnoreCase("Sub Categories")) {
			this.type = 3;
		} else if (refineType.equalsIgnoreCase("Attribute")) {
			this.type = 4;
		}
	}

	/**
	 * @return the type
	 */
	public final int getType() {
		return type;
	}

	/**
	 * @param arr_type
	 *            the refineType to set
	 */
	public final void setRefineType(final String arr_type) {
		// Only the label changes here. type keeps the value chosen in the constructor, so rows
		// render as before.
		this.refineType = arr_type;
	}

	/**
	 * Rows keep no selection state of their own; redraws them so none shows as picked.
	 */
	public final void clearSelection() {
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(final int item) {
		return item;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View view = convertView;
		CategoryRowHolder holder = null;
		// Inflates a row once and reuses it through the holder stored as its tag.
		if (null == view) {

			view = LayoutInflater.from(activity).inflate(
					R.layout.activity_categories_row, null);
			holder = new CategoryRowHolder();
			holder.title = (TextView) view.findViewById(R.id.garage_row_tv);
			view.setTag(holder);
		} else {
			holder = (CategoryRowHolder) view.getTag();
		}
		// Each case casts the items to the model class of its type. A list holding another class
		// throws ClassCastException when the row is bound.
		switch (type) {
		case 0:
			final PriceRefineModel priceRefineModel = (PriceRefineModel) items
					.get(position);
			holder.title.setText(priceRefineModel.getLabel());
			break;
		case 1:
			final PFLTopBrandModel topBrandModel = (PFLTopBrandModel) items
					.get(position);
			holder.title.setText(topBrandModel.getBrandName());
			break;
		case 2:
			final FilterByModel filterByModel = (FilterByModel) items
					.get(position);
			holder.title.setText(filterByModel.getLabel());
			break;
		case 3:
			final PFLRefineSubCategoryModel subCategoryModel = (PFLRefineSubCategoryModel) items
					.get(position);
			holder.title.setText(subCategoryModel.getCategoryName());
			break;
		default:
			// Attribute rows
			final AttributeRefineModel attrModel = (AttributeRefineModel) items
					.get(position);
			holder.title.setText(attrModel.getAttrTitle());
			break;
		}
		return view;
	}

}
