/*
 * A Gallery that enlarges the selected cover and shrinks the one selected before it. Each new
 * selection posts a what=1 message carrying the selected view to GalleryHandler, which starts a
 * ZoomAnimation using this gallery's scaleFactor, offsetRatio and duration. The previous view is
 * handled in one of two ways: if its message is still queued, the message is dropped and the view
 * never grew; otherwise its running zoom is reversed from its current size. Selection also
 * recolours the page indicators held by HomeActivity. Fling scrolling is disabled.
 */
package com.lordenor.jcw.coverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;

import java.util.ArrayList;

public class AnimatedSizingGallery extends Gallery implements AdapterView.OnItemSelectedListener {
	
	/**
	 * The view that was last zoomed in; zoomOut acts on it.
	 */
	private View selectedView;
	/**
	 * Starts at -1 so the first selection always counts as a change of position and gets zoomed.
	 */
	public int currentPosition=-1;	
	public static boolean animationDone=false;	
	private boolean consumeArrowKeys;
	/**
	 * Holds the wrapped index, but it is written only when the incoming position was at or beyond
	 * the list size.
	 */
	public static int selectedPosition;

	/**
	 * Receives the delayed zoom-in messages whose obj is the view to enlarge.
	 */
	Handler handler=new GalleryHandler(this);
	private Context context;
	/**
	 * Read by GalleryHandler as the end scale of each zoom-in.
	 */
	float scaleFactor;	 //Zoom scale factor
	/**
	 * Fraction of the view's height by which ZoomAnimation shifts the view down while zooming.
	 */
	float offsetRatio;
	int duration;

	private ArrayList<HomeFeaturedCategoryModel> titles=null;
	public static final String TAG = "JCWApp:"+AnimatedSizingGallery.class.getSimpleName();
	
	public AnimatedSizingGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		TypedArray a=context.obtainStyledAttributes(attrs,R.styleable.AnimatedSizingGallery);

		// The scale factor is read only when one of the three density flags is set, and each flag
		// has its own default: 1.2 for 120 and 160, 1.5 for 240.
		if (BaseActivity.isDpi160) {
			AppLog.debug(TAG,"DENSITY_MEDIUM");
			scaleFactor=a.getFloat(R.styleable.AnimatedSizingGallery_scaleFactor,1.2f);
		}else if (BaseActivity.isDpi240) {
			AppLog.debug(TAG,"DENSITY_HIGH");
			scaleFactor=a.getFloat(R.styleable.AnimatedSizingGallery_scaleFactor,1.5f);
		}else if(BaseActivity.isDpi120){
			AppLog.debug(TAG,"DENSITY_SMALL");
			scaleFactor=a.getFloat(R.styleable.AnimatedSizingGallery_scaleFactor, 1.2f);
		}

		// The duration defaults to 500 ms.
		offsetRatio = a.getFloat(R.styleable.AnimatedSizingGallery_offsetRatio, 0f);
		// The offset ratio defaults to 0, which means ZoomAnimation applies no vertical shift.
		duration = a.getInteger(R.styleable.AnimatedSizingGallery_duration, 500);
		// Recycling returns the TypedArray to the framework once every attribute has been read.
		a.recycle();
		// The gallery listens to its own selection, so every selection change drives the zoom
		// logic below.
		setOnItemSelectedListener(this);
		// Selection callbacks come only when a fling settles, not for each item that passes the
		// centre.
		setCallbackDuringFling(false);
	}

	/**
	 * If a zoom-in for the current view is still queued, the message is removed and nothing is
	 * animated. Otherwise the view is dimmed back to alpha 150 and its ZoomAnimation is restarted
	 * in reverse.
	 */
	private void zoomOut()
	{
		AppLog.debug(TAG,"Zoom out:called");
		// This matches only what=1 messages whose obj is this exact view.
		if(handler.hasMessages(1, selectedView))
		{
			handler.removeCallbacksAndMessages(selectedView);
		}
		else
		{
			((ImageView)selectedView).setAlpha(150);
			// The cast relies on GalleryHandler being what set this animation.
			ZoomAnimation zoomOut= (ZoomAnimation)selectedView.getAnimation();
			if (zoomOut == null) {
				AppLog.debug(TAG,"Zoom out:animation is null");
				return;
			} else {
				AppLog.debug(TAG,"Zoom out:animation is not null");
				// freezeScale makes the animation run from the scale reached so far back down to
				// 1. Restarting it then plays that shrink.
				zoomOut.freezeScale();
				selectedView.startAnimation(zoomOut);
			}
		}
	}

	/**
	 * Returning false replaces Gallery's fling scrolling with nothing. Drag scrolling through
	 * onScroll still works.
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) 
	{
		return false;
	}	

	 /**
	  * Each change of position zooms out the old view, queues a zoom-in for the new one and
	  * highlights the matching indicator.
	  */
	 @Override
	 public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
	 {
		 AppLog.debug(TAG,"onItemSelected"+position);
		  // Adapter positions run almost without limit, so they are folded into range. With 3
		  // titles, position 7 becomes 1.
		  if(position>=titles.size())
		  {
			  position=position%titles.size();
			  selectedPosition=position;
		  }
		  // Re-selecting the same position keeps the current zoom instead of shrinking and
		  // regrowing it.
		  if(selectedView!= null && currentPosition!=position)
		  {
			  zoomOut();
		  }

		  selectedView=v;	
		  if(currentPosition!=position)
		  {			 
			  handler.removeMessages(2);
			  currentPosition=position;
			  // With zero delay the zoom still runs on a later pass of the looper, not inside this
			  // callback.
			  final int duration=0;
			  // Clears any earlier queued message for the same view, so at most one zoom-in is
			  // pending for it.
			  handler.removeCallbacksAndMessages(selectedView);
			  Message msg=Message.obtain(handler,1,selectedView);
			  handler.sendMessageDelayed(msg,duration);
			  AppLog.debug(TAG,"onItemSelected called mTitleArr[position]="+titles.get(position).toString());
		  }
		  // Every indicator up to the real item count is reset to light gray, then the selected
		  // one is darkened. This requires indicatorViews to hold at least getSize() entries.
		  int size = ((GalleryAdapter)this.getAdapter()).getSize();
		  for(int i=0;i<size;i++)
		  {
			  HomeActivity.indicatorViews[i].setTextColor(context.getResources().getColor(R.color.Light_Gray));
		  }
		  HomeActivity.indicatorViews[position].setTextColor(context.getResources().getColor(R.color.Gray));
	 }
	 
    /**
     * Clearing selectedView after the zoom-out stops a later selection from shrinking the same
     * view again.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) 
    {   	        
		if(selectedView!= null)
		{
			AppLog.debug(TAG,"onNothingSelected:called");
			zoomOut();
			selectedView=null;
		} 
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // Consumes left and right arrow keys when consumeArrowKeys is set.
            return consumeArrowKeys || super.onKeyDown(keyCode, event);
        }
        // Other keys fall through to Gallery's own handling.
        return super.onKeyDown(keyCode, event);
    }	    
}
