/*
 * Listener that GalleryHandler attaches to each zoom; it holds that handler, but all three
 * callbacks are empty, so animation events trigger nothing.
 */
package com.lordenor.jcw.coverflow;

import android.view.animation.Animation;

final class GalleryAnimationListener implements Animation.AnimationListener
{
	final GalleryHandler handler;
	GalleryAnimationListener(GalleryHandler galleryhandler)
	{
		super();
		handler = galleryhandler;
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}
}
