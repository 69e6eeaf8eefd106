/*
 * Drives the home screen: on creation it binds the views and requests the site promotion, and on
 * each resume whose selected-vehicle id differs from the last one seen it clears the brands row
 * and requests featured categories and top brands. Every request reports back through showResult,
 * which routes by result code: brands rebuild the brand row, the promotion fills the promo text,
 * and categories refill the shared list and rebuild the carousel. Rebuilding the carousel starts
 * downloads for category images that lack bitmaps, and completed loads call onImageLoaded, which
 * posts a refresh to the UI thread. The session's selected vehicle must be non-null by onResume,
 * since its id is read there.
 */
package com.lordenor.jcw.home.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.activity.util.RateDialog;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.GarageShopModel;
import com.lordenor.jcw.home.carousel.CarouselPagerAdapter;
import com.lordenor.jcw.home.model.HomeBrandsModel;
import com.lordenor.jcw.home.model.HomeFeaturedCategoryModel;
import com.lordenor.jcw.home.model.SitePromoMessageModel;
import com.lordenor.jcw.home.request.HomeRequests;
import com.lordenor.jcw.imagecache.ImageCacheLoader;
import com.lordenor.jcw.imagecache.ImageCallback;
import com.lordenor.jcw.imagecache.ImageDownloader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen showing the site promotion, the featured category carousel and
 * the top brands.
 */

public class HomeActivity extends BaseActivity implements ResultView, ImageCallback {

	/**
	 * Set to featuredCategories.size() on each carousel rebuild; being static, it is shared by
	 * every instance and readable without one.
	 */
	public static int itemCount = 1;
	private Button moreCategoriesButton;
	/**
	 * Page index the carousel opens at instead of 0.
	 */
	public static final int CENTER_POSITION = 500;
	public  static final String TAG = "JCWApp:" + HomeActivity.class.getSimpleName();
	/**
	 * These operation names are sent as the op field of each request form.
	 */
	private final String sitePromoOperation = "getSitePromoMessage";
	private final String featuredCategoriesOperation = "getFeaturedCategories";
	private final String topBrandsOperation = "getTopBrands";	

	ArrayList<GarageShopModel> savedVehicles = null;

	/**
	 * Refilled in place from the categories result and handed to the carousel adapter; it starts
	 * empty, so loadCategoryImages returns early before the first result arrives.
	 */
	private ArrayList<HomeFeaturedCategoryModel> featuredCategories = new ArrayList<HomeFeaturedCategoryModel>();
	ArrayList<HomeBrandsModel> topBrands = null;

	private ImageDownloader categoryLoader = null;
	/**
	 * Id of the vehicle the shown data was loaded for; it starts empty, so the first onResume
	 * loads data for any non-empty id.
	 */
	private String currentShopId = "";
	/**
	 * Passed unchanged to every brand image request.
	 */
	private int imageLoadSize=1;
	LinearLayout topBrandsLayout=null;
	View placeholderView=null;

	private TextView topBrandsTitle = null;
	private TextView promoText = null;
	/**
	 * One gray dot per featured category, rebuilt with the carousel; public and static, so code
	 * outside this class can reach the current array.
	 */
	public static TextView indicatorViews[];
	public CarouselPagerAdapter carouselAdapter;
	public ViewPager viewPager;

	public HomeActivity() {
		super(true);
	}

	/**
	 * Requests the featured categories and the top brands for the selected shop.
	 */
	final void loadHomeData(){
		AppLog.debug(TAG, "loadHomeProductData");

		String shopId = AppSession.getInstance().selectedVehicle.getId();
		AppLog.debug(TAG, "Shop:" + shopId);

		// Getting the categories
		AppLog.debug(TAG, "getFeaturedCategories");

		// Each request is a form whose op names the operation and whose data holds a JSON object
		// with the site and the shop id; both requests go to the same content URL.
		List<NameValuePair> getForm = new LinkedList<NameValuePair>();

		JSONObject categoriesData = null;
		try {
			categoriesData = new JSONObject();
			categoriesData.put("site", "apps.jcwhitney.com");
			// The categories request trims the id, while the brands request below sends it as is.
			categoriesData.put("shopId", shopId.toString().trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		getForm.add(new BasicNameValuePair("op", featuredCategoriesOperation));
		getForm.add(new BasicNameValuePair("data", categoriesData.toString()));

		// Fetching the category information
		new HomeRequests(this).fetchFeaturedCategory(AppConfig.contentUrl, getForm);

		// Getting the Brands
		List<NameValuePair> brand = new LinkedList<NameValuePair>();

		JSONObject brandDetails = null;
		try {
			brandDetails = new JSONObject();
			brandDetails.put("site", "apps.jcwhitney.com");
			brandDetails.put("shopId", shopId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		brand.add(new BasicNameValuePair("op", topBrandsOperation));
		brand.add(new BasicNameValuePair("data", brandDetails.toString()));

		// Fetching the brands
		new HomeRequests(this).fetchBrands(AppConfig.contentUrl, brand);

	}

	/**
	 * Sets the title of the top brands section.
	 */
	final void showTopBrandsTitle(){
		topBrandsTitle.setText(getResources().getString(R.string.home_top_brands));
	}
	
	 private void setUpCarousel() {
		 AppLog.debug(TAG, "setUpCoverFlow");
		 itemCount = featuredCategories.size();
		 // Old pages are removed and the adapter detached before a new adapter is built, so pages
		 // of the previous category list are not kept.
		 if ((viewPager != null) && (viewPager.getChildCount() > 0)) {
			 viewPager.removeAllViews();
		 }
		 viewPager.setAdapter(null);
		 viewPager.invalidate();
		 LinearLayout imageIndicatorLay = (LinearLayout) findViewById(R.id.imageIndicatorLayout);
		 imageIndicatorLay.removeAllViews();
		 // The array is replaced on every rebuild, so any reference to the earlier array no longer
		 // matches the dots on screen.
		 indicatorViews = new TextView[featuredCategories.size()];

		 for (int position = 0; position < indicatorViews.length; position++) {
			 indicatorViews[position] = new TextView(this);
			 indicatorViews[position].setText(".");
			 indicatorViews[position].setTextSize(45.0F);
			 indicatorViews[position].setTypeface(null, Typeface.BOLD);
			 indicatorViews[position].setTextColor(getResources().getColor(R.color.Light_Gray));
			 imageIndicatorLay.addView(indicatorViews[position]);
		 }
		 carouselAdapter = new CarouselPagerAdapter(this, getSupportFragmentManager(),
				 featuredCategories, viewPager);
		 viewPager.setAdapter(carouselAdapter);
		 viewPager.setOnPageChangeListener(carouselAdapter);
		 // Opens at page 500 rather than 0; which category that page shows is decided by
		 // CarouselPagerAdapter.
		 viewPager.setCurrentItem(CENTER_POSITION);
		 // Keeps up to three pages on each side of the current one built while swiping.
		 viewPager.setOffscreenPageLimit(3);
		 
		 // Negative margins make neighbouring pages overlap the current one, more so on denser
		 // screens: -100 at 120 dpi up to -700 at 560 or 640 dpi. With no density flag set, the
		 // default margin stays.
		 if (BaseActivity.isDpi120) 
		 {
			 viewPager.setPageMargin(-100);
		 } else if (BaseActivity.isDpi160) 
		 {
			 viewPager.setPageMargin(-150);
		 } else if (BaseActivity.isDpi240) 
		 {
			 AppLog.debug(TAG, "High");
			 viewPager.setPageMargin(-220);
		 } else if (BaseActivity.isDpi320) 
		 {
			 AppLog.debug(TAG, "XHigh");
			 viewPager.setPageMargin(-350);
		 } else if (BaseActivity.isDpi420 || BaseActivity.isDpi480) 
		 {
			 viewPager.setPageMargin(-500);
		 } else if (BaseActivity.isDpi560 || BaseActivity.isDpi640) 
		 {
			 viewPager.setPageMargin(-700);
		 }
		 loadCategoryImages();

	 }

	/**
	 * Fills the top brands row from the loaded brand list.
	 */
	private void showTopBrands() {
		// Does nothing until both the layout from onCreate and a brands result exist; otherwise
		// the row is emptied and rebuilt from scratch on every call.
		if ((topBrandsLayout != null) && (topBrands != null)) {
			topBrandsLayout.removeAllViews();
			ImageCacheLoader imageLoader = new ImageCacheLoader(HomeActivity.this);
			for (int index = 0; index < topBrands.size(); index++) 
			{
				View contentVw = View.inflate(this, R.layout.activity_home_top_brand_row,null);
				HomeBrandsModel model = topBrands.get(index);
				ImageView brandImgVw = (ImageView) contentVw.findViewById(R.id.home_brand_iv);

				// Without a bitmap the row shows the brand name in its text view instead.
				if (model.getBitmap()!= null) {
					brandImgVw.setImageBitmap((model.getBitmap()));
				} else {
					TextView brandNameReplaycement = (TextView) contentVw.findViewById(R.id.topBrandText);
					brandNameReplaycement.setText(model.getBrandName());
				}
				// Sizes are raw pixels chosen by the first density flag set, in the order written;
				// for example a 320 dpi device gets 170 by 80. With no flag set the image keeps
				// the size from the row layout.
				if (BaseActivity.isDpi240) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(150, 52);
					brandImgVw.setLayoutParams(laparams);
				} else if (BaseActivity.isDpi160) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(100, 35);
					brandImgVw.setLayoutParams(laparams);
				} else if (BaseActivity.isDpi120) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(85, 25);
					brandImgVw.setLayoutParams(laparams); 
				} else if (BaseActivity.isDpi320) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(170, 80);
					brandImgVw.setLayoutParams(laparams);
				} 
				else if (BaseActivity.isDpi420) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(250, 123);
					brandImgVw.setLayoutParams(laparams);
				} 
				else if (BaseActivity.isDpi480) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(250, 123);
					brandImgVw.setLayoutParams(laparams);
				}
				else if (BaseActivity.isDpi560) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(300, 150);
					brandImgVw.setLayoutParams(laparams);
				} 
				else if (BaseActivity.isDpi640) 
				{
					RelativeLayout.LayoutParams laparams = new RelativeLayout.LayoutParams(400, 200);
					brandImgVw.setLayoutParams(laparams);
				}


				brandImgVw.setScaleType(ImageView.ScaleType.FIT_XY);
				// The click listener gets the row's index, and the model rides along as the row's
				// tag.
				contentVw.setOnClickListener (new HomeProductFamilyClickListener(HomeActivity.this, index));
				contentVw.setTag(model);
				topBrandsLayout.addView(contentVw);
				// Brands without a URL keep only what the bitmap or name fallback above set.
				if(topBrands.get(index).getUrl()!=null)
				{
					AppLog.debug(TAG, ""+topBrands.get(index).getUrl());
					imageLoader.displayImage(topBrands.get(index).getUrl(), brandImgVw,imageLoadSize);
				}

			}
		}
	}

	/**
	 * Loads all the images of the categories
	 */
	private void loadCategoryImages() {

		if ((featuredCategories == null) || (featuredCategories.size() <= 0))
			return;

		for (int i = 0; i < featuredCategories.size(); i++) {
			// Skips categories that already have a bitmap or have no URL to load from;
			// categoryLoader was given this activity as its ImageCallback.
			if ((featuredCategories.get(i).getBitmap() == null)
					&& (featuredCategories.get(i).getUrl() != null)) {
				categoryLoader.loadImage(featuredCategories.get(i));
			}
		}
	}

	/**
	 * Callback for image loading; refreshes the screen on the UI thread.
	 */
	@Override
	public void onImageLoaded() {

		// Goes through runOnUiThread because the callback may arrive on a download thread, and
		// views may only be changed on the UI thread.
		runOnUiThread(new HomeRefreshRunnable(this));

	}

	/**
	 * Handles the results of the home page requests.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void showResult(OperationalResult result) {
		AppLog.debug(TAG, "excecutePostAction");
		// Each branch reads its payload from the result bundle under RESULTCODEBEAN; codes with no
		// case are ignored.
		int code = result.getResultCode();
		switch (code) {
		case 3006:
			AppLog.debug(TAG, "GET_ALL_BRANDS");
			// Replaces the whole brand list with the one from the result; the cast is unchecked.
			topBrands = ((ArrayList<HomeBrandsModel>) result.getBundle()
					.getSerializable("RESULTCODEBEAN"));
			AppLog.debug(TAG, "Data:" + topBrands.toString());
			showTopBrands();
			break;
		case 4001:
			AppLog.debug(TAG, "GET_HOME_PROMOTION");
			SitePromoMessageModel model = (SitePromoMessageModel) result
			.getBundle().getSerializable("RESULTCODEBEAN");
			// A null promotion shows the not-available text and leaves the session's home state
			// unchanged.
			if (model != null) {
				String promoMessageData = model.getPromoMessage();
				promoText.setText(promoMessageData);
				AppSession.getInstance().homeState =model;
			}else{
				promoText.setText(R.string.promo_code_not_available);
			}
			break;
		case 3000:
			AppLog.debug(TAG, "GET_FEATURED_CATEGORIES");
			if (featuredCategories == null) {
				featuredCategories = new ArrayList<HomeFeaturedCategoryModel>();
			}
			// Empties the existing list in place and then appends the new categories, so the field
			// keeps the same list object.
			featuredCategories.removeAll(featuredCategories);
			featuredCategories
			.addAll((ArrayList<HomeFeaturedCategoryModel>) result
					.getBundle().getSerializable(
							"RESULTCODEBEAN"));
			AppLog.debug(TAG,
					"Data:" + featuredCategories.toString());
			setUpCarousel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.Home);
		AppLog.debug(TAG, "onCreate");
		RateDialog.checkRateDialog(HomeActivity.this);
		// Views are looked up right after the layout is set and before the promotion request goes
		// out, since its result writes to promoText.
		setupLayout(R.layout.activity_home, R.layout.title_search_cart);
		getSlidingMenu().b(0);
		LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>();
		map.put(2, getString(R.string.browse));
		OmnitureTracker.getInstance().trackPage(
				getString(R.string.home_page),
				getString(R.string.home_page),
				getString(R.string.home_page),
				new LinkedHashMap<Integer, String>(), map, "", "");
		topBrandsLayout=(LinearLayout)findViewById(R.id.shop_Imagell);
		moreCategoriesButton=(Button)findViewById(R.id.more_categories_button);
		// moreCategoriesListener is set by a field initializer, so it already exists when onCreate
		// runs.
		moreCategoriesButton.setOnClickListener(moreCategoriesListener);
		promoText = (TextView) findViewById(R.id.home_promo_tv);
		topBrandsTitle = (TextView) findViewById(R.id.home_shop_brand_tv);

		// This activity serves as both the context and the completion callback for category image
		// loads.
		categoryLoader = new ImageDownloader(this, this);
		viewPager = (ViewPager) findViewById(R.id.myviewpager);
		// Copies the session's saved vehicle list only when the session has one.
		if(AppSession.getInstance().vehicles!=null){
			savedVehicles = AppSession.getInstance().vehicles;
			if (AppSession.getInstance().defaultVehicle != null) {
				AppSession.getInstance().setDefaultVehicle(AppSession.getInstance().defaultVehicle);	
			}

		}
		List<NameValuePair> getForm = new LinkedList<NameValuePair>();
		JSONObject promoMsgData = null;

		try {
			promoMsgData = new JSONObject();
			promoMsgData.put("site", "apps.jcwhitney.com");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		getForm.add(new BasicNameValuePair("op", sitePromoOperation));
		getForm.add(new BasicNameValuePair("data", promoMsgData.toString()));
		// Only the promotion is requested here; categories and brands are requested from onResume,
		// which follows onCreate.
		new HomeRequests(this).fetchPromotion(AppConfig.couponUrl, getForm);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.debug(TAG, "onNewIntent");
		initShopImageLists();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug(TAG, "onResume");
		AppLog.debug(TAG, "onResume" + AppSession.getInstance().selectedVehicle.getId() + ": "+ currentShopId);

		String shopId = AppSession.getInstance().selectedVehicle.getId();
		// Reloads only when the selected vehicle changed since the last resume, compared ignoring
		// case; returning with the same id skips every request.
		if (!shopId.equalsIgnoreCase(currentShopId)) 
		{
			AppLog.debug(TAG, "Shop :Update");

			// Both branches clear the brands row and reset its title before loadHomeData fills
			// them again.
			if (shopId.equalsIgnoreCase("1") ) 
			{
				topBrandsLayout.removeAllViews();
				showTopBrandsTitle();
			} 
			else
			{
				showTopBrandsTitle();
				topBrandsLayout.removeAllViews();
			}
			loadHomeData();
		}	

		// Recorded after the check, so the next resume compares against this id.
		currentShopId = AppSession.getInstance().selectedVehicle.getId();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppLog.debug(TAG, "onSaveInstanceState");
	}


	/**
	 * Field initializers run at construction, so these listeners exist before onCreate.
	 */
	private View.OnClickListener moreCategoriesListener  = new HomeMoreCategoriesClickListener(this);
	private View.OnClickListener carouselListener = new HomeShopSelectListener(this);
}
