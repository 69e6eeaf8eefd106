package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding side menu library, with only the members the app
 * calls under the library's short names. It attaches itself over the
 * activity's content, holds the menu layout and shows or hides it.
 */
public class SlidingMenu extends FrameLayout {

	public SlidingMenu(Context context) {
		super(context);
		setVisibility(View.GONE);
		setClickable(true);
	}

	/** Touch mode: the stand-in opens only by its calls. */
	public void b(int touchMode) {
	}

	/** Shadow width from resources: not drawn by the stand-in. */
	public void j() {
	}

	/** Shadow drawable, shown behind the menu. */
	public void c(int drawable) {
		setBackgroundResource(drawable);
	}

	/** Offset from resources: the stand-in covers the whole content. */
	public void i() {
	}

	/** Fade degree: the stand-in does not fade. */
	public void a(float fade) {
	}

	/** Attaches the menu over the activity's content. */
	public void a(Activity activity, int slideStyle) {
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(this,
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the menu's layout. */
	public void a(int layout) {
		removeAllViews();
		LayoutInflater.from(getContext()).inflate(layout, this, true);
	}

	/** Shows the menu. */
	public void d() {
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	/** Shows the content again. */
	public void f() {
		setVisibility(View.GONE);
	}

	/** Whether the menu shows. */
	public boolean g() {
		return getVisibility() == View.VISIBLE;
	}
}
