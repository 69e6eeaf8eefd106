/*
 * Drives the garage list's row-removal animation. When the animation starts, it blocks the
 * add-vehicle button. If the animated row is taller than the removed view, it swaps that view for
 * a freshly bound copy of the vehicle's row that slides up to the list top, and it marks
 * pendingRefresh. In every case it then scrolls the list to the top. When the animation ends, it
 * restores the add-vehicle handler and, unless pendingRefresh is set, posts a RemoveViewTask,
 * restores list clicks and repopulates the garage from the stored response.
 */
package com.lordenor.jcw.garage.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.lordenor.jcw.R;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.logging.OperationalResult;

final class RowAnimationListener implements Animation.AnimationListener {
	final GarageActivity activity;
	final View rowView;
	final View removedView;
	final RelativeLayout listLayout;
	final YmmGarageModel vehicle;
	final OperationalResult response;

	RowAnimationListener(GarageActivity activity, View rowView, View view,
	        RelativeLayout listLayout, YmmGarageModel vehicle,
	        OperationalResult response) {
		super();
		this.activity = activity;
		this.rowView = rowView;
		this.removedView = view;
		this.listLayout = listLayout;
		this.vehicle = vehicle;
		this.response = response;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.addVehicleButton
		                .setOnClickListener(activity.addVehicleClickListener);
		
		// When onAnimationStart began the replacement slide, removal, click restore and
		// repopulation are all skipped here.
		if(this.activity.pendingRefresh){
			return;
		}
		
		// Posting queues the removal on the layout's message queue, so it runs after this callback
		// returns instead of inside it.
		this.listLayout.post(new RemoveViewTask(this));
		activity.vehicleListView
		                .setOnItemClickListener(activity.itemClickListener);
		activity.vehicleListView.setClickable(true);

		// Refreshing the whole View
		activity.populateGarage(this.response);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Height is read once before any views are removed or added; both the margin and the slide
		// distance below use it.
		int actualHeight = this.rowView.getHeight();
		this.activity.addVehicleButton.setOnClickListener(null);

		// Example: a row 100 px high and a removed view 60 px high take this branch; if the
		// removed view is 100 px or more, only the scroll below runs.
		if (this.rowView.getHeight() > this.removedView.getHeight()) {
			this.removedView.getAnimation().cancel();
			this.removedView.setVisibility(View.GONE);
			this.listLayout.removeView(this.removedView);
			
			
			this.activity.pendingRefresh=true;
			
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			View row = inflater.inflate(R.layout.activity_garage_row, null);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.MATCH_PARENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The new row's top margin sits one row height above rowView; for example, top 300 and
			// height 100 give a margin of 200.
			params.setMargins(this.rowView.getLeft(),
			        this.rowView.getTop() - actualHeight, 0, 0);
			row.setLayoutParams(params);
			GarageActivity.bindVehicleRow(this.activity, this.vehicle, row);
			this.listLayout.addView(row);

			// listTop is the list top less one divider; slideDistance is the distance from the new
			// row down to it. Example: list top 50, divider 2, row top 300, height 100 give listTop
			// 48, slideDistance 152, a 152 px upward slide.
			float listTop = (float) this.activity.vehicleListView.getTop()
			        - this.activity.vehicleListView.getDividerHeight();
			float slideDistance = (float) this.rowView.getTop() - actualHeight - listTop;
			TranslateAnimation translateAnimation = new TranslateAnimation(
			        0.0F, 0.0F, 0.0F, -slideDistance);
			translateAnimation
			                .setDuration(this.activity.animationDuration);
			// Fill-before applies the start position to the row before the slide begins.
			translateAnimation.setFillBefore(true);
			

			translateAnimation
			.setAnimationListener(new GarageAnimationListener(this,row));
			row.startAnimation(translateAnimation);
		}
		
		// Runs whether or not the replacement row was added.
		this.activity.vehicleListView.smoothScrollToPosition(0);
	}
}
