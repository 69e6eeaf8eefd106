/*
 * Scales a view about its centre, optionally shifting it down by a fraction of its height, and
 * holds the last frame because fillAfter is set. It records the last interpolated fraction, so
 * freezeScale can turn a half-finished zoom-in into a zoom-out. That zoom-out starts from the size
 * reached and ends at normal size.
 */
package com.lordenor.jcw.coverflow;

import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.lordenor.jcw.logging.AppLog;

final class ZoomAnimation extends Animation{

	   private float startScale= 1.0f; //Starting Zoom factor, 1 means no Zoom In/Out
	   private float endScale; //Ending Zoom factor
	   private int centerX;    //X-Axis Pivot point
	   private int centerY;    //Y-Axis Pivot point
	   final AnimatedSizingGallery gallery;
	   private float offsetY;
	   private float interpolation;

	   public ZoomAnimation(AnimatedSizingGallery animatedsizinggallery, View v,float  scaleFactor, float offsetRatio, int duration) 
	   { 
		   super();
		   gallery = animatedsizinggallery;
		   this.endScale = scaleFactor;
		   // The offset is fixed from the view's height at construction. For example, a ratio of
		   // 0.1 on a 160-pixel view gives 16 pixels.
		   this.offsetY = offsetRatio * v.getHeight();	
		   this.setDuration(duration);
		   // Without fillAfter the enlarged view would snap back to normal size as soon as the
		   // zoom ended.
		   this.setFillAfter(true);	         
		   centerX = v.getWidth()/2;	          
		   centerY = v.getHeight()/2;           
	   }

	   /**
	    * Example: start 1, end 1.5, stopped at interpolation 0.4. The new start is 1.2 and the end
	    * is 1. The offset is dropped so the shrink has no shift. The caller must start the
	    * animation again.
	    */
	   public final void freezeScale()
	   {
		   reset();
		   offsetY = 0;
		   startScale = startScale + (endScale - startScale) * interpolation;
		   endScale = 1;
	   }    


	   @Override
	   protected final void applyTransformation(float interpolation, Transformation transformation) {
		   // Stored so that freezeScale can work out the scale this frame reached.
		   this.interpolation = interpolation;
		   float scale = startScale + (endScale - startScale) * interpolation;
		   Matrix matrix = transformation.getMatrix();

		   if(offsetY != 0)
		   {
			   AppLog.debug(AnimatedSizingGallery.TAG,"Offset NOt 0");
			   // The translate and scale are both pre-applied to the transformation matrix, on top
			   // of whatever it already holds.
			   matrix.preTranslate(0, offsetY*interpolation);
		   }
		   matrix.preScale(scale, scale, centerX, centerY);
	   }       

}
