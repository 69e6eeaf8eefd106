package com.lordenor.jcw.activity.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.lordenor.jcw.logging.AppLog;

/**
 * The Class ExpandAnimation.
 */
public final class ExpandAnimation extends Animation {

    /**
     * The animated view.
     */
    private View view;
    /**
     * Boolean Field for view being visible or not.
     */
    public boolean wasVisible;

    /**
     * Boolean Finished.
     */
    public boolean finished;

    /**
     * startMargin is original margin of layout to be moved.
     */
    private int startMargin;

    /**
     * endMargin is margin of layout after move.
     */
    private int endMargin;

    /**
     * The view's layout params must be LinearLayout.LayoutParams, which are changed in place. y is
     * the pixel distance the bottom margin moves.
     */
    public ExpandAnimation(final View v, final int y, final boolean slideDown) {
        super();
        this.wasVisible = false;
        this.finished = false;
        this.setDuration(500);
        this.view = v;
        this.layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        this.wasVisible = (v.getVisibility() == View.VISIBLE);
        int bottomMargin = 0;
        // Calculate the start margin
        if (!slideDown) {
            // Example with y = 200: without slideDown the margin goes from -200 to 0, and with
            // slideDown from 0 to -200. bottomMargin is always 0 here.
            this.startMargin = -(y + bottomMargin);
            this.layoutParams.bottomMargin = -y;
            v.setLayoutParams(this.layoutParams);
            v.requestLayout();
        } else {
            this.startMargin = 0;
        }
        // Calculate how many extra pixels we need to translate
        // This is 0 if we are showing, and fully expanded height if we are
        // hiding
        AppLog.info("ExpandAnimation", "height " + (y));
        this.endMargin = this.startMargin == 0 ? 0 - (y - bottomMargin) : 0;
        // Make sure the view is visible
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Layout params of the animated view.
     */
    private LinearLayout.LayoutParams layoutParams;

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Frames before the end interpolate the margin, so at 0.5 from 0 to -200 it is -100. The
        // final frame runs once, guarded by finished. It hides the view only if it was visible
        // when the animation was built.
        if (interpolatedTime < 1.0f) {

            this.layoutParams.bottomMargin = this.startMargin
                    + (int) ((this.endMargin - this.startMargin) * interpolatedTime);
            this.view.requestLayout();
        } else if (!this.finished) {

            this.layoutParams.bottomMargin = this.endMargin;
            this.view.requestLayout();
            if (this.wasVisible)
                this.view.setVisibility(View.GONE);
            this.finished = true;
        }
    }
}
