/*
 * Shows a product's image gallery: a full-size pager above a strip of thumbnails, with a row of
 * dots marking the current page. onCreate records the page view, shows the title and requests the
 * images by endeca id or sku. The list comes back through showResult, which builds the pager from
 * the zoom image URLs, configures the thumbnail gallery and starts downloading thumbnails. The
 * downloader calls onImageLoaded, which posts Scene7DataRunnable to build the dots and the
 * thumbnail adapter. The listener classes share this activity's package-private fields and the
 * static indicators array to keep the pager, thumbnails and dots on the same index.
 */
package com.lordenor.jcw.browse_product.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.browse_product.adapter.Scene7ImageAdapter;
import com.lordenor.jcw.browse_product.bean.Products7ImageBean;
import com.lordenor.jcw.browse_product.service.ProductFamilyDetailService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.imagecache.ImageCallback;
import com.lordenor.jcw.imagecache.ImageDownloader;
import com.lordenor.jcw.scene.touch.GalleryAdapter;
import com.lordenor.jcw.scene.touch.GalleryViewPager;
import com.lordenor.jcw.scene.touch.HorizontalTileView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI activity class for showing the product gallery in the product detail page
 */
public class Scene7viewerActivity extends BaseActivity implements ResultView,
		ImageCallback {
	/**
	 * Prefix used for this activity's log lines.
	 */
	public static final String TAG = "ShopApp:"
			+ Scene7viewerActivity.class.getSimpleName();
	// operation name sent with the image request
	private final String operation = "gets7ImagesForProducts";
	// view of the gallery image
	HorizontalTileView gallery = null;
	// urls of the images shown in the pager
	private List<String> imageUrls;
	// variable of the Scene7imageAdapter
	Scene7ImageAdapter productAdapter = null;
	// downloader object of the ImageDownloader
	private ImageDownloader loader = null;
	// variable of the ProductImageBean
	ArrayList<Products7ImageBean> products = null;
	// variable of the GalleryViewPager
	GalleryViewPager galleryPager;
	// variable of Galleryadapter
	private GalleryAdapter galleryAdapter;
	// variable of the OnItemSelectedListener
	private AdapterView.OnItemSelectedListener itemSelectedListener = new Scene7ItemSelectedListener(this);
	// variable of the OnPageChangeListener
	private ViewPager.OnPageChangeListener pageChangeListener = new Scene7PageChangeListener(this);
	// variable of the TextView
	private TextView titleView = null;
	// index of the selected image
	int selectedIndex = 0;
	// page indicator dots
	public static TextView[] indicators;

	public Scene7viewerActivity() {
		super(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scene_viewer);
		// The tracked page name stays empty unless PRDCT_TITLE is present. When it is present, the
		// name becomes the gallery string, the title and the end bracket string joined together.
		String title = "";

		if (getIntent().getStringExtra("PRDCT_TITLE") != null) {
			title = getString(R.string.gallery)
					+ getIntent().getStringExtra("PRDCT_TITLE")
					+ getString(R.string.end_bracket);
		}
		OmnitureTracker.getInstance()
				.trackPage(
						title,
						getString(R.string.product_gallery_page),
						getString(R.string.product_detail_page),
						new LinkedHashMap<Integer, String>(),
						new LinkedHashMap<Integer, String>(),
						getString(R.string.event4), "");
		// The title view shows the raw extra, without the gallery wrapping used for tracking.
		String stitle = getIntent().getStringExtra("PRDCT_TITLE");
		titleView = (TextView) findViewById(R.id.prdct_title_tv);
		titleView.setText(stitle);
		if (getIntent() != null) {
			// ENDECA_ID wins when both extras exist. With neither extra, no request is made and
			// the screen stays empty.
			if (getIntent().getStringExtra("ENDECA_ID") != null) {
				String endecaId = getIntent().getStringExtra("ENDECA_ID");
				requestProductImages(endecaId, true);

			} else if (getIntent().getStringExtra("USAP_SKU") != null) {
				String usapSku = getIntent().getStringExtra("USAP_SKU");
				requestProductImages(usapSku, false);
			}
		} else {
			showAlert(getResources().getString(R.string.message), getResources()
					.getString(R.string.scene7_not_available), true);
		}

	}

	/**
	 * Stops the image loader and releases the views and data.
	 */
	@Override
	protected void onDestroy() {
		// The downloader is stopped before its reference and the lists are dropped.
		super.onDestroy();
		AppLog.log(TAG, "onDestroy");
		if (loader != null) {
			loader.stop();
		}
		loader = null;
		productAdapter = null;
		galleryPager = null;
		galleryAdapter = null;

		if (imageUrls != null)
			imageUrls.clear();

		imageUrls = null;
		if (products != null)
			products.clear();

		products = null;
		gallery = null;
		galleryPager = null;
		// Indicators is static, so clearing it here drops this activity's dot views, which would
		// otherwise outlive the activity.
		indicators = null;
		View viewRoot = findViewById(R.id.parentLL);
		// Walks the whole view tree under parentLL and detaches background drawables from their
		// views.
		recycleViews(viewRoot);
		System.gc();
	}

	/**
	 * Requests the Scene7 images of the product, identified either by its
	 * endeca id or by its sku.
	 */
	private void requestProductImages(String id, boolean isEndecaId) {
		// Example: requestProductImages("123", true) sends op=gets7ImagesForProducts and
		// data={"endeca_id":"123","site":...}. With false, the key is "usap_sku" instead.
		JSONObject data = null;
		List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
		try {
			data = new JSONObject();
			// Data is created before the puts, so it is non-null when turned into a string even if
			// a put throws.
			data.put(isEndecaId ? "endeca_id" : "usap_sku", id);
			data.put("site", "apps.shop.example");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		nameValuePairs.add(new BasicNameValuePair("op", operation));
		nameValuePairs.add(new BasicNameValuePair("data", data.toString()));

		ProductFamilyDetailService prdctService = new ProductFamilyDetailService(
				this);
		// The service is handed this activity, which is a ResultView. showResult handles the reply
		// when its code is 3013.
		prdctService.loadProductFamilyS7Images(AppConfig.catalogUrl,
				nameValuePairs);
	}

	/**
	 * Detaches the background drawables of the view tree from their views.
	 */
	private void recycleViews(View view) {
		// Clearing each background's callback detaches the drawable from its view. The walk goes
		// depth-first through every ViewGroup child.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				recycleViews(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Closes the activity when memory runs low.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppLog.log(TAG, "onLowMemory");
		// Under low memory, the whole gallery closes rather than trimming its images.
		finish();
		System.gc();
	}

	/**
	 * Starts loading the thumbnails of all products, last one first.
	 */
	private void loadImages() {
		// Loads from the last product to the first and skips any product with no thumbnail. The
		// loader must already exist, which showResult ensures before calling this.
		for (int i = products.size() - 1; i >= 0; i--) {
			if (products.get(i).getThumbImage() != null)
				loader.loadImage(products.get(i));
		}

	}

	/**
	 * Shows the loaded data on the UI thread.
	 */
	@Override
	public final void onImageLoaded() {
		// The runnable touches views, so it is posted with runOnUiThread whichever thread the
		// downloader calls from.
		runOnUiThread(new Scene7DataRunnable(this));
	}

	/**
	 * This function is responsible for showing result and start the gallery
	 * view.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public final void showResult(OperationalResult result) {
		// Only result code 3013 is handled. Every other code is ignored.
		switch (result.getResultCode()) {

		case 3013:
			// The product list is read from the result bundle under "RESULTCODEBEAN".
			products = (ArrayList<Products7ImageBean>) result.getBundle()
					.getSerializable("RESULTCODEBEAN");

			// A null or empty list shows the not-available alert instead of a gallery.
			if (products != null && products.size() > 0) {
				if (ActivityUtils.isConnected(this)) {
					// Adds one zoom image URL per product, in the same order, so pager page i and
					// thumbnail i show the same product.
					imageUrls = new ArrayList<String>();
					for (int i = 0; i < products.size(); i++) {
						imageUrls.add(products.get(i).getZoomBigImage());
					}
					gallery = (HorizontalTileView) findViewById(R.id.Scene7Gallery);
					gallery.setOnItemSelectedListener(itemSelectedListener);
					gallery.setCallbackDuringFling(false);
					gallery.setHorizontalFadingEdgeEnabled(false);
					gallery.setSpacing(10);
					gallery.setSelection(0);
					// With two or more images, the gallery gets a negative left margin of half the
					// screen width plus a density-based offset. For example, 480 px wide at dpi
					// 240 gives 240 + 125 = 365, so the margin is -365. If no density flag is set,
					// the margin is left as it is.
					if (imageUrls.size() > 1) {
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) gallery
								.getLayoutParams();
						int nMarginLeft = 0;
						if (isDpi240) {
							nMarginLeft = dm.widthPixels / 2 + 125;
							mp.setMargins(-nMarginLeft, mp.topMargin,
									mp.rightMargin, mp.bottomMargin);
						} else if (isDpi160) {
							nMarginLeft = dm.widthPixels / 2 + 80;
							mp.setMargins(-nMarginLeft, mp.topMargin,
									mp.rightMargin, mp.bottomMargin);
						} else if (isDpi120){
							nMarginLeft = dm.widthPixels / 2 + 60;
							mp.setMargins(-nMarginLeft, mp.topMargin,
									mp.rightMargin, mp.bottomMargin);
						}
					}

					gallery.setOnItemClickListener(new Scene7ItemClickListener(this));
					galleryAdapter = new GalleryAdapter(this, imageUrls);
					galleryPager = (GalleryViewPager) findViewById(R.id.viewer);

					// Keeps up to two pages on each side of the current page alive.
					galleryPager.setOffscreenPageLimit(2);
					galleryPager.setAdapter(galleryAdapter);

					galleryPager.setHorizontalFadingEdgeEnabled(false);
					galleryPager
							.setOnPageChangeListener(pageChangeListener);
					// The downloader must exist before loadImages runs, because loadImages calls
					// it.
					loader = new ImageDownloader(this, this);
					loadImages();
				} else {
					// Without a connection, a non-cancelable dialog appears whose OK button closes
					// the activity. The dialog is skipped if the activity is already finishing.
					if (!isFinishing()) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(
								getResources().getString(
										R.string.NETWORK_UNAVAILABLE))
								.setCancelable(false)
								.setPositiveButton(
										getResources().getString(R.string.ok),
										new Scene7DialogClickListener(this));
						AlertDialog alert = builder.create();
						alert.show();
					}
					break;
				}
			} else {
				showAlert(getResources().getString(R.string.message),
						getResources().getString(R.string.scene7_not_available), true);
			}
			break;
		default:
			break;
		}

	}
}
