/*
 * Adapts a list of Products7ImageBean entries to image cells, showing each bean's bitmap or a
 * loading placeholder when it has none. The cell count is fixed from the list size at
 * construction.
 */
package com.lordenor.jcw.browse_product.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.browse_product.bean.Products7ImageBean;
import com.lordenor.jcw.logging.AppLog;

import java.util.ArrayList;
import java.util.List;

public final class Scene7ImageAdapter extends BaseAdapter {
	protected Activity activity;
	protected List<String> names;
	protected ArrayList<Products7ImageBean> items;
	/**
	 * Snapshot of items.size() taken in the constructor, so later changes to the list do not
	 * change getCount. The no-argument constructor leaves it 0, so such an adapter reports no
	 * cells.
	 */
	int count = 0;

	public Scene7ImageAdapter(ArrayList<Products7ImageBean> items, Activity cx) {
		this.activity = cx;
		this.items = items;
		names = null;
		count = this.items.size();
	}

	public Scene7ImageAdapter() {

	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int index, View rs, ViewGroup p) {
		View view = rs;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.product_scene_image, null);
		}

		ImageView image = (ImageView) view.findViewById(R.id.Scene7Image);
		// The bean's image value is stored as the view's tag, while the view shows only the bean's
		// bitmap or the placeholder.
		image.setTag(items.get(index).getImage());

		if (items.get(index).getBitmap() != null) {
			image.setImageBitmap(items.get(index).getBitmap());
		} else {
			AppLog.debug("Scene7ImageAdapter", "No Bitmap Available");
			image.setImageResource(R.drawable.icn_image_loading_small);
		}
		return view;
	}
}
