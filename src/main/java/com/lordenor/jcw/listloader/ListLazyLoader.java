/*
 * Scroll listener that loads images for the visible rows of a ListView whose items give their URL
 * through getNote. When scrolling stops or a touch scroll starts, loadVisibleImages shows
 * memory-cached bitmaps at once and asks ImageLoader for the rest. Finished background loads come
 * back through displayImage, which posts to the UI thread. shutdown clears both caches and stops
 * the loader's pool.
 */
package com.lordenor.jcw.listloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lordenor.jcw.logging.AppLog;

import java.util.List;

public class ListLazyLoader implements AbsListView.OnScrollListener {

	private ListView vwList = null;
	private List<DetailsModel> vList = null;
	private ImageLoader iLoader = null;
	private int imageViewId = 0;

	private Context context=null;


	public ListLazyLoader(Context context,ListView vwList,
			List<DetailsModel> itemList, int appImageViewId) {
		this.context=context;
		this.vwList = vwList;
		this.vList = itemList;
		this.iLoader = new ImageLoader(this);
		this.imageViewId = appImageViewId;
	}

	/**
	 * Display the Bitmap to the ImageView
	 * @param bmp : Bitmap
	 * @param pos : index in the list
	 * @param imgv : ImageView Object
	 */
	
	private void displayBitmap(Bitmap bmp, int pos, ImageView imgv) {
		int iFirst = vwList.getFirstVisiblePosition();
		int iLast = vwList.getLastVisiblePosition();

		AppLog.debug("ImageLazyLoadTask","First index of list" + iFirst + " iLast:" + iLast);
		if (pos >= iFirst && pos <= iLast) {
			// loadVisibleImages passes null and the bitmap is set here on the calling thread;
			// ImageRequestTask passes a view and goes through runOnUiThread.
			if (imgv == null) {
				// Child index is position minus first visible plus header count: first visible 3,
				// one header, position 5 gives child 3.
				View vw = vwList.getChildAt(pos - iFirst
						+ vwList.getHeaderViewsCount());
				if (vw != null) {
					AppLog.verbose("ImageLazyLoadTask","position: " + (pos - iFirst) + " imageViewId" + imageViewId);

					ImageView imgv1 = (ImageView) vw.findViewById(imageViewId);

					if (bmp != null) {
						imgv1.setImageBitmap(bmp);
					}
				}
			} else {
				// The list's context must be an Activity.
				Activity activity = ((Activity) vwList.getContext());
				activity.runOnUiThread(new ImageSetRunnable(this,bmp, imgv));
			}
		}
	}

	/**
	 * Bitmap from the in-memory cache
	 * @param url
	 * @return
	 */
	public final Bitmap loadBitmap(String url) {
		return iLoader.getBitmap(url);
	}

	/**
	 * Load the visible images
	 */
	public final void loadVisibleImages() {
		int iFirst = vwList.getFirstVisiblePosition();
		int iLast = vwList.getLastVisiblePosition();

		for (int i = iFirst; i <= iLast; i++) {
			if (i < vList.size() && i >= 0) {
				DetailsModel item = vList.get(i);
				String imageUrl = item.getNote(); 
				if (imageUrl != null) {
					AppLog.info("ImageLazyLoadTask","URL: " + imageUrl);
					Bitmap bmp = iLoader.getBitmap(imageUrl);

					if (bmp != null) {
						displayBitmap(bmp, i, null);
					} else {
						if (i >= iFirst && i <= iLast) {
							View vw = vwList.getChildAt(i
									- iFirst
									+ vwList.getHeaderViewsCount());
							if (vw != null) 
							{
								AppLog.info("ImageLazyLoadTask","vw not null");
								
								ImageView imgv = (ImageView) vw
										.findViewById(imageViewId);
								// ImageLoader also shows its placeholder in the view while the
								// load runs.
								iLoader.displayImage(imageUrl, imgv, i);
							}
						}
					}
				}
			}
		}
	}

	final void displayImage(DisplayInfo info) {
		displayBitmap(info.getBitmap(), info.getPosition(), info.getView());

	}

	final Context getAppContext()
	{
		return this.context.getApplicationContext();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads start when the list comes to rest or a finger starts scrolling; a fling alone
		// queues nothing.
		if (scrollState == SCROLL_STATE_IDLE
				|| scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			loadVisibleImages();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	public final void shutdown()
	{
		iLoader.memoryCache.clear();
		iLoader.fileCache.clearCache();
		// Queued tasks still finish, but later displayImage submissions are rejected, so the
		// loader cannot load again after this.
		iLoader.executor.shutdown();
	}
}
