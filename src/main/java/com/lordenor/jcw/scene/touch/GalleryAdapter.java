package com.lordenor.jcw.scene.touch;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.imagecache.ImageCallback;
import com.lordenor.jcw.imagecache.ImageDownloader;
import com.lordenor.jcw.imagecache.RemoteImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the product gallery, one image view per url. A page shows the loading image until its
 * picture has been downloaded.
 */
public class GalleryAdapter extends PagerAdapter implements ImageCallback, Runnable {

	private final Activity activity;
	private final ArrayList<RemoteImage> images = new ArrayList<RemoteImage>();
	private final ArrayList<ImageView> pages = new ArrayList<ImageView>();
	private final ImageDownloader downloader;

	public GalleryAdapter(Activity activity, List<String> urls) {
		this.activity = activity;
		for (String url : urls) {
			RemoteImage image = new RemoteImage();
			image.setUrl(url);
			images.add(image);
			pages.add(null);
		}
		downloader = new ImageDownloader(this, activity);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(activity);
		page.setScaleType(ImageView.ScaleType.FIT_CENTER);
		pages.set(position, page);
		RemoteImage image = images.get(position);
		if (image.getBitmap() != null) {
			page.setImageBitmap(image.getBitmap());
		} else {
			page.setImageResource(R.drawable.icn_image_loading_small);
			downloader.loadImage(image);
		}
		container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.set(position, null);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Called from the download thread, so the pages are updated on the UI thread.
	 */
	@Override
	public void onImageLoaded() {
		activity.runOnUiThread(this);
	}

	/**
	 * Shows every downloaded picture on its page, if that page exists.
	 */
	@Override
	public void run() {
		for (int i = 0; i < images.size(); i++) {
			if (pages.get(i) != null && images.get(i).getBitmap() != null) {
				pages.get(i).setImageBitmap(images.get(i).getBitmap());
			}
		}
	}
}
