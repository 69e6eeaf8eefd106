/*
 * A LinearLayout that draws its own content scaled about its center. The carousel sets the
 * starting scale when a page is created and changes it while the pager scrolls.
 */
package com.lordenor.jcw.home.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {
    private float scale = 1.0F;

    public MyLinearLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }

    public MyLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The pivot is the center: a 200x100 view at scale 0.7 draws into a 140x70 box centered at
        // (100, 50).
        canvas.scale(scale, scale, width / 2, height / 2);
        super.onDraw(canvas);
    }

    public final void setScale(float newscale) {
        scale = newscale;
        // invalidate schedules a redraw, so the new scale appears on the next frame.
        invalidate();
    }
}
