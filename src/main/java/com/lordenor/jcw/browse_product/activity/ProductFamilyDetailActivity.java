/*
 * Shows one product family's details and sends the user on to lists of families or products.
 * onCreate binds the views and then either parses a response string passed in the intent or builds
 * a getProductFamilyDetails request from a ProductFamily or SearchModel bean; onNewIntent and
 * onActivityResult build and send that request again. Replies are handled in showResult, which
 * switches on the result code: 3003 fills the page from a ProductFamilyDetailBean, 3002 opens
 * ProductFamilyListingActivity, 3004 opens MandatoryAttributeActivity or ProductListingActivity,
 * and 5104 resizes the add-vehicle option layout. requestProductFamilies and requestProducts both
 * read productFamilyDetail, so a 3003 result must have set it first. Clicks, delayed visibility
 * messages and posted runnables go to separate ProductFamilyDetail* classes that are built with
 * this activity.
 */
package com.lordenor.jcw.browse_product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ExpandAnimation;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamily;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamilyListModel;
import com.lordenor.jcw.browse_product.bean.SearchModel;
import com.lordenor.jcw.browse_product.bean.UniversalModel;
import com.lordenor.jcw.browse_product.service.ProductFamilyDetailService;
import com.lordenor.jcw.browse_product.service.ProductFamilyListService;
import com.lordenor.jcw.browse_product.service.ProductListService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.imagecache.ImageCallback;
import com.lordenor.jcw.imagecache.ImageDownloader;
import com.lordenor.jcw.imagecache.RemoteImage;
import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class takes care of presenting the product family details for the selected product family id.
 * It provides a variety of option to open various details in expanded style. First it loads the product
 * details in background and based upon the response, it calls for product listing details.
 */
public class ProductFamilyDetailActivity extends BaseActivity implements ResultView, ImageCallback {

	/**
	 * Tag for AppLog.debug and Log.e, made from the simple class name with a fixed prefix.
	 */
	static final String logTag = "PartsApp:" + ProductFamilyDetailActivity.class.getSimpleName();

	/**
	 * Sent as the op pair by requestProductFamilyDetails.
	 */
	private final String opProductFamilyDetails = "getProductFamilyDetails";

	/**
	 * Sent as the op pair by the static requestProductFamilies, which reads it through the
	 * activity it is given.
	 */
	private final String opProductFamilies = "getProductFamilies";

	private final String opVehicleFit = "getVehicleFit";

	private final String pfCodeKey = "pf_code";
	/**
	 * Intent extra key that onActivityResult reads for request code 2000 to get the family code to
	 * load next.
	 */
	private final String productFamilyCodeKey = "product_family_code";

	/**
	 * Created in onCreate with this activity for both arguments. The 3003 branch calls loadImage
	 * on it with the family's image info.
	 */
	private ImageDownloader imageLoader = null;

	private RemoteImage resultHelper = null;

	/**
	 * Has no access modifier, like several fields below, so other classes in this package can
	 * reach it.
	 */
	ImageView productImageView;

	private TextView categoryNameText;

	private TextView productIdText, productBrandText;

	private TextView productPriceText;

	private TextView freeShippingText;

	private TextView productInfoText;

	/**
	 * Made visible in onCreate before a height runnable is posted on it. It is hidden again for
	 * universal items and for a saved vehicle that does not fit.
	 */
	LinearLayout selectVehicleOptionLayout = null;

	/**
	 * Made visible in onCreate before a height runnable is posted on it. When a saved vehicle does
	 * not fit, the 3003 branch hides it and then animates it open.
	 */
	LinearLayout productNotFitLayout = null;

	private View productOptionLayout;

	private View productRecommendedLayout;

	private View productCustomerReviewsLayout;

	private View relatedProductsLayout;

	/**
	 * Null until a 3003 result carries a non-null bean. requestProductFamilies, requestProducts
	 * and the 3002 branch all dereference it.
	 */
	ProductFamilyDetailBean productFamilyDetail;

	/**
	 * This is the non-pojo bean to accept the product id that separates the
	 * boolean for non-universal and universal
	 */
	ProductFamily productIdBean;

	/**
	 * This is the bean that is set when the detail page is opened from a search
	 */
	SearchModel searchBean;

	/**
	 * Set from the productList of a 3004 result. The activities started from that branch receive
	 * the whole GetProductsModel, not this list.
	 */
	private ArrayList<ProductDetailBean> relatedProductList;

	/**
	 * Set from the familyAttrList of a 3004 result. A non-empty list sends the user to
	 * MandatoryAttributeActivity instead of ProductListingActivity.
	 */
	private ArrayList<FamilyAttributeModel> refineAttributes;

	/**
	 * Its clickability is switched off by disableActionButtons and back on by enableActionButtons.
	 */
	Button viewProductFitVehicleButton;

	private LinearLayout directFitLayout;

	private TextView addVehicleText;

	private RelativeLayout addVehicleTextBar = null;

	private RelativeLayout addVehicleLayout = null;

	ScrollView scrollView;

	private LinearLayout addFeatureTextLayout;

	private ImageView arrowImage;

	Button selectVehicleProductFitButton;

	/**
	 * Delay in milliseconds before the hide message is delivered. The show message uses a fixed 10
	 * ms instead.
	 */
	private static final int SHOW_MESSAGE_INTERVAL = 500;

	/**
	 * Put in Message.what by toggleWithAnimation when the view is visible at the time of the call.
	 */
	private final int hideViewWhat = 100;

	/**
	 * Put in Message.what by toggleWithAnimation when the view is not visible at the time of the
	 * call.
	 */
	private final int showViewWhat = 200;

	/**
	 * Starts at 0 and is package-private. onCreate makes selectVehicleOptionLayout visible and
	 * posts ProductFamilyDetailPrimaryHeightRunnable on it.
	 */
	int selectVehiclePanelHeight = 0;

	Button bottomAddVehicleButton;

	Button bottomSeeAllProductButton;

	/**
	 * Starts at 0. This class only reads it, passing it as the panel height when the not-fit panel
	 * is animated open in the 3003 branch.
	 */
	int notFitPanelHeight = 0;

	/**
	 * This is the production list key from the bundle that puts up the list of
	 * products
	 */
	public static String productListKey = "Product-List";

	/**
	 * This is the key under which the product family detail is passed on
	 */
	public static String productFamilyDetailKey = "Product-family-detail";

	/**
	 * This is the application state that maintains whether the
	 * Product-family-detail is vehicle fit or not.
	 */
	boolean vehicleFit = false;

	/**
	 * This is the request for a product family that will be passed into
	 * getProductFamilyDetails as the navigation link
	 */
	private UniversalModel universalModel = null;

	/**
	 * This is the state for maintaining the default vehicle
	 * selection.
	 */
	private YmmGarageModel defaultVehicle = null;

	/**
	 * One listener instance serves every clickable view bound in onCreate and the price views set
	 * up in the 3003 branch. As a field initialiser it exists before onCreate binds anything.
	 */
	private View.OnClickListener clickListener = new ProductFamilyDetailClickListener(this);

	public ProductFamilyDetailActivity() {
		super(true);

	}

	/**
	 * Expands or collapses the given view with an animation
	 * 
	 * @param view
	 *            the view to expand or collapse
	 * @param panelHeight
	 *            the value passed on to the expand animation
	 */
	private void toggleWithAnimation(final View view, int panelHeight) {

		// The view's state before the animation decides the path. A shown view gets a hide-message
		// (what 100) after SHOW_MESSAGE_INTERVAL; a hidden one gets a show-message (what 200)
		// after 10 ms. Each call creates its own handler.
		boolean isShown = view.getVisibility() == View.VISIBLE;
		Message message = null;

		if (isShown) {

			message = new Message();
			message.what = hideViewWhat;

			Handler showMessageHandler = new ProductFamilyDetailVisibilityHandler(this, view);

			showMessageHandler.sendMessageDelayed(message, SHOW_MESSAGE_INTERVAL);

		} else {
			// show
			message = new Message();
			message.what = showViewWhat;

			Handler showMessageHandler = new ProductFamilyDetailVisibilityHandler(this, view);

			showMessageHandler.sendMessageDelayed(message, 10);
		}

		// The animation starts at once, while the delayed message is still pending, and it gets
		// the visibility read before either. A visible view therefore animates with isShown true
		// for the 500 ms before its hide message arrives.
		ExpandAnimation animation = new ExpandAnimation(view, panelHeight, isShown);

		view.startAnimation(animation);
	}

	/**
	 * Static wrapper so that code holding only an activity reference can reach the private
	 * toggleWithAnimation.
	 */
	static void animateToggle(ProductFamilyDetailActivity activity, View view, int panelHeight) {
		activity.toggleWithAnimation(view, panelHeight);
	}

	/**
	 * Disables the action buttons while leaving the vehicle option buttons clickable
	 */
	static void disableActionButtons(ProductFamilyDetailActivity activity) {

		// These four are switched off here and switched back on by enableActionButtons. That
		// method runs in onResume, onNewIntent, onActivityResult and at the start of showResult,
		// so they stay disabled only until the next of those calls.
		activity.selectVehicleProductFitButton.setClickable(false);
		activity.viewProductFitVehicleButton.setClickable(false);
		activity.bottomAddVehicleButton.setClickable(false);
		activity.bottomSeeAllProductButton.setClickable(false);
		((Button) activity.findViewById(R.id.addVehicleOptionButton)).setClickable(true);
		((Button) activity.findViewById(R.id.selectVehicleFromSavedVehicleButton)).setClickable(true);
	}

	/**
	 * Requests the product families of the category of the loaded product family
	 */
	static void requestProductFamilies(ProductFamilyDetailActivity activity) {

		// The request is two form pairs: op names the operation and data holds the JSON text built
		// below.
		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		JSONObject main = null;

		try {

			main = new JSONObject();

			main.put("site", "apps.autoparts.example");

			main.put("showProductCount", "1");

			JSONObject navParams = new JSONObject();

			navParams.put("link", "");

			navParams.put("offset", 0);

			navParams.put("limit", 20);

			navParams.put("Ns", "");

			main.put("navparams", navParams);

			// AppSession's selectedVehicle is dereferenced here, so it must be set before this is
			// called.
			main.put("shopId", AppSession.getInstance().selectedVehicle.getId());

			// Year, modelId and submodelId are sent only when a default vehicle is saved, and
			// submodelId also needs a non-null value. With no saved vehicle the request carries
			// none of these keys.
			if (AppSession.getInstance().defaultVehicle != null) {

				YmmGarageModel defaultVehicle = AppSession.getInstance().defaultVehicle;

				main.put("year", defaultVehicle.getYearValue());

				main.put("modelId", defaultVehicle.getModelId());

				if (defaultVehicle.getSubmodelId() != null) {

					main.put("submodelId", defaultVehicle.getSubmodelId());
				}
			}

			// Reads productFamilyDetail, which stays null until a 3003 result sets it, so this
			// must only be called after the page has loaded.
			main.put("categoryId", activity.productFamilyDetail.getCategoryId());

			main.put("partId", "");

			main.put("brandId", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		pairs.add(new BasicNameValuePair("op", activity.opProductFamilies));

		pairs.add(new BasicNameValuePair("data", main.toString()));

		ProductFamilyListService listService = new ProductFamilyListService(activity);

		// showResult's 3002 branch is where a ProductFamilyListModel is read and the listing
		// activity is opened.
		listService.loadProductFamilyList(AppConfig.catalogUrl, pairs, false);
	}

	/**
	 * Opens a dialog that cannot be cancelled with back or by a touch outside, so the OK button is
	 * the only way out. Its listener is built with both the activity and this dialog.
	 */
	static void showSpecialPricePopup(ProductFamilyDetailActivity activity) {

		Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCancelable(false);

		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.special_price_popup);

		((Button) dialog.findViewById(R.id.okBtn)).setOnClickListener(new ProductFamilyDetailDialogDismissListener(activity, dialog));

		dialog.show();
	}

	/**
	 * Makes all six buttons clickable, whereas disableActionButtons turns off four and leaves the
	 * two vehicle option buttons clickable.
	 */
	final void enableActionButtons() {

		bottomAddVehicleButton.setClickable(true);

		viewProductFitVehicleButton.setClickable(true);
		bottomSeeAllProductButton.setClickable(true);
		selectVehicleProductFitButton.setClickable(true);
		findViewById(R.id.addVehicleOptionButton).setClickable(true);
		findViewById(R.id.selectVehicleFromSavedVehicleButton).setClickable(true);
	}

	private void requestProductFamilyDetails() {

		// When no default vehicle is saved, a placeholder with blank year, make, model, submodel
		// and engine is kept in the field, so the request below still gets modelId and year. The
		// 3003 branch re-reads the session value later, so its null checks are not fooled by this
		// placeholder.
		defaultVehicle = AppSession.getInstance().defaultVehicle;

		if (defaultVehicle == null) {

			defaultVehicle = new YmmGarageModel();

			defaultVehicle.setYearValue("");

			defaultVehicle.setMakeId("");

			defaultVehicle.setModelId("");

			defaultVehicle.setSubmodelId("");

			defaultVehicle.setEngineValue("");
		}

		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		JSONObject main = null;

		String customFit = "", pfid = "", productFamilyId = "";

		// Without a search bean the ids and fit flag come from productIdBean, which onCreate reads
		// from the Product-Id extra; it must be non-null here.
		if (searchBean == null) {

			customFit = productIdBean.getIsCustom();

			pfid = productIdBean.getId();

			productFamilyId = productIdBean.getId();

		} else {

			/*
			 * Create a ProductFamily bean from the search bean
			 */
			productIdBean = new ProductFamily();
			// productIdBean is replaced by a bean that mirrors the search result, so later code
			// such as the setId in onActivityResult works on it.
			productIdBean.setId(searchBean.getPdpId());
			// A search result that is not universal ("0") is treated as custom fit. isCustom and
			// isUniversal are always set as opposites, and customFit matches isCustom. So "0"
			// gives isCustom "1", isUniversal "0" and customFit "1"; any other value gives the
			// reverse. getPdpUniversal must be non-null.
			boolean isCustom = searchBean.getPdpUniversal().equalsIgnoreCase("0") ? true : false;

			if (isCustom) {
				productIdBean.setIsCustom("1");
				productIdBean.setIsUniversal("0");

				customFit = "1";

			} else {
				productIdBean.setIsCustom("0");

				productIdBean.setIsUniversal("1");

				customFit = "0";
			}

			// Both id fields of the request get the same search id.
			pfid = searchBean.getPdpId();

			productFamilyId = searchBean.getPdpId();

		}
		// The link stays empty unless a UniversalModel came in the intent. For example, a dim
		// value id of 123 gives the link "PN=123".
		String link = "";

		if (universalModel != null) {

			link = "PN=" + universalModel.getDimValueId();

		}
		// This object becomes the navparams entry of the request, holding only the link.
		JSONObject jsonObjectLink = new JSONObject();
		try {

			jsonObjectLink.put("link", link);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			main = new JSONObject();

			// customFit is "1" or "0" when the page came from search; otherwise it is whatever
			// productIdBean.getIsCustom returns.
			main.put("customFit", customFit);

			// With the placeholder vehicle, modelId and year are sent as blank strings.
			main.put("modelId", defaultVehicle.getModelId());

			main.put("pfid", pfid);

			main.put("productFamilyId", productFamilyId);

			// AppSession's selectedVehicle must be non-null here as well.
			main.put("shopId", AppSession.getInstance().selectedVehicle.getId());

			main.put("showProductCount", "1");

			main.put("site", "apps.autoparts.example");

			main.put("year", defaultVehicle.getYearValue());

			main.put("navparams", jsonObjectLink);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		pairs.add(new BasicNameValuePair("op", opProductFamilyDetails));

		pairs.add(new BasicNameValuePair("data", main.toString()));

		ProductFamilyDetailService pfdService = new ProductFamilyDetailService(this);

		// The reply is handled in showResult, whose 3003 branch reads a ProductFamilyDetailBean.
		pfdService.loadProductFamilyDetail(AppConfig.catalogUrl, pairs);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppLog.debug(logTag, "onCreate");

		// Sets the content and title layouts through BaseActivity before any findViewById call.
		setupLayout(R.layout.activity_product_family_detail, R.layout.title_search_cart);

		// The detail view is made visible only in the 3003 branch, after it has been filled.
		findViewById(R.id.totalProductDetailView).setVisibility(View.GONE);

		imageLoader = new ImageDownloader(this, this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		categoryNameText = (TextView) findViewById(R.id.categoryNameText);

		productImageView = (ImageView) findViewById(R.id.prdctImageView);

		// The product image and its header row share the single clickListener.
		productImageView.setOnClickListener(clickListener);

		findViewById(R.id.imageHeaderLL).setOnClickListener(clickListener);

		productIdText = (TextView) findViewById(R.id.productID);

		productBrandText = (TextView) findViewById(R.id.productBrand);

		directFitLayout = (LinearLayout) findViewById(R.id.directFitLL);

		directFitLayout.setOnClickListener(clickListener);

		freeShippingText = (TextView) findViewById(R.id.freeShippingTv);

		productPriceText = (TextView) findViewById(R.id.product_price);

		arrowImage = (ImageView) findViewById(R.id.prdctArrowImageView);

		arrowImage.setOnClickListener(clickListener);

		addVehicleText = (TextView) findViewById(R.id.addVehicleText);

		addVehicleTextBar = (RelativeLayout) findViewById(R.id.addVehicleTextBar);

		addVehicleTextBar.setOnClickListener(clickListener);

		// The bar starts hidden; the 3003 branch decides its visibility, colour and text.
		addVehicleTextBar.setVisibility(View.GONE);

		addFeatureTextLayout = (LinearLayout) findViewById(R.id.addFeatureTextLayout);

		productInfoText = (TextView) findViewById(R.id.productinfotext);

		selectVehicleOptionLayout = (LinearLayout) findViewById(R.id.selectVehicleOptionLayout);

		productNotFitLayout = (LinearLayout) findViewById(R.id.productnotfitLayout);

		addVehicleLayout = (RelativeLayout) findViewById(R.id.add_vehicle_layout);

		bottomAddVehicleButton = (Button) findViewById(R.id.bottom_add_vehicle_button);

		bottomAddVehicleButton.setOnClickListener(clickListener);

		bottomSeeAllProductButton = (Button) findViewById(R.id.bottom_see_all_prdct_btn);

		bottomSeeAllProductButton.setOnClickListener(clickListener);

		// The bottom see-all button starts hidden until the 3003 branch chooses between it and the
		// add-vehicle button.
		bottomSeeAllProductButton.setVisibility(View.GONE);

		findViewById(R.id.addVehicleOptionButton).setOnClickListener(clickListener);

		findViewById(R.id.selectVehicleFromSavedVehicleButton).setOnClickListener(clickListener);

		selectVehicleProductFitButton = (Button) findViewById(R.id.selectVehcileProductFitButton);

		selectVehicleProductFitButton.setOnClickListener(clickListener);

		viewProductFitVehicleButton = (Button) findViewById(R.id.viewProductFitVehicleButton);

		viewProductFitVehicleButton.setOnClickListener(clickListener);

		productOptionLayout = findViewById(R.id.product_option_layout);

		productRecommendedLayout = findViewById(R.id.product_recommended_layout);

		productCustomerReviewsLayout = findViewById(R.id.product_customer_reviews_layout);

		relatedProductsLayout = findViewById(R.id.related_products_layout);

		productOptionLayout.setOnClickListener(clickListener);

		productRecommendedLayout.setOnClickListener(clickListener);

		productCustomerReviewsLayout.setOnClickListener(clickListener);

		// All four option rows use the same inner product_option_text id, so each label is found
		// through its own row. The reviews row gets its label later in the 3003 branch, with the
		// count when there is one.
		relatedProductsLayout.setOnClickListener(clickListener);

		((TextView) productOptionLayout.findViewById(R.id.product_option_text)).setText("Product Options");

		((TextView) productRecommendedLayout.findViewById(R.id.product_option_text)).setText("Recommended");

		((TextView) relatedProductsLayout.findViewById(R.id.product_option_text)).setText("Related Parts");

		// The panel is made visible and then a runnable is posted on it, which runs later on the
		// UI thread after onCreate returns.
		selectVehicleOptionLayout.setVisibility(View.VISIBLE);

		selectVehicleOptionLayout.post(new ProductFamilyDetailPrimaryHeightRunnable(this));

		productNotFitLayout.setVisibility(View.VISIBLE);

		productNotFitLayout.post(new ProductFamilyDetailSecondaryHeightRunnable(this));

		/* If a response string has been passed in, parse it directly */
		if ((String) getIntent().getSerializableExtra("RESULTCODESTRING") != null) {

			// An already fetched response is handed straight to loadProductFamilyDetailForWeb
			// instead of building a request. The 3003 branch then rebuilds productIdBean from the
			// loaded detail.
			String response = (String) getIntent().getSerializableExtra("RESULTCODESTRING");

			// The response is logged at error level, not debug.
			Log.e(logTag, "getData Response=" + response);

			ProductFamilyDetailService pfdService = new ProductFamilyDetailService(this);

			pfdService.loadProductFamilyDetailForWeb(response);

		} else {

			if (getIntent() != null) {

				// A BUNDLE extra means the page was opened from search. It must hold a SearchModel
				// under search, or onCreate returns without sending any request and the detail
				// view stays hidden.
				Bundle resultBundle = getIntent().getBundleExtra("BUNDLE");

				if (resultBundle != null) {

					searchBean = (SearchModel) resultBundle.getSerializable("search");
					if (searchBean == null)
						return;

				}

				else {

					// Otherwise the family comes from the Product-Id extra, with an optional
					// UNIVERSAL_MODEL that adds a PN link to the request.
					productIdBean = (ProductFamily) getIntent().getSerializableExtra("Product-Id");

					if (getIntent().getSerializableExtra("UNIVERSAL_MODEL") != null) {

						universalModel = (UniversalModel) getIntent().getSerializableExtra("UNIVERSAL_MODEL");
					}
				}

				requestProductFamilyDetails();
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		AppLog.debug(logTag, "onNewIntent");
		// Buttons turned off by disableActionButtons are made usable again before the reload.
		enableActionButtons();

		if (intent != null) {

			// Only a BUNDLE that holds a search bean replaces searchBean. Otherwise the earlier
			// searchBean or productIdBean is reused, so the same family is requested again.
			Bundle extras = intent.getBundleExtra("BUNDLE");
			if (extras != null && (SearchModel) extras.getSerializable("search") != null)
				searchBean = (SearchModel) extras.getSerializable("search");

		}
		requestProductFamilyDetails();
	}

	@Override
	protected void onResume() {

		super.onResume();
		AppLog.debug(logTag, "onResume");

		enableActionButtons();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		enableActionButtons();

		switch (requestCode) {

		// Request code 1000 reloads only for result 1001 with non-null data. The reload reads
		// AppSession's default vehicle again.
		case 1000:

			if (resultCode == 1001) {

				if (data != null) {

					requestProductFamilyDetails();

				}
			}

			break;

		// Request code 2000 needs result code 2000 too. The returned code replaces the id in
		// productIdBean and, when the page came from search, in searchBean, because
		// requestProductFamilyDetails takes the id from searchBean first.
		case 2000:

			if (resultCode == 2000) {

				if (data != null) {

					/*
					 * A new product family code has been sent back; reload the
					 * details for it
					 */
					final String pfdCode = data.getStringExtra(productFamilyCodeKey);
					AppLog.debug(logTag, "new product family id=" + pfdCode);
					productIdBean.setId(pfdCode);

					if (searchBean != null)

						this.searchBean.setPdpId(pfdCode);

					requestProductFamilyDetails();
				}
			}

			break;

		}

	}

	@Override
	public final void showAlert(final String title, final String message, final boolean finishResult) {

		// Nothing is shown once the activity is finishing. Otherwise the alert runnable goes
		// through runOnUiThread, so this method can be called from any thread.
		if (isFinishing() == false) {
			this.runOnUiThread(new ProductFamilyDetailAlertRunnable(this, finishResult, message, title));
		}

	}

	/**
	 * This method carries the result to another activity on the basis of the
	 * operation number the next execution step
	 * 
	 */
	@Override
	public final void showResult(final OperationalResult result) {

		// Buttons are re-enabled before any result code is handled, including unknown codes that
		// fall to default.
		enableActionButtons();
		final int opNumber = result.getResultCode();

		switch (opNumber) {

		case 5104:

			// Widen the add vehicle option layout when the result list is not empty

			@SuppressWarnings("unchecked")
			ArrayList<FamilyAttributeModel> attributeList = (ArrayList<FamilyAttributeModel>) result.getBundle().getSerializable("RESULTCODEBEAN");

			// A non-null, non-empty list makes the layout fill its parent's width, while a null or
			// empty list makes it wrap its content. The height wraps its content in both cases.
			if ((attributeList != null && attributeList.size() > 0)) {

				View containingPFDLayout = findViewById(R.id.addVehicleOptionLayout);

				ViewGroup.LayoutParams layoutParams = containingPFDLayout.getLayoutParams();

				layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;

				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				containingPFDLayout.setLayoutParams(layoutParams);

			}
			else {

				View containingPFDLayout = findViewById(R.id.addVehicleOptionLayout);

				ViewGroup.LayoutParams layoutParams = containingPFDLayout.getLayoutParams();

				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

				layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				containingPFDLayout.setLayoutParams(layoutParams);

			}

			break;

		// ///// RESULT FROM LOAD PFD SERVICE ///////////////

		case 3003:

			// A null bean ends in an alert with finishResult true instead of filling the page.
			productFamilyDetail = (ProductFamilyDetailBean) result.getBundle().getSerializable("RESULTCODEBEAN");

			if (productFamilyDetail == null) {

				showAlert(this.getResources().getString(R.string.alert),

				this.getResources().getString(R.string.product_family_not_present), true);

			} else {

				/*
				 * When the activity was started with a response string, the
				 * product id bean is built from the loaded detail
				 */
				final String responseString = (String) getIntent().getSerializableExtra("RESULTCODESTRING");

				if (responseString != null) {

					productIdBean = new ProductFamily();
					productIdBean.setId(productFamilyDetail.getId());

				}

				if (productFamilyDetail != null) {

					AppLog.debug(logTag, "PFD: " + productFamilyDetail.toString());

					// Page context for the tracker is keyed by number: 2 holds the browse text, 30
					// the category in brackets, and 59 universal or custom fit from getUniversal.
					// LinkedHashMap keeps that insertion order.
					LinkedHashMap<Integer, String> contextHierarchy = new LinkedHashMap<Integer, String>();

					contextHierarchy.put(2, getString(R.string.browse));

					contextHierarchy.put(30, getString(R.string.start_bracket) + productFamilyDetail.getCategory() + getString(R.string.end_bracket));

					contextHierarchy.put(59, productFamilyDetail.getUniversal().equalsIgnoreCase("1") ? getString(R.string.universal_fit) : getString(R.string.custom_fit));

					final String productName = getString(R.string.start_bracket) + productFamilyDetail.getName() + getString(R.string.end_bracket);

					// Brand, a dot, the getEndecaId value and ";0". For example, brand "XY" and id
					// "42" give "XY.42;0".
					String prodString = productFamilyDetail.getBrand() + "." + productFamilyDetail.getEndecaId() + ";0";

					// The bracketed name is the page name, the detail-page string is passed twice,
					// and an empty map goes where no first set of values is given.
					OmnitureTracker.getInstance().trackPage(productName, getString(R.string.product_detail_page), getString(R.string.product_detail_page), new LinkedHashMap<Integer, String>(), contextHierarchy,
							getString(R.string.prodView), prodString);
				}

				enableActionButtons();
				findViewById(R.id.totalProductDetailView).setVisibility(View.VISIBLE);
				categoryNameText.setText(Html.fromHtml(productFamilyDetail.getName()));

				// INVISIBLE hides the arrow but keeps its space in the layout, unlike GONE.
				if (productFamilyDetail.isLoaded()) {
					arrowImage.setVisibility(View.VISIBLE);
				} else {
					arrowImage.setVisibility(View.INVISIBLE);
				}

				// The image is requested only when image info exists and its URL is not blank;
				// getUrl must be non-null.
				if (productFamilyDetail.getImageInfo() != null && !productFamilyDetail.getImageInfo().getUrl().equalsIgnoreCase("")) {
					imageLoader.loadImage(productFamilyDetail.getImageInfo());
				}

				// The family's channelized code is shown with a bold black label, rendered through
				// Html.fromHtml.
				String productID = "<font color=#000><b>Product #: </b>" + productFamilyDetail.getChannelizedPfCode() + "</font>";
				productIdText.setText(Html.fromHtml(productID));

				final String productBrand = "<font color=#000><b>Brand: </b>" + productFamilyDetail.getBrand() + "</font>";
				productBrandText.setText(Html.fromHtml(productBrand));

				// The direct-fit row is shown for every value except "1", which marks a universal
				// item.
				if (productFamilyDetail.getUniversal().equalsIgnoreCase("1")) {
					directFitLayout.setVisibility(View.GONE);

				} else {
					directFitLayout.setVisibility(View.VISIBLE);

				}

				((TextView) (findViewById(R.id.fromTv))).setTextColor((this.getResources().getColor(R.color.Black)));
				((TextView) (findViewById(R.id.fromTv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_text_size));
				// Label text, colour, sizes, visibility and click listeners of the price views are
				// reset before the branches below. This is needed because a 3003 result can arrive
				// again after onNewIntent or onActivityResult, and a branch may have changed them
				// last time.
				productPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.price_text_size));
				((TextView) (findViewById(R.id.fromTv))).setOnClickListener(null);
				productPriceText.setOnClickListener(null);
				((TextView) (findViewById(R.id.fromTv))).setText(this.getResources().getString(R.string.priced_from));
				((TextView) (findViewById(R.id.fromTv))).setVisibility(View.VISIBLE);
				productPriceText.setVisibility(View.VISIBLE);
				// The see-all link is hidden by default; only special price "2" shows it.
				findViewById(R.id.see_all_product_option).setVisibility(View.GONE);

				// Display Price based on the below
				// 0. default display // From<price>
				// 1. SeePriceInCart // See Price in Cart
				// 2. SeePriceAfterAttributeSelection // See Price after tapping
				// "See all products"

				if (productFamilyDetail.getSpecialPrice().equalsIgnoreCase("1")) {

					(((TextView) findViewById(R.id.fromTv))).setText(this.getResources().getString(R.string.special_price));
					(((TextView) findViewById(R.id.fromTv))).setVisibility(View.VISIBLE);
					(((TextView) findViewById(R.id.fromTv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.price_text_size));
					// For special price "1" the label shows the special-price text at price size,
					// and the price view shows see-price-in-cart at the smaller text size. Both
					// become clickable through clickListener.
					productPriceText.setText(this.getResources().getString(R.string.see_price_in_cart));
					productPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_text_size));
					((TextView) (findViewById(R.id.fromTv))).setOnClickListener(clickListener);
					productPriceText.setOnClickListener(clickListener);

				} else if (productFamilyDetail.getSpecialPrice().equalsIgnoreCase("2")) {

					(((TextView) findViewById(R.id.fromTv))).setText(this.getResources().getString(R.string.see_price_after_tapping));

					// For special price "2" the price itself is hidden. The label and an
					// underlined see-all link are shown, and both go to clickListener.
					TextView seeAllProductTv = (TextView) findViewById(R.id.see_all_product_option);
					seeAllProductTv.setVisibility(View.VISIBLE);
					(((TextView) findViewById(R.id.fromTv))).setVisibility(View.VISIBLE);
					productPriceText.setVisibility(View.GONE);
					(((TextView) findViewById(R.id.fromTv))).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.price_text_size));

					seeAllProductTv.setText(this.getResources().getString(R.string.see_all_products));
					seeAllProductTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.text_text_size));
					// OR-ing the underline flag keeps the paint flags the view already has.
					seeAllProductTv.setPaintFlags(seeAllProductTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
					(((TextView) findViewById(R.id.fromTv))).setOnClickListener(clickListener);
					seeAllProductTv.setOnClickListener(clickListener);

				} else if (productFamilyDetail.getIsSale().equalsIgnoreCase("1") || productFamilyDetail.getIsClearance().equalsIgnoreCase("1")) {

					// Sale or clearance items use sale prices. Unequal minimum and maximum show a
					// range, so 12.5 and 20 give "$12.50-$20.00". Equal values show one price and
					// make the From label INVISIBLE.
					if (!productFamilyDetail.getPricing().getMinSalePrice().equals(productFamilyDetail.getPricing().getMaxSalePrice())) {
						productPriceText.setText("$" + String.format("%.2f", productFamilyDetail.getPricing().getMinSalePrice()) + "-$" + String.format("%.2f", productFamilyDetail.getPricing().getMaxSalePrice()));
					} else {
						productPriceText.setText("$" + String.format("%.2f", productFamilyDetail.getPricing().getMinSalePrice()));
						((TextView) (findViewById(R.id.fromTv))).setVisibility(View.INVISIBLE);
					}
				} else {

					// Regular prices follow the same rule: 9.99 and 15 give "$9.99-$15.00", while
					// equal values show only the maximum, such as "$9.99".
					if (!productFamilyDetail.getPricing().getMinPrice().equals(productFamilyDetail.getPricing().getMaxPrice())) {
						productPriceText.setText("$" + String.format("%.2f", productFamilyDetail.getPricing().getMinPrice()) + "-$" + String.format("%.2f", productFamilyDetail.getPricing().getMaxPrice()));
					} else {
						productPriceText.setText("$" + String.format("%.2f", productFamilyDetail.getPricing().getMaxPrice()));
						((TextView) (findViewById(R.id.fromTv))).setVisibility(View.INVISIBLE);
					}
				}

				// Free shipping is hidden only when truck freight is "1".
				if (productFamilyDetail.getIsTruckFreight().equalsIgnoreCase("1")) {
					freeShippingText.setVisibility(View.GONE);
				} else {
					freeShippingText.setVisibility(View.VISIBLE);
				}

				// Converting <li> tag from server response to perfect display
				// in TextView in Android

				String text = productFamilyDetail.getProductInfo().replaceAll("<li>", "&#8226; ").replaceAll("</li>", "<br>").replaceAll("<\\/b>", "<\\/b><br>");

				// The replacements above turn each <li> into a bullet entity and each </li> into a
				// line break, and add a break after every closing bold tag. For example,
				// "<b>Size</b><li>A</li>" becomes "<b>Size</b><br>&#8226; A<br>" before
				// Html.fromHtml renders it.
				productInfoText.setText(Html.fromHtml(text));

				// A reload (new intent, garage or related-part result) shows the features afresh.
				addFeatureTextLayout.removeAllViews();
				// Adds one 12 sp black TextView per attribute string, in list order, each prefixed
				// with a bullet entity and rendered as HTML. An empty list leaves the layout
				// empty.
				for (int i = 0; i < productFamilyDetail.getAttributeList().size(); i++) {

					TextView addFeatureTextView = new TextView(this);

					ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,

					ViewGroup.LayoutParams.WRAP_CONTENT);

					addFeatureTextView.setLayoutParams(param);

					addFeatureTextView.setTextSize(12);

					String str = productFamilyDetail.getAttributeList().get(i);

					str = str.replace("<\\/ul>", "<br>");

					addFeatureTextView.setText(Html.fromHtml("&#8226; " + productFamilyDetail.getAttributeList().get(i)));

					addFeatureTextView.setTextColor(ProductFamilyDetailActivity.this.getResources().getColor(R.color.Black));

					addFeatureTextLayout.addView(addFeatureTextView);
				}

				// A blank review count gives the label alone, while "15" gives "Customer Reviews
				// (15)". getReviewCount must be non-null.
				String customerReviews = "";

				if (!productFamilyDetail.getReviewCount().equalsIgnoreCase("")) {

					customerReviews = "<font color=#000>Customer Reviews </font> <font color=#000>(" + productFamilyDetail.getReviewCount() + ")" + "</font>";

				} else {

					customerReviews = "<font color=#000>Customer Reviews </font>";

				}

				((TextView) productCustomerReviewsLayout.findViewById(R.id.product_option_text)).setText(Html.fromHtml(customerReviews));

				// The bar first follows whether a default vehicle is saved; the branches below may
				// override this.
				if (AppSession.getInstance().defaultVehicle != null) {

					addVehicleTextBar.setVisibility(View.VISIBLE);

				} else {

					addVehicleTextBar.setVisibility(View.GONE);
				}

				// When fit is not required, the fit bar is hidden and the see-all button replaces
				// the add-vehicle button. No fit text is built.
				if (productFamilyDetail.isFitNotRequired() == true) {

					addVehicleTextBar.setVisibility(View.GONE);

					bottomSeeAllProductButton.setVisibility(View.VISIBLE);

					bottomAddVehicleButton.setVisibility(View.GONE);

					addVehicleLayout.setVisibility(View.VISIBLE);

				}

				else {

					// The text is cleared before each branch sets its own.
					addVehicleText.setText("");

					// Universal items get a green bar that cannot be clicked, reading "Universal
					// item". The arrow is hidden, product options are enabled, both vehicle panels
					// are hidden and see-all replaces add-vehicle.
					if (productFamilyDetail.getUniversal().equalsIgnoreCase("1")) {

						AppLog.debug(logTag, "Universal Fit");

						addVehicleTextBar.setClickable(false);
						addVehicleTextBar.setBackgroundResource(R.drawable.bg_green);

						addVehicleTextBar.setVisibility(View.VISIBLE);

						findViewById(R.id.arrowimage).setVisibility(View.GONE);

						String selectBranded;
						selectBranded = "Universal item";

						addVehicleText.setText(Html.fromHtml(selectBranded));
						productOptionLayout.setClickable(true);
						productOptionLayout.setBackgroundResource(R.drawable.list_background_selector);
						((TextView) productOptionLayout.findViewById(R.id.product_option_text)).setTextColor(getResources().getColor(R.color.Black));

						bottomAddVehicleButton.setVisibility(View.GONE);

						selectVehicleOptionLayout.setVisibility(View.GONE);

						productNotFitLayout.setVisibility(View.GONE);

						bottomSeeAllProductButton.setVisibility(View.VISIBLE);

						addVehicleLayout.setVisibility(View.VISIBLE);

					} else {

						String selectBranded;

						AppLog.debug(logTag, "Custom Fit");

						// Re-read from AppSession, which drops any blank placeholder set by
						// requestProductFamilyDetails, so the null checks below reflect whether a
						// vehicle is really saved.
						defaultVehicle = AppSession.getInstance().defaultVehicle;

						findViewById(R.id.arrowimage).setVisibility(View.VISIBLE);

						addVehicleTextBar.setClickable(true);

						// Whether the product fits comes from the loaded bean, not from the
						// request.
						vehicleFit = productFamilyDetail.isVehicleFits();

						((Button) findViewById(R.id.addVehicleOptionButton)).setText(getResources().getString(R.string.pfd_add_vehicle));

						// When the product fits, product options are enabled. With a saved vehicle
						// the bar turns green, the option button offers to change the vehicle and
						// see-all is shown. Without one the bar prompts to add a vehicle and
						// options are disabled again.
						if (vehicleFit) {

							AppLog.debug(logTag, "vehicle Fit");
							productOptionLayout.setClickable(true);
							productOptionLayout.setBackgroundResource(R.drawable.list_background_selector);
							((TextView) productOptionLayout.findViewById(R.id.product_option_text)).setTextColor(getResources().getColor(R.color.Black));

							addVehicleLayout.setVisibility(View.VISIBLE);

							if (defaultVehicle != null) {

								selectBranded = "" + "Product fits " ;
								
								addVehicleTextBar.setVisibility(View.VISIBLE);

								addVehicleTextBar.setBackgroundResource(R.drawable.bg_green_selector);

								((Button) findViewById(R.id.addVehicleOptionButton)).setText(getResources().getString(R.string.pfd_change_vehicle));

								bottomAddVehicleButton.setVisibility(View.GONE);

								bottomSeeAllProductButton.setVisibility(View.VISIBLE);

							} else {

								selectBranded = "Add Vehicle";
								
								addVehicleTextBar.setVisibility(View.VISIBLE);

								addVehicleTextBar.setBackgroundResource(R.drawable.black_sub_header_selector);

								productOptionLayout.setClickable(false);
								productOptionLayout.setBackgroundResource(R.drawable.bg_disabled);

								((TextView) productOptionLayout.findViewById(R.id.product_option_text)).setTextColor(getResources().getColor(R.color.Gray));

								bottomAddVehicleButton.setVisibility(View.VISIBLE);

								bottomSeeAllProductButton.setVisibility(View.GONE);

							}

						} else {
							// When the product does not fit, product options are disabled. With a
							// saved vehicle the bar turns red, the add-vehicle layout and both
							// panels are hidden, and the not-fit panel is animated open. Without
							// one the add-vehicle prompt is shown.
							AppLog.debug(logTag, "vehicle Non-Fit");

							productOptionLayout.setClickable(false);
							productOptionLayout.setBackgroundResource(R.drawable.bg_disabled);

							((TextView) productOptionLayout.findViewById(R.id.product_option_text)).setTextColor(getResources().getColor(R.color.Gray));

							if (defaultVehicle != null) {

								selectBranded = "" + "Product doesn't fits ";
								addVehicleTextBar.setVisibility(View.VISIBLE);

								addVehicleTextBar.setBackgroundResource(R.drawable.bg_red_selector);

								addVehicleLayout.setVisibility(View.GONE);

								selectVehicleOptionLayout.setVisibility(View.GONE);

								productNotFitLayout.setVisibility(View.GONE);

								// The layout is set GONE just above, so toggleWithAnimation sees
								// it as not shown. It then takes the show path: a 10 ms show
								// message and an ExpandAnimation built with isShown false.
								toggleWithAnimation(productNotFitLayout, notFitPanelHeight);

							} else {

								selectBranded = "Add Vehicle";

								addVehicleTextBar.setVisibility(View.VISIBLE);

								addVehicleTextBar.setBackgroundResource(R.drawable.black_sub_header_selector);

								addVehicleLayout.setVisibility(View.VISIBLE);

								bottomAddVehicleButton.setVisibility(View.VISIBLE);

								bottomSeeAllProductButton.setVisibility(View.GONE);

							}
						}

						// Each later check rebuilds the whole string, so the last matching check
						// wins. Year 2010, make M and model X with no submodel or engine give
						// "<B>2010 M X ". A null submodel with engine V6 gives "<B>2010 M X V6
						// </B>".
						String vStyle = "";

						if (defaultVehicle != null) {

							AppLog.debug(logTag, "Default Veh:" + defaultVehicle.toString());

							vStyle = "<B>" + defaultVehicle.getYearValue() + " " + defaultVehicle.getMakeValue() + " " + defaultVehicle.getModelValue() + " ";

							if (defaultVehicle.getSubmodelValue() != null && defaultVehicle.getSubmodelValue().length() > 0) {
								vStyle = "<B>" + defaultVehicle.getYearValue() + " " + defaultVehicle.getMakeValue() + " " + defaultVehicle.getModelValue() + " " + defaultVehicle.getSubmodelValue() + "</B>";
							}
							if (defaultVehicle.getEngineValue() != null && defaultVehicle.getEngineValue().length() > 0) {
								vStyle = "<B>" + defaultVehicle.getYearValue() + " " + defaultVehicle.getMakeValue() + " " + defaultVehicle.getModelValue() + " " + (defaultVehicle.getSubmodelValue() != null ? defaultVehicle.getSubmodelValue() : "") + defaultVehicle.getEngineValue()
										+ " </B>";
							}
						}

						// With no saved vehicle vStyle stays empty, so the bar shows only the
						// prompt, such as "Add Vehicle".
						addVehicleText.setText(Html.fromHtml(selectBranded + vStyle));

					}
				}
			}

			break;

		case 3002:

			ProductFamilyListModel response = (ProductFamilyListModel) result.getBundle().getSerializable("RESULTCODEBEAN");

			// Needs a non-null response with a non-empty list; otherwise an alert is shown that
			// does not finish the activity.
			if (response != null && response.getProductFamilyList() != null && response.getProductFamilyList().size() > 0) {

				AppLog.debug(logTag, "PFL SIZE:" + response.getProductFamilyList().size());

				// The session is reset first, and then the checkout category and listing title are
				// filled from productFamilyDetail, which must already be loaded.
				AppSession.getInstance().resetState();

				/*
				 * Loading some details in the AppSession checkout object
				 */

				AppSession.getInstance().checkout.setCategoryId(productFamilyDetail.getCategoryId());

				AppSession.getInstance().checkout.setCategoryName(productFamilyDetail.getCategory());

				AppSession.getInstance().checkout.setListingTitle(productFamilyDetail.getCategory());

				Intent intent = new Intent(this, ProductFamilyListingActivity.class);

				Bundle bundle = new Bundle();

				bundle.putString("PFD", productFamilyDetailKey);

				bundle.putSerializable("RESULTCODEBEAN", response);

				// The record count goes through Integer.parseInt, so a non-numeric value throws
				// NumberFormatException.
				bundle.putInt("TOTAL_RECORDS_CONT", Integer.parseInt(response.getRecordCount()));

				intent.putExtra("BUNDLE", bundle);

				// CLEAR_TOP means an existing listing activity in the task is brought forward and
				// the activities above it are closed.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);

			} else {

				showAlert(this.getResources().getString(R.string.alert),

				this.getResources().getString(R.string.alert_no_pfl), false);
			}
			break;

		case 3004:

			GetProductsModel getProducts = (GetProductsModel) result.getBundle().getSerializable("RESULTCODEBEAN");

			// Both lists are kept in fields. The next activity gets the loaded detail and the
			// whole GetProductsModel under the public keys.
			if (getProducts != null) {

				relatedProductList = getProducts.productList;
				refineAttributes = getProducts.familyAttrList;

				if (refineAttributes != null && refineAttributes.size() > 0) {

					Intent intent = new Intent(this, MandatoryAttributeActivity.class);

					intent.putExtra(productFamilyDetailKey, productFamilyDetail);

					intent.putExtra(productListKey, getProducts);

					startActivity(intent);

				} else {
					Intent intent = new Intent(this, ProductListingActivity.class);

					intent.putExtra(productFamilyDetailKey, productFamilyDetail);

					intent.putExtra(productListKey, getProducts);

					startActivity(intent);
				}
			}

			else {

				// A null model ends in an alert with finishResult true.
				showAlert("Alert", getContext().getResources().getString(R.string.results_not_available), true);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public final void onImageLoaded() {

		AppLog.debug(logTag, "displayDownloadedImage");

		// The display step goes through runOnUiThread, so this callback can arrive on any thread.
		this.runOnUiThread(new ProductFamilyDetailImageRunnable(this));
	}

	/**
	 * Requests the product list of the loaded product family with the
	 * selected refine attributes
	 */
	protected final void requestProducts() {

		List<NameValuePair> pairs = new LinkedList<NameValuePair>();
		JSONObject main = null;

		try {

			main = new JSONObject();

			// The family id comes from the loaded detail, so a 3003 result must have set
			// productFamilyDetail first.
			main.put("productFamilyId", productFamilyDetail.getId());

			main.put("showProductCount", "1");

			main.put("site", "apps.autoparts.example");

			main.put("shopId", AppSession.getInstance().selectedVehicle.getId());

			// Vehicle keys follow the same rule as in requestProductFamilies: they are sent only
			// when a default vehicle is saved.
			if (AppSession.getInstance().defaultVehicle != null) {

				YmmGarageModel defaultVehicle = AppSession.getInstance().defaultVehicle;

				main.put("year", defaultVehicle.getYearValue());

				main.put("modelId", defaultVehicle.getModelId());

				if (defaultVehicle.getSubmodelId() != null) {

					main.put("submodelId", defaultVehicle.getSubmodelId());
				}
			}

			// Attributes Key
			ArrayList<FamilyAttributeModel> attributeList = AppSession.getInstance().refineState.getAttributes();

			// getAttributes must be non-null. An empty list sends an empty string. Ids 11 and 14
			// give the text ["11","14"], which put stores as a string value, not as a JSON array.
			String attributeString = "";

			if (attributeList.size() > 0) {

				StringBuffer buffer = new StringBuffer("[");

				for (FamilyAttributeModel model : attributeList) {

					buffer.append("\"" + model.getAttributeId() + "\"");

					buffer.append(",");

				}

				// The list is non-empty here, so there is always one trailing comma to remove
				// before the closing bracket.
				buffer.deleteCharAt(buffer.length() - 1);

				buffer.append("]");

				attributeString = buffer.toString();
			}

			main.put("attributes", attributeString);
		}

		catch (JSONException e) {

			e.printStackTrace();
		}

		// The operation name is written inline here, not kept in a field like the other two.
		pairs.add(new BasicNameValuePair("op", "getProducts"));

		pairs.add(new BasicNameValuePair("data", main.toString()));

		ProductListService listService = new ProductListService(this);

		// showResult's 3004 branch is where a GetProductsModel is read and the next activity is
		// chosen.
		listService.loadProductList(AppConfig.catalogUrl, pairs);
	}
}
