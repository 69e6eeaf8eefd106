/*
 * Handler that carries out AnimatedSizingGallery's queued zoom-ins. A what=1 message whose obj is
 * an ImageView sets that view to full opacity and starts a ZoomAnimation. The animation is built
 * from the gallery's scaleFactor, offsetRatio and duration. A null obj or any other what code does
 * nothing.
 */
package com.lordenor.jcw.coverflow;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lordenor.jcw.logging.AppLog;

final class GalleryHandler extends Handler
{
	final AnimatedSizingGallery gallery;
	GalleryHandler(AnimatedSizingGallery animatedsizinggallery)
	{
		super();
		gallery = animatedsizinggallery;
	}

	@Override
	public final void dispatchMessage(Message message)
	{
		switch (message.what)
		{
		case 1:
			if(message.obj!=null)
				AppLog.debug(AnimatedSizingGallery.TAG,"msg:Not null");
			else
				AppLog.debug(AnimatedSizingGallery.TAG,"msg:null");
			ImageView imageview = (ImageView)message.obj;
			if (imageview == null)
			{
				AppLog.debug(AnimatedSizingGallery.TAG,"view:null");
				return;
			} else
			{
				AppLog.debug(AnimatedSizingGallery.TAG,"view:Not null");
				imageview.setAlpha(255);
				// The animation takes the view's width and height now, so a view that is not yet
				// laid out yields a zero pivot and no offset.
				Animation animation = new ZoomAnimation(gallery,imageview, gallery.scaleFactor,gallery.offsetRatio,gallery.duration);
				animation.setAnimationListener(new GalleryAnimationListener(this));
				imageview.startAnimation(animation);
				return;
			}
		}
	}

}
