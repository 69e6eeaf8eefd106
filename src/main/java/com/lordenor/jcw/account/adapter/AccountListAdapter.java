/*
 * Supplies one list row per account name in a fixed string array, inflating a new row each time
 * and hiding the divider under the last row so the list ends without a trailing line.
 */
package com.lordenor.jcw.account.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;

public final class AccountListAdapter extends BaseAdapter {

	protected boolean enabled = false;
	private Activity activity;
	private String[] items;

	public AccountListAdapter(Activity activity, String[] arrAccNames) {
		this.activity = activity;
		this.items = arrAccNames;
	}

	@Override
	public final int getCount() {

		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the index itself rather than the account name at that index.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflates a new row on every call and does not reuse convertView, so every row starts
		// from the layout's default state.
		View vi = inflater.inflate(R.layout.activity_account_row, null);

		final TextView accountType = (TextView) vi.findViewById(R.id.mTypeTV);
		// Only the final index, items.length - 1, hides its divider; with three names, row 2 hides
		// it while rows 0 and 1 show it.
		if (position == items.length - 1) {
			((View) vi.findViewById(R.id.divider_IV))
					.setVisibility(View.GONE);
		} else {
			(vi.findViewById(R.id.divider_IV))
					.setVisibility(View.VISIBLE);

		}
		accountType.setText(items[position]);

		return vi;
	}

}
