/*
 * Supplies the shared frame for the app's screens. setupLayout either installs a plain layout or
 * wraps it in a slide-menu frame with a title bar. That title bar's search field, cart, phone and
 * menu buttons are wired to one ActionClickListener and one SearchTouchListener. The class also
 * owns a loading dialog shared through a static field, alerts posted to the UI thread, navigation
 * that restarts from HomeActivity, and ResultView callbacks for subclasses to override.
 * Cross-screen state lives in static density flags and the AppSession singleton, which onResume
 * refills with vehicle image maps when they are empty.
 */
package com.lordenor.jcw.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.activity.ProductFamilyDetailActivity;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.garage.manager.SignInManager;
import com.lordenor.jcw.home.activity.HomeActivity;
import com.lordenor.jcw.home.activity.SplashActivity;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.slidemenu.MenuFragment;

import java.util.HashMap;

public abstract class BaseActivity extends FragmentActivity implements ResultView {
	private static String EMPTY_STRING = "";
	/**
	 * This field is static, so every activity shares it. onCreate, hideProgress and onDestroy (when
	 * it holds the destroyed activity's dialog) set it back to null, and showProgress then builds a
	 * new dialog on the current activity.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * The dialog this activity showed last, so hideProgress and onDestroy can still dismiss it
	 * after the shared field has moved on.
	 */
	private ProgressDialog ownProgressDialog;

	/**
	 * There is one flag per density bucket. onCreate only ever sets the flag matching the device
	 * to true, and nothing here clears them, so they act as constants once any screen has been
	 * created.
	 */
	public static boolean isDpi420;
	public static boolean isDpi480;
	public static boolean isDpi560;
	public static boolean isDpi640;
	public static boolean isDpi360;
	public static boolean isDpi240;
	public static boolean isDpi160;
	public static boolean isDpi120;
	public static boolean isDpi320;
	public static boolean isDpi400;
	public static boolean isDpi280;
	
	/**
	 * Builds four maps from the same eight vehicle-category names to different drawables
	 * (selector, tap, list and tap-list icons) and stores them on the AppSession singleton,
	 * replacing any earlier maps. onResume calls it whenever the year map is null or empty, so the
	 * maps are rebuilt on the next resume if they go missing.
	 */
	public static void initShopImageLists(){
		AppLog.debug(TAG, "createShopImageList");
		final HashMap<String,Integer> yearImages = new HashMap<String , Integer>(); 
		yearImages.put("Truck/SUV/Van",R.drawable.suv_truck_selector);
		yearImages.put("Motorcycle",R.drawable.motorcycle_selector);
		yearImages.put("Jeep",R.drawable.jeep_selector);
		yearImages.put("Car",R.drawable.car_selector);
		yearImages.put("Classic VW",R.drawable.classic_vw_selector);
		yearImages.put("Sport Compact",R.drawable.sport_compact_selector);
		yearImages.put("RV/Camper",R.drawable.rv_camper_selector);
		yearImages.put("ATV/UTV",R.drawable.atv_utv_selector);

		final HashMap<String,Integer> makeImages = new HashMap<String , Integer>(); 
		makeImages.put("Truck/SUV/Van",R.drawable.icon_suv_truck_tap);
		makeImages.put("Motorcycle",R.drawable.icon_motorcycle_tap);
		makeImages.put("Jeep",R.drawable.icon_jeep_tap);
		makeImages.put("Car",R.drawable.icon_car_tap);
		makeImages.put("Classic VW",R.drawable.icon_clasic_vw_tap);
		makeImages.put("Sport Compact",R.drawable.icon_sport_compact_tap);
		makeImages.put("RV/Camper",R.drawable.icon_rv_camper_tap);
		makeImages.put("ATV/UTV",R.drawable.icon_atv_utv_tap);

		final HashMap<String,Integer> modelImages = new HashMap<String , Integer>(); 
		modelImages.put("Truck/SUV/Van",R.drawable.icon_suv_truck_list);
		modelImages.put("Motorcycle",R.drawable.icon_motorcycle_list);
		modelImages.put("Jeep",R.drawable.icon_jeep_list);
		modelImages.put("Car",R.drawable.icon_car_list);
		modelImages.put("Classic VW",R.drawable.icon_clasic_vw_list);
		modelImages.put("Sport Compact",R.drawable.icon_sport_compact_list);
		modelImages.put("RV/Camper",R.drawable.icon_rv_camper_list);
		modelImages.put("ATV/UTV",R.drawable.icon_atv_utv_list);

		final HashMap<String,Integer> subModelImages = new HashMap<String , Integer>(); 
		subModelImages.put("Truck/SUV/Van",R.drawable.icon_suv_truck_tap_list);
		subModelImages.put("Motorcycle",R.drawable.icon_motorcycle_tap_list);
		subModelImages.put("Jeep",R.drawable.icon_jeep_tap_list);
		subModelImages.put("Car",R.drawable.icon_car_tap_list);
		subModelImages.put("Classic VW",R.drawable.icon_clasic_vw_tap_list);
		subModelImages.put("Sport Compact",R.drawable.icon_sport_compact_tap_list);
		subModelImages.put("RV/Camper",R.drawable.icon_rv_camper_tap_list);
		subModelImages.put("ATV/UTV",R.drawable.icon_atv_utv_tap_list);

		AppSession.getInstance().years = yearImages;
		AppSession.getInstance().makes = makeImages;
		AppSession.getInstance().models = modelImages;
		AppSession.getInstance().submodels = subModelImages;

	}

	/**
	 * These are package-private so ActionClickListener can read the flag and the menu; slidingMenu
	 * stays null unless setupLayout runs with the flag set.
	 */
	boolean slidingMenuEnabled;
	SlidingMenu slidingMenu;
	

	private MenuFragment mFrag;
	private RelativeLayout slideMenuTopLayout = null;

	static final String TAG = "JCWApp:"+BaseActivity.class.getSimpleName();
	// Search bar starts
	public String searchText = null;
	/**
	 * setupLayout sets this only when the title bar has a searchTextET view and attaches
	 * SearchTouchListener to that view at the same time, so it is non-null whenever that listener
	 * fires from the field.
	 */
	public EditText searchEditText = null;
	/**
	 * Each activity gets one listener of each kind, created with this activity before the
	 * constructor body runs, and the same instances are attached to every title-bar and menu view.
	 */
	private View.OnClickListener clickListener = new ActionClickListener(this);
	private View.OnTouchListener touchListener = new SearchTouchListener(this);
	//Search bar ends

	public BaseActivity(boolean slidingMenuEnabled) {
		// Subclasses choose the mode through super(...); NavigationHandlingActivity passes false.
		this.slidingMenuEnabled = slidingMenuEnabled;
	}

	public final void setupLayout(int layout, int titleBarLayout) {
		if (slidingMenuEnabled) {
			setContentView(R.layout.slide_view);
			mFrag = new MenuFragment();
			mFrag.setActivity(this);
			RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_window);
			// The layout is inflated without a parent and then added at full width with wrapped
			// height, so layout params declared on its root element are not applied.
			contentLayout.addView(LayoutInflater.from(this).inflate(layout, null), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout tittleViewLayout = (LinearLayout) findViewById(R.id.title_view);

			tittleViewLayout.addView(LayoutInflater.from(this).inflate(titleBarLayout, null));

			// The search field and cart button are optional in a title bar layout, and each is
			// wired only when found.
			if (tittleViewLayout.findViewById(R.id.searchTextET) != null) {
				searchEditText = (EditText) tittleViewLayout.findViewById(R.id.searchTextET);
				searchEditText.setOnTouchListener(touchListener);				
			}

			if (tittleViewLayout.findViewById(R.id.shopping_cart_imgbtn) != null) {
				tittleViewLayout.findViewById(R.id.shopping_cart_imgbtn).setOnClickListener(clickListener);
				// This sets the cart icon right away; onResume refreshes it again each time the
				// screen returns.
				updateCartIcon();
			}
			// Only HomeActivity shows the phone button; other screens keep it wired but hidden.
			if(this instanceof HomeActivity){
				if(findViewById(R.id.phone_icon_imgbtn) != null)
					findViewById(R.id.phone_icon_imgbtn).setVisibility(View.VISIBLE);

			}else{
				if(findViewById(R.id.phone_icon_imgbtn) != null)
					findViewById(R.id.phone_icon_imgbtn).setVisibility(View.GONE);
			}
			if(findViewById(R.id.phone_icon_imgbtn) != null){
				findViewById(R.id.phone_icon_imgbtn).setOnClickListener(clickListener);
			}

			// The menu is configured through its short-named methods. R.layout.menu_frame is given
			// to it before the fragment transaction targets R.id.menu_frame. The header is then
			// looked up in the menu's own view tree rather than the activity's.
			slidingMenu = new SlidingMenu(this);
			slidingMenu.b(1);
			slidingMenu.j();
			slidingMenu.c(R.drawable.shadow);
			slidingMenu.i();
			slidingMenu.a(0.35f);
			slidingMenu.a(this, 1);
			slidingMenu.a(R.layout.menu_frame);
			getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mFrag).commit();
			// This lookup and the header lookup below have no null check, so a title bar used with
			// the menu enabled must contain sliding_menu_imgbtn, and the menu frame must contain
			// slide_menu_top_rl.
			findViewById(R.id.sliding_menu_imgbtn).setOnClickListener(clickListener);
			slideMenuTopLayout = (RelativeLayout) slidingMenu.findViewById(R.id.slide_menu_top_rl);
			slideMenuTopLayout.setOnClickListener(clickListener);

		} else {
			// No title bar or menu is set up here, which is why later code checks slidingMenu and
			// slideMenuTopLayout for null.
			setContentView(layout);
		}
	}

	/**
	 * The dialog is built on the given activity, which need not be this one, and it closes on back
	 * or an outside tap. The HTML string is loaded with JavaScript on and handed to WebPageClient
	 * together with both activities.
	 */
	public final void showWebAlert(Activity message, String data) {
        Dialog dialog = new Dialog(message);  
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.activity_web_alert);
        WebView webView = (WebView) dialog.findViewById(R.id.webViewData);
        
        DisplayMetrics displaymetrics   = new DisplayMetrics();
        message.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceHeight   = displaymetrics.heightPixels;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)webView.getLayoutParams();
        // The height comes from the given activity's display, for example 1920 - 400 = 1520 pixels
        // on a 1920-pixel-tall screen.
        layoutParams.height = deviceHeight - 400;
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        webView.setLayoutParams(layoutParams);
        webView.setWebViewClient(new WebPageClient(this,message, data));
        webView.getSettings().setJavaScriptEnabled(true); 
        webView.loadData(data, "text/html", "UTF-8");
		dialog.show();
	}
	/**
	 * Does nothing unless bundle is non-null; in that case this activity's intent must carry a
	 * "BUNDLE" extra, since it is read without a null check. The origin name is compared
	 * case-insensitively with fully qualified class names. SplashActivity and
	 * ProductFamilyDetailActivity are relaunched directly, any other name goes through
	 * NavigationHandlingActivity, and an absent name starts nothing.
	 */
	public final void handleOriginIntent(Context c, Bundle bundle) {
		if (bundle != null) {
			Intent intent = null;
			final Intent intent2 = getIntent();
			final Bundle bundleOrigin = intent2.getBundleExtra("BUNDLE");
			if (bundleOrigin.getString("BUNDLE_ORIGIN_ACTIVITY_NAME") != null) {
				if (bundleOrigin.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(SplashActivity.class.getName())) {
					intent = new Intent(c, SplashActivity.class);
				} 
                else if (bundleOrigin.getString("BUNDLE_ORIGIN_ACTIVITY_NAME").equalsIgnoreCase(ProductFamilyDetailActivity.class.getName())) {
                    intent = new Intent(c, ProductFamilyDetailActivity.class);
                }
                else {
					intent = new Intent(c, NavigationHandlingActivity.class);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Setting FINISH to true and BUNDLE_LAUNCH_ACTIVITY_ME to null makes
				// NavigationHandlingActivity take its BUNDLE_ACTIVITY_NAME path with CLEAR_TOP and
				// then finish itself.
				bundleOrigin.putBoolean("FINISH", true);
				bundleOrigin.putString("BUNDLE_LAUNCH_ACTIVITY_ME", null);
				intent.putExtra("BUNDLE", bundleOrigin);
				startActivity(intent);
			}
		}
	}

	public final void hideKeyboard(View searchView) {
		// A view that is not attached has no window token, so the call is skipped instead of
		// passing null.
		if (searchView != null && searchView.getWindowToken() != null) {
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}
	}

	@Override
	public void showResult(OperationalResult result) {

	}

	/**
	 * When cls differs from the running class, the task is cleared back to HomeActivity, cls is
	 * started above it, and the session state is reset. For example, called from CartActivity with
	 * GarageActivity, it leaves Home and then Garage on the stack. When cls is null or equals the
	 * current class, only the menu calls run.
	 */
	public final void navigateTo(Class<?> cls) {
		if (cls != null && !this.getClass().equals(cls)) {
			Intent leftIntent = new Intent(this, cls);
			if (slidingMenu != null) {
				slidingMenu.f();
			}
			
			Intent startIntent = new Intent(this, HomeActivity.class);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(startIntent);
			startActivity(leftIntent);
			// startActivity returns before the new screens are created, so they see the already
			// reset session.
			clearCachedData();
		} else {
			if (slidingMenu != null && slidingMenu.g()) {
				slidingMenu.f();
			}
		}

	}

	public final void openMarket(String url) {
		Intent intent;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
		startActivity(intent);
	}
	
    public void showAlert(final String heading, final String message, final boolean finishOnOk) {
        // The alert is skipped once the activity is finishing; runOnUiThread lets background
        // callers use this method.
        if (!isFinishing()) {
            runOnUiThread(new ShowAlertRunnable(this, finishOnOk, message, heading));
        }
    }
	
	public final SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void finishRequest(OperationalResult result) {
		// hideProgress also checks isFinishing; a finishing activity leaves its dialog to
		// onDestroy.
		if (isFinishing()) {
			return;
		}
		hideProgress();
	}

	@Override
	public Context getContext() {
		return BaseActivity.this;
	}

	protected final void clearCachedData() {
		getApplicationContext();
		// Resets the session first, then empties the refine attributes in place if that collection
		// exists.
		AppSession.getInstance().resetState();
		if (AppSession.getInstance().refineState.getAttributes() != null) {
			AppSession.getInstance().refineState.getAttributes().clear();
		}
	}

	public final void updateCartIcon() {
		// Does nothing when the layout has no cart button; otherwise it shows the button and sets
		// whatever icon ActivityUtils builds for this activity.
		if (findViewById(R.id.shopping_cart_imgbtn) != null) {
			final Drawable icon = ActivityUtils.getIconDrawable(this);
			findViewById(R.id.shopping_cart_imgbtn).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(R.id.shopping_cart_imgbtn)).setImageDrawable(icon);
		}
	}

	protected final void updateWishListIcon() {
		// The count is only logged; the icon itself comes from ActivityUtils.
		int wishlistcount = UserPreferences.getWishlistItemCount(this);
		AppLog.debug(TAG, "WishList Count" + wishlistcount);
		if (findViewById(R.id.wishlist_imgbtn) != null) {
			final Drawable icon = ActivityUtils.getWishlistIconDrawable(this);
			findViewById(R.id.wishlist_imgbtn).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(R.id.wishlist_imgbtn)).setImageDrawable(icon);
		}

	}

	/**
	 * Needs slideMenuTopLayout, which exists only after setupLayout ran with the menu enabled;
	 * onResume checks this before calling.
	 */
	public final void showDefaultVehicleName() {
		AppLog.debug(TAG, "formDefaultVehicleName");
		TextView yearMakeModelTV = (TextView) slideMenuTopLayout.findViewById(R.id.yearmakemodel_tv);
		TextView submodelengineTV = (TextView) slideMenuTopLayout.findViewById(R.id.submodelengine_tv);
		// While SignInManager reports syncing, the header shows the select-vehicle prompt and
		// hides the second line, whatever the default vehicle is.
		if (SignInManager.getInstance(this).syncing) {
			yearMakeModelTV.setVisibility(View.VISIBLE);
			yearMakeModelTV.setText(getResources().getString(R.string.select_vehicle));
			submodelengineTV.setVisibility(View.GONE);
			return;
		}
		final YmmGarageModel model = AppSession.getInstance().defaultVehicle;
		AppLog.debug(TAG, "defaultModel " + model);
		yearMakeModelTV.setVisibility(View.VISIBLE);
		// A year that is empty or the text "null" counts as no vehicle, and getYearValue must not
		// return null here.
		if (model != null && !model.getYearValue().equalsIgnoreCase("null")&& !model.getYearValue().equalsIgnoreCase("")) {
			final StringBuilder vehicle = new StringBuilder();
			vehicle.append(model.getYearValue()).append(" ");
			vehicle.append(model.getMakeValue()).append(" ");
			vehicle.append(model.getModelValue());
			String ymm = vehicle.toString();
			AppLog.debug(TAG, "YMM:" + ymm);
			// For year "2015", make "Alpha" and model "Beta" the first line reads "2015 Alpha
			// Beta"; Html.fromHtml turns entities such as &amp; into plain characters.
			yearMakeModelTV.setText(Html.fromHtml(ymm));
			// The second line is shown only for a real submodel, with the engine appended after a
			// space when present, as in "Base 2.0L"; otherwise it is hidden.
			if (model.getSubmodelValue() != null && !model.getSubmodelValue().equalsIgnoreCase("") && !model.getSubmodelValue().equalsIgnoreCase("null")) {
				submodelengineTV.setVisibility(View.VISIBLE);
				final StringBuilder subModelEngine = new StringBuilder();
				subModelEngine.append(model.getSubmodelValue());
				if (model.getEngineValue() != null) {
					subModelEngine.append(" ");
					subModelEngine.append(model.getEngineValue());
				}
				String SE = subModelEngine.toString();
				submodelengineTV.setText(Html.fromHtml(SE));
				AppLog.debug(TAG, "SE:" + SE);
			} else {
				submodelengineTV.setVisibility(View.GONE);
			}

		} else {
			AppLog.debug(TAG, "Default Vehicle");
			yearMakeModelTV.setText(getResources().getString(R.string.select_vehicle));
			submodelengineTV.setVisibility(View.GONE);
		}

	}

	public final void setSoftInputAdjust() {
		// Keeps the soft keyboard hidden whenever this window takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays up until hideProgress or onDestroy
	 * dismisses it.
	 */
	public final void showProgress() {
		// The shared dialog is reused if one exists; otherwise a new one is built on this
		// activity.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getContext());
		}
		progressDialog.setMessage(getResources().getString(R.string.loading));
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		// Calling twice shows the dialog only once, while the settings above are reapplied each
		// time.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// This is recorded even when the dialog was reused, so this activity can still dismiss it
		// later.
		ownProgressDialog = progressDialog;
		AppLog.verbose(TAG, "startProgress");
	}

	public final void hideProgress() {
		if (!isFinishing()) {
			// Clearing the shared field makes the next showProgress build a fresh dialog; the own
			// reference then covers a dialog this activity showed that the shared field no longer
			// points to.
			if ((progressDialog != null && progressDialog.isShowing())) {
				AppLog.verbose(TAG, "stopProgressBar");
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (ownProgressDialog != null && ownProgressDialog.isShowing()) {
				ownProgressDialog.dismiss();
			}
			ownProgressDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (slidingMenuEnabled) {
			// With the menu enabled, back calls f() while g() is true and leaves the screen only
			// otherwise.
			if (slidingMenu != null && slidingMenu.g()) {
				slidingMenu.f();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLog.info(TAG, "=====onCreate=====");
		// Cleared so showProgress builds the next dialog on this activity instead of reusing one
		// made on an earlier activity.
		progressDialog = null;
		// The tracker is initialised again with each new activity.
		OmnitureTracker.init(this);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Remember the density bucket of the device
		switch (metrics.densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				isDpi120 = true;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				isDpi160 = true;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				isDpi240 = true;
				break;
			case DisplayMetrics.DENSITY_280:				
				isDpi280 = true;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				isDpi320 = true;
				break;
			case DisplayMetrics.DENSITY_360:
				isDpi360 = true;
				break;
			case DisplayMetrics.DENSITY_400:
				isDpi400 = true;
				break;
			case DisplayMetrics.DENSITY_420:
				isDpi420 = true;
				break;				
			case DisplayMetrics.DENSITY_XXHIGH:
				isDpi480 = true;
				break;
			case DisplayMetrics.DENSITY_560:
				isDpi560 = true;
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:	
				isDpi640 = true;
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps a showing dialog from outliving its activity's window. The shared
		// field is cleared only if it still points to this activity's dialog, so another screen's
		// dialog is left alone.
		if (ownProgressDialog != null && ownProgressDialog.isShowing()) {
			ownProgressDialog.dismiss();
		}
		if (progressDialog == ownProgressDialog) {
			progressDialog = null;
		}
		ownProgressDialog = null;
		super.onDestroy();
		AppLog.verbose(TAG, "onDestroy");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.verbose(TAG, "onResume");
		LinearLayout tittleViewLayout = (LinearLayout) findViewById(R.id.title_view);
		if (tittleViewLayout != null && tittleViewLayout.findViewById(R.id.shopping_cart_imgbtn) != null) {
			// This undoes the disable that ActionClickListener applies on a cart tap, so the
			// button works again after returning from the cart.
			tittleViewLayout.findViewById(R.id.shopping_cart_imgbtn).setClickable(true);
		}
		// The header vehicle text, menu list and cart icon are refreshed on every return, since
		// other screens can change the data behind them.
		if (slidingMenuEnabled && slideMenuTopLayout != null) {
			showDefaultVehicleName();
		}
		if (mFrag != null) {
			mFrag.getAdapter().notifyDataSetChanged();
		}
		updateCartIcon();
		// The image maps are refilled when missing or empty.
		if(AppSession.getInstance().years == null){
			initShopImageLists();
		}else{
			if (AppSession.getInstance().years.size()<=0) {
				initShopImageLists();
			}
		}
	}

}
