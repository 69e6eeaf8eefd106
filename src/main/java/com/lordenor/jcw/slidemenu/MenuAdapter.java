/*
 * Binds MenuItem2 rows into slide_menu_row views for the slide menu. Header rows get white text on
 * a gray background; other rows get dark blue text with a selector background. Rows whose title
 * matches one of the two app names show a free button wired to AutoAppLaunchListener. The sign-in
 * row's text is chosen from AppSession's dirty flag on every bind, so notifyDataSetChanged is
 * enough to switch it between sign in and sign out.
 */
package com.lordenor.jcw.slidemenu;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;

public final class MenuAdapter extends ArrayAdapter<MenuItem2> {

	final MenuFragment fragment;

	public MenuAdapter(MenuFragment menufragment, Context context) {
		super(context, 0);
		fragment = menufragment;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.slide_menu_row, null);
		View view1 = view.findViewById(R.id.layout);
		TextView textview = (TextView) view.findViewById(R.id.row_title);
		MenuItem2 menuitem = getItem(i);
		if (menuitem.isHeader()) {
			textview.setTextColor(fragment.getResources().getColor(R.color.white));
			textview.setTypeface(Typeface.DEFAULT);
			view1.setBackgroundResource(R.drawable.menu_title_gray_bg);
		} else {
			textview.setTextColor(fragment.getResources().getColor(R.color.Dark_Blue));
			view1.setBackgroundResource(R.drawable.menu_item_selector);
		}
		textview.setText(menuitem.getTitle());
		if(menuitem.getTitle().equalsIgnoreCase(fragment.getResources().getString(R.string.auto_parts_warehouse))
				|| menuitem.getTitle().equalsIgnoreCase(fragment.getResources().getString(R.string.automd)))
		{
			view.findViewById(R.id.free_button).setVisibility(View.VISIBLE);	
			// A new listener is attached on each bind, so a recycled row's button acts on the item
			// now shown.
			view.findViewById(R.id.free_button).setOnClickListener(new AutoAppLaunchListener(this,menuitem));
		}
		else
		{
			// GONE hides the button on recycled rows that showed it for an app item.
			view.findViewById(R.id.free_button).setVisibility(View.GONE);
		}

		// Either label is matched because the stored title is fixed when the menu is built, while
		// the session can change later.
		if (menuitem.getTitle().equalsIgnoreCase(fragment.getResources().getString(R.string.sign_in))
				|| menuitem.getTitle().equalsIgnoreCase(fragment.getResources().getString(R.string.sign_out))) {			
			BaseActivity baseactivity = this.fragment.activity;
			if (!AppSession.getInstance().dirty) {
				textview.setText(R.string.sign_in);
			} else {
				textview.setText(R.string.sign_out);
			}
		}
		return view;
	}
}
