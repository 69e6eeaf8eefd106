package com.lordenor.jcw.garage.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Handles a row animation. The show-all button has no click handler while the animation runs, and
 * click handling comes back when it ends.
 */
final class GarageAnimationListener implements Animation.AnimationListener {

	final RowAnimationListener host;

	final View view;

	GarageAnimationListener(RowAnimationListener host, View view) {
		this.host = host;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (this.host.activity.animating) {
			this.host.activity.animating = false;
		}
		this.host.activity.showAllButton.setOnClickListener(null);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		this.host.activity.showAllButton
				.setOnClickListener(this.host.activity.showAllClickListener);
		// Removal is posted, so it runs after this callback returns rather than during it.
		this.host.listLayout.post(new RemoveAnimatedViewTask(this));

		this.host.activity.listView
				.setOnItemClickListener(this.host.activity.itemClickListener);
		this.host.activity.listView.setClickable(true);

		this.host.activity.finishRequest(this.host.response);

	}

}
