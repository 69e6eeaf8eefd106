/*
 * Shows one product's detail page. It fills its views from a product and product family passed as
 * intent extras, or requests them from the catalog when a search model arrives in a bundle. It
 * then handles cart, wishlist and vehicle-fit actions. Each service call reports back to
 * showResult with a result code, and that code picks what happens next: 3004 shows the product,
 * 3002 opens the family listing, 8013 goes on to an order request, 8000 and 8002 record the cart
 * addition, and 5100 and 5101 update the wishlist button. The product and productFamily fields are
 * shared by displayProduct, updateGarageVehicleStatus, trackAddToCart and the order requests, so
 * they must be set before any of these run.
 */
package com.lordenor.jcw.browse_product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.activity.util.ActivityUtils;
import com.lordenor.jcw.activity.util.ExpandAnimation;
import com.lordenor.jcw.activity.util.OmnitureTracker;
import com.lordenor.jcw.browse_product.bean.GetProductsModel;
import com.lordenor.jcw.browse_product.bean.ProductDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.browse_product.bean.ProductFamilyListModel;
import com.lordenor.jcw.browse_product.bean.SearchModel;
import com.lordenor.jcw.browse_product.service.ProductFamilyListService;
import com.lordenor.jcw.browse_product.service.ProductListService;
import com.lordenor.jcw.cart.service.CartService;
import com.lordenor.jcw.response.callback.ResultView;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.OperationalResult;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.garage.model.YmmGarageModel;
import com.lordenor.jcw.home.model.SitePromoMessageModel;
import com.lordenor.jcw.imagecache.ImageCallback;
import com.lordenor.jcw.imagecache.ImageDownloader;
import com.lordenor.jcw.imagecache.RemoteImage;
import com.lordenor.jcw.wishlist.manager.WishlistManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultView so the services created below can return results to showResult and
 * finishRequest, and ImageCallback so the ImageDownloader built in onCreate can report a finished
 * image through onImageLoaded.
 */
public class ProductDetailActivity extends BaseActivity implements ResultView, ImageCallback {

	final static String TAG = "ShopApp:" + ProductDetailActivity.class.getSimpleName();

	/**
	 * Sent as a key of the op object in fetchProductDetails next to getProducts, so one request
	 * asks for both the family details and its products.
	 */
	private final String productFamilyDetailsKey = "getProductFamilyDetails";

	public static boolean sReloadNeeded = false;

	// Product Name TextView declaration
	private TextView categoryNameText;

	// ImageView declaration
	ImageView productImage;

	private ImageView directFitImage;

	private ImageView coreDepositImage;

	// TextView declaration
	private TextView productIdText;

	private TextView brandText;

	private TextView mfrText;

	private TextView directFitText;

	private TextView priceText;

	private TextView fromText;

	private TextView coreDepositPriceText;

	private TextView unitText;

	private TextView freeShippingText;

	private TextView productInfoText;

	private TextView itemAddedText;

	// ImageDownloader object declaration
	private ImageDownloader imageLoader = null;
	private RemoteImage remoteImage = null;
	private ImageView arrowImage;
	/**
	 * Panel heights handed to ExpandAnimation by animateVisibility; both start at 0, and
	 * notFitPanelHeight is the one used when updateGarageVehicleStatus opens productNotFitLayout.
	 */
	int selectVehiclePanelHeight = 0;
	int notFitPanelHeight = 0;

	/**
	 * The product shown and its family. They are set from the intent extras in onCreate or from
	 * result 3004. displayProduct dereferences both without checking for null.
	 */
	ProductDetailBean product;
	ProductFamilyDetailBean productFamily;

	private LinearLayout addVehicleBar = null;

	// LinearLayout Declaration
	LinearLayout selectVehicleOptionLayout = null;
	LinearLayout productNotFitLayout = null;
	private LinearLayout coreDepositLayout;
	private LinearLayout featureLayout;

	// RelativeLayout Declaration
	private RelativeLayout bottomLayout;
	private RelativeLayout addVehicleTextBar = null;

	// TextView Declaration
	private TextView addVehicleText;

	// Button Declaration
	Button addToCartButton;
	public Button addToWishListButton;
	Button selectVehicleFitButton;
	Button viewFitVehicleButton;
	/**
	 * Copied from productFamily.isVehicleFits() each time updateGarageVehicleStatus runs for a
	 * custom-fit product.
	 */
	boolean isFitVehicle = false;

	// ImageButton Declaration
	private ImageButton wishlistButton;

	// Relative Layout
	private RelativeLayout topPdpLayout;
	/**
	 * True only when onCreate built the page from plain intent extras. displayProduct then hides
	 * the add-vehicle bar and skips the garage fit check. onNewIntent and onDestroy set it back to
	 * false.
	 */
	private boolean fromProductIntent = false;
	/**
	 * Guards the progress indicator. The first of checkInventory or an 8013 order request shows it
	 * and clears this flag, so follow-up requests do not show it again until hideProgressAndReset
	 * sets the flag back.
	 */
	boolean firstLoad = true;

	/**
	 * Read from the bundle's boolean in onCreate and onNewIntent, defaulting to false when the key
	 * is absent.
	 */
	boolean openedFromBundle = false;
	private YmmGarageModel defaultVehicle = null;
	/**
	 * The search that opened the page, kept so onNewIntent and onActivityResult can request the
	 * same product again. It is null when the page came from plain extras, and fetchProductDetails
	 * then falls back to the product's family id.
	 */
	SearchModel searchParams = null;

	public ProductDetailActivity() {
		super(true);
	}

	/**
	 * String flags compared against universal markers and sent as the customFit value of the
	 * product request.
	 */
	private final String flagOn = "1";
	private final String flagOff = "0";

	/**
	 * Toggles the view, picking the message and delay from its visibility at call time. A VISIBLE
	 * view gets hideViewWhat (100) after 500 ms and a collapsing animation; any other view gets
	 * showViewWhat (200) after 10 ms and an expanding one. updateGarageVehicleStatus sets
	 * productNotFitLayout to GONE just before calling, so the panel opens.
	 */
	void animateVisibility(View view, int panelHeight) {
		Message msg;
		ProductDetailVisibilityHandler visibilityHandler;
		long delay;
		boolean visibilityToBe;
		if (view.getVisibility() == View.VISIBLE) {
			msg = new Message();
			msg.what = hideViewWhat;
			visibilityHandler = new ProductDetailVisibilityHandler(this, view);
			delay = 500;// end after half second
			visibilityToBe = true;
		} else {
			visibilityToBe = false;
			msg = new Message();
			msg.what = showViewWhat;
			visibilityHandler = new ProductDetailVisibilityHandler(this, view);
			delay = 10; // start immediately
		}

		visibilityHandler.sendMessageDelayed(msg, delay);
		view.startAnimation(new ExpandAnimation(view, panelHeight,
				visibilityToBe));
	}

	/**
	 * These are the what codes of the messages sent in animateVisibility, 100 for hide and 200 for
	 * show. They are compile-time constants, so their use above their declaration still sees these
	 * values.
	 */
	private final int hideViewWhat = 100;
	private final int showViewWhat = 200;

	/**
	 * One listener is shared by every clickable view on the page. It is given this activity, and
	 * each view is registered with it in onCreate or displayProduct.
	 */
	private View.OnClickListener clickListener = new ProductDetailClickListener(
			this);

	// Requests the product family list of the current browse state with the given operation
	void fetchProductFamilyList(String operation) {
		// The request body is two form pairs: op names the operation, and data carries the JSON
		// built below as a string.
		List<NameValuePair> postDataArray = new LinkedList<NameValuePair>();

		JSONObject dataJSON = null;
		try {
			dataJSON = new JSONObject();
			dataJSON.put("site", "apps.shop.example");
			dataJSON.put("refinements", "0");

			// The session state is reset before the filter ids, sort model and category below are
			// read from checkout.
			AppSession.getInstance().resetState();

			JSONObject navParamsJSON = new JSONObject();
			navParamsJSON.put("link", AppSession.getInstance().checkout.getFilterIds());
			// Offset 0 and limit 20 ask for the first twenty families.
			navParamsJSON.put("offset", 0);
			navParamsJSON.put("limit", 20);
			// The sort key is sent whenever a sort model is set; the session starts with an empty one.
			if (AppSession.getInstance().checkout.getSortModel() != null)
				navParamsJSON.put("Ns", AppSession.getInstance().checkout
						.getSortModel().getSortValue());
			dataJSON.put("navparams", navParamsJSON);

			// shopId is read from the session's selected vehicle without a null check, so that
			// vehicle must be set before this runs.
			dataJSON.put("shopId", AppSession.getInstance().selectedVehicle.getId());

			// Year, model and optional submodel are sent only when a default garage vehicle
			// exists.
			if (AppSession.getInstance().defaultVehicle != null) {

				YmmGarageModel vehicle = AppSession.getInstance().defaultVehicle;
				dataJSON.put("year", vehicle.getYearValue());
				dataJSON.put("modelId", vehicle.getModelId());
				if (vehicle.getSubmodelId() != null)
					dataJSON.put("submodelId", vehicle.getSubmodelId());
			}

			// When a family is shown, its category id and name overwrite the checkout category, so
			// categoryId below is this product's category rather than the one browsed before.
			if (productFamily != null) {
				AppSession.getInstance().checkout.setCategoryId(productFamily.getCategoryId());
				AppSession.getInstance().checkout.setCategoryName(productFamily.getCategory());
			}
			dataJSON.put("categoryId", AppSession.getInstance().checkout.getCategoryId());
			dataJSON.put("partId", AppSession.getInstance().checkout.getSelectedParentId());
			dataJSON.put("brandId", AppSession.getInstance().checkout.getBrandId());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If a put throws, the catch only logs it, and the fields added before the failure are
		// still sent.
		postDataArray.add(new BasicNameValuePair("op", operation));
		postDataArray.add(new BasicNameValuePair("data", dataJSON.toString()));

		ProductFamilyListService service = new ProductFamilyListService(this);
		// showResult's 3002 case is the branch that reads a ProductFamilyListModel from the result
		// bundle.
		service.loadProductFamilyList(AppConfig.catalogUrl, postDataArray, false);
	}

	/**
	 * Shows a modal dialog without a title bar. Back presses and outside touches are disabled, so
	 * only the OK button's listener, which is given the dialog, can end it.
	 */
	void showSpecialPriceDialog(String title, String message) {
		Dialog dialog = new Dialog(this, android.R.style.Theme_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.special_price_popup);

		((TextView) dialog.findViewById(R.id.titleTV)).setText(title);
		((TextView) dialog.findViewById(R.id.mMessage)).setText(message);
		((Button) dialog.findViewById(R.id.okBtn))
				.setOnClickListener(new SpecialPriceDialogClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Reports the cart addition to the tracker with a product string built from brand, id, a count
	 * of 1 and the price to two decimals. For brand "X", id "42" and a regular price of 12.5,
	 * prods becomes ";X.42;1;12.50". productFamily is dereferenced for the log line, so it must be
	 * non-null here.
	 */
	private void trackAddToCart(String events) {

		LinkedHashMap<Integer, String> eVarMap = new LinkedHashMap<Integer, String>();
		eVarMap.put(37, getString(R.string.SKU_detail));

		String price;

		// A sale or clearance flag of "1" picks the sale price here. A
		// regular price of 12.5 is formatted as "12.50".
		if (!product.getIsSale().equalsIgnoreCase("1")
				&& !product.getIsClearance().equalsIgnoreCase("1"))
			price = String.format(
					"%1.2f",
					Double.parseDouble(String.valueOf(product.getPricing()
							.getRegularPrice())));
		else
			price = String.format(
					"%1.2f",
					Double.parseDouble(String.valueOf(product.getPricing()
							.getSalePrice())));

		AppLog.debug(TAG, "productDetail=" + product.toString()
				+ "\nproductFamilyDetail=" + productFamily.toString());

		String prods = product.getBrand() + "." + product.getEndecaId() + ";1;" + price;

		prods = ";" + prods;

		OmnitureTracker.getInstance().trackPage(
				getString(R.string.shopping_cart_page),
				getString(R.string.shopping_cart_page),
				getString(R.string.shopping_cart_page),
				new LinkedHashMap<Integer, String>(), eVarMap, events, prods);

	}

	// Requests the product family details and products of the given search, or of the shown product
	private void fetchProductDetails(SearchModel model) {
		List<NameValuePair> postDataArray = new LinkedList<NameValuePair>();

		JSONObject dataJSON = null;
		try {
			dataJSON = new JSONObject();

			// customFit starts at "1" and drops to "0" when the search or the product is marked
			// universal with "1". With neither a model nor a product it stays "1", and no family
			// id is sent.
			String customFit = flagOn;
			if (model != null) {
				dataJSON.put("productFamilyId", model.getPdpLegPfid());
				dataJSON.put("pfid", model.getPdpLegPfid());

				if (model.getPdpUniversal().equalsIgnoreCase(flagOn))
					customFit = flagOff;
				// Only the search path sends a sku id; the product path sends the family id alone.
				dataJSON.put("skuId", model.getPdpId());

			} else if (product != null) {
				dataJSON.put("productFamilyId", product.getLegacyProductFamilyId());
				dataJSON.put("pfid", product.getLegacyProductFamilyId());

				if (product.getUniversal().equalsIgnoreCase(flagOn))
					customFit = flagOff;

			}
			dataJSON.put("customFit", customFit);

			dataJSON.put("showProductCount", "1");
			dataJSON.put("site", "apps.shop.example");
			dataJSON.put("shopId", AppSession.getInstance().selectedVehicle
					.getId());

			if (AppSession.getInstance().defaultVehicle != null) {

				YmmGarageModel vehicle = AppSession.getInstance().defaultVehicle;
				dataJSON.put("year",
						vehicle.getYearValue());
				dataJSON.put("modelId",
						vehicle.getModelId());
				if (vehicle.getSubmodelId() != null)
					dataJSON.put("submodelId",
							vehicle.getSubmodelId());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Both operation names are keys of one JSON object with empty values, so a single call
		// requests the family details and its products. showResult's 3004 case reads both from the
		// result bundle.
		JSONObject opJSON = new JSONObject();
		try {
			opJSON.put(productFamilyDetailsKey, new JSONObject());
			opJSON.put("getProducts", new JSONObject());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		postDataArray.add(new BasicNameValuePair("op", opJSON
				.toString()));
		postDataArray
				.add(new BasicNameValuePair("data", dataJSON.toString()));

		ProductListService service = new ProductListService(this);
		service.loadProductList(AppConfig.catalogUrl, postDataArray);
	}

	/**
	 * Makes the action buttons ignore taps, including the two vehicle option buttons looked up by
	 * id. enableClicks reverses exactly these six.
	 */
	void disableClicks() {
		addToCartButton.setClickable(false);
		addToWishListButton.setClickable(false);
		selectVehicleFitButton.setClickable(false);
		viewFitVehicleButton.setClickable(false);

		Button addVehicleOption = (Button) findViewById(R.id.addVehicleOptionButton);
		addVehicleOption.setClickable(false);

		Button selectFromSavedVehicle = (Button) findViewById(R.id.selectVehicleFromSavedVehicleButton);
		selectFromSavedVehicle.setClickable(false);
	}

	/**
	 * Asks the inventory service about this product's site sku and brand, sent as a one-element
	 * skus array. product must be non-null.
	 */
	void checkInventory() {
		if (firstLoad) {
			showProgress();
			firstLoad = false;
		}
		List<NameValuePair> postDataArray = new LinkedList<NameValuePair>();
		JSONObject dataJSON = new JSONObject();
		try {
			JSONObject skuJSON = new JSONObject();
			skuJSON.put("sku", product.getSiteSku());
			skuJSON.put("brand", product.getBrand());
			JSONArray skuArray = new JSONArray();
			skuArray.put(skuJSON);
			dataJSON.put("skus", skuArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		postDataArray.add(new BasicNameValuePair("op", "checkInventory"));
		postDataArray.add(new BasicNameValuePair("data", dataJSON.toString()));
		CartService service = new CartService(this);
		service.checkInventory(AppConfig.inventoryUrl, postDataArray);
	}

	/**
	 * Runs on every result, on finished requests, on resume, on a new intent and on a returned
	 * activity, so the buttons are live again after any round trip.
	 */
	final void enableClicks() {
		AppLog.debug(TAG, "enableClicks");
		addToCartButton.setClickable(true);
		addToWishListButton.setClickable(true);
		selectVehicleFitButton.setClickable(true);
		viewFitVehicleButton.setClickable(true);

		Button addVehicleOption = (Button) findViewById(R.id.addVehicleOptionButton);
		addVehicleOption.setClickable(true);

		Button selectFromSavedVehicle = (Button) findViewById(R.id.selectVehicleFromSavedVehicleButton);
		selectFromSavedVehicle.setClickable(true);
	}

	/**
	 * Fills every product view from product and productFamily, and reports the page view to the
	 * tracker. It ends with the vehicle bar: the bar is hidden when the page came from plain
	 * extras, and otherwise updateGarageVehicleStatus fills it.
	 */
	private void displayProduct() {
		addToCartButton.setText((getResources().getString(R.string.add_to_cart)));
		AppLog.debug(TAG, "PD: " + product.toString());
		LinkedHashMap<Integer, String> props = new LinkedHashMap<Integer, String>();
		LinkedHashMap<Integer, String> eVarMap = new LinkedHashMap<Integer, String>();

		props.put(2, getString(R.string.browse));
		props.put(30,
				getString(R.string.start_bracket) + productFamily.getCategory()
						+ getString(R.string.end_bracket));
		props.put(60,
				product.getAnticipatedShipOutTime());

		// The view string has a trailing count of 0. Brand "X" and id "42" give ";X.42;0".
		String prods = ";" + product.getBrand() + "." + product.getEndecaId()
				+ ";0";

		// The tracked fit label follows the family's universal flag, while the direct-fit views
		// below follow the product's own flag.
		if (productFamily.getUniversal().equalsIgnoreCase("1"))
			props.put(59,
					getString(R.string.universal_fit));
		else
			props.put(59,
					getString(R.string.custom_fit));

		String state = "[" + product.getLabel() + "]";
		OmnitureTracker.getInstance().trackPage(state,
				getString(R.string.SKU_detail),
				getString(R.string.SKU_detail), eVarMap, props,
				getString(R.string.prodView_event1_event4), prods);

		// onCreate hides top_pdp_rl, so the page body first appears here, once a product is
		// available.
		topPdpLayout.setVisibility(View.VISIBLE);

		findViewById(R.id.totalProductDetailView).setVisibility(View.VISIBLE);

		categoryNameText.setText(product.getBrand()+" "+product.getLabel()
					);

		if (product.isScene7Available()) {
			arrowImage.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.INVISIBLE);
		}

		// Check product scene7 image is available or not if available download
		// image
		if ((product.getProducts7ImageBean() != null)
				&& !(product.getProducts7ImageBean().getUrl().equalsIgnoreCase(""))) {
			// The download finishes later through onImageLoaded; an image bean with an empty url
			// is skipped.
			imageLoader.loadImage(product.getProducts7ImageBean());
		}

		// Display direct fit image and text
		if (product.getUniversal().equalsIgnoreCase("1")) {
			directFitText.setVisibility(View.GONE);
			directFitImage.setVisibility(View.GONE);
		} else {
			directFitText.setVisibility(View.VISIBLE);
			directFitImage.setVisibility(View.VISIBLE);
		}

		
		// Calculate Core Deposit value and set It on TextView
		if ((product.getPricing()
				.getCore() != null)
				&& !(product.getPricing()
				        .getCore().trim().equalsIgnoreCase(""))) {
			DecimalFormat df = new DecimalFormat("#.##");
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(2);
			Float depositValue = Float.valueOf(product.getPricing()
			.getCore().trim()).floatValue();
			if (depositValue != 0.00) {
				coreDepositLayout.setVisibility(View.VISIBLE);
				
				coreDepositPriceText.setText(getResources().getString(
						R.string.doller)
						+ df.format(depositValue));
			}
		} 

		// price Display
		String price;
		// This is the same sale-or-regular choice that trackAddToCart makes.
		if (product.getIsSale().equalsIgnoreCase("1")
				|| product.getIsClearance().equalsIgnoreCase("1")) {
			price = String.valueOf(product.getPricing()
			.getSalePrice());
		} else {
			price = String.valueOf(product.getPricing()
			.getRegularPrice());
		}

		// The listener is cleared first so that a price view left from an earlier special-price
		// product stops opening the dialog; only a special-price product gets the listener back.
		priceText.setOnClickListener(null);
		if (product.getSpecialPrice().equalsIgnoreCase("1")) {
			fromText.setVisibility(View.INVISIBLE);
			priceText.setText(getResources().getString(R.string.special_price));
			priceText.setOnClickListener(clickListener);
		} else {
			// A price of 9.5 shows as the currency string followed by "9.50"; a non-numeric price
			// makes Double.parseDouble throw.
			priceText.setText(getResources().getString(R.string.doller)
					+ String.format("%1.2f", Double.parseDouble(price)));
		}

		// Display Product id text
		String productID = "<font color=#000><b>SKU #: </b>"
				+ product.getMediaCode() + product.getSiteSku() + "</font>";
		productIdText.setText(Html.fromHtml(productID));

		// Display Product Brand text
		String productBrand = "<font color=#000><b>Brand : </b>"
				+ product.getBrand() + "</font>";
		brandText.setText(Html.fromHtml(productBrand));

		// Display Product MFR text
		String productMfr = "<font color=#000><b>Mfr : </b>"
				+ product.getDisplayNumber() + "</font>";
		mfrText.setText(Html.fromHtml(productMfr));
		mfrText.setVisibility(View.VISIBLE);

		// A blank or null unit hides the unit view.
		if ((product.getUnit() != null)
				&& !product.getUnit().equalsIgnoreCase("")) {
			unitText.setText(product.getUnit());
		} else {
			unitText.setVisibility(View.GONE);
		}

		// Display Product Feature
		if (product.getProductAttributeList() != null) {
			// Rows replace whatever featureLayout already holds, one bulleted TextView per
			// attribute.
			featureLayout.removeAllViews();
			for (int i = 0; i < product.getProductAttributeList().size(); i++) {

				TextView featureText = new TextView(this);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				featureText.setLayoutParams(params);
				featureText.setTextSize(12);
				featureText.setText(Html.fromHtml("&#8226;"
						+ " "
						+ product.getProductAttributeList().get(
								i)));
				featureText.setTextColor(getResources().getColor(R.color.Black));
				featureLayout.addView(featureText);
			}
		}

		// Display Product Information text
		String productInfo;
		// A missing family or product info yields an empty string, so the steps below never work
		// on null.
		if ((productFamily != null && productFamily.getProductInfo() != null)) {
			productInfo = productFamily.getProductInfo();
		} else {
			productInfo = "";
		}

		// List markup is turned into bullet lines, so "<li>A</li>" becomes "&#8226; A<br>" before
		// Html.fromHtml parses it.
		productInfo = productInfo.replaceAll("<li>", "&#8226;" + " ");
		productInfo = productInfo.replaceAll("</li>", "<br>");
		productInfoText.setText(Html.fromHtml(productInfo));

		if (fromProductIntent) {
			addVehicleBar.setVisibility(View.GONE);
		} else {
			addVehicleBar.setVisibility(View.VISIBLE);
			updateGarageVehicleStatus();
		}
	}

	/**
	 * Sets the vehicle bar text, background and the cart button's clickability. Universal products
	 * are cartable and hide the bar. Custom-fit products are cartable only when the family fits
	 * and a default vehicle is set. A non-fitting product with a default vehicle also opens the
	 * not-fit panel. productFamily must be non-null for custom-fit products.
	 */
	private void updateGarageVehicleStatus() {
		AppLog.debug(TAG, "updateGarageVehicleStatus");

		// The text is cleared first; the universal branch and the custom branch each set it again
		// before returning.
		addVehicleText.setText("");
		if (product.getUniversal().equalsIgnoreCase("1")) {
			AppLog.debug(TAG, "Universal Fit");
			addVehicleTextBar.setClickable(false);
			String addVehicleTextString;

			addVehicleTextString = getString(R.string.this_is_universal_fit_product);
			addVehicleTextBar.setBackgroundResource(R.drawable.bg_green);
			findViewById(R.id.arrowimage).setVisibility(View.GONE);
			addVehicleText.setText(Html.fromHtml(addVehicleTextString));
			addToCartButton.setClickable(true);
			addVehicleBar.setVisibility(View.GONE);

		} else {
			AppLog.debug(TAG, "Custom Fit");
			// The default vehicle is read fresh from the session on each call, so a vehicle chosen
			// since the last call is used.
			defaultVehicle = AppSession.getInstance().defaultVehicle;

			addVehicleTextBar.setClickable(true);

			findViewById(R.id.arrowimage).setVisibility(View.VISIBLE);

			String addVehicleTextString;
			isFitVehicle = productFamily.isVehicleFits();

			Button addVehicleOption = (Button) findViewById(R.id.addVehicleOptionButton);
			// The button starts with the add-vehicle label and switches to the change-vehicle
			// label only in the fits-with-vehicle case.
			addVehicleOption.setText(getResources().getString(
					R.string.pfd_add_vehicle));
			if (isFitVehicle) {
				AppLog.debug(TAG, "vehicle Fit");
				if (defaultVehicle != null) {
					addVehicleTextString = getString(R.string.product_fits)
							+ " ";
					addVehicleTextBar
							.setBackgroundResource(R.drawable.bg_green_selector);
					addVehicleOption
							.setText(getResources().getString(
									R.string.pfd_change_vehicle));
					bottomLayout.setVisibility(View.VISIBLE);
					addToCartButton.setClickable(true);

				} else {
					addVehicleTextString = getString(R.string.add_vehicle);
					addVehicleTextBar
							.setBackgroundResource(R.drawable.black_sub_header_selector);
					bottomLayout.setVisibility(View.GONE);
					addToCartButton.setClickable(false);
				}
			} else {
				AppLog.debug(TAG, "vehicle Non-Fit");

				if (defaultVehicle != null) {
					addVehicleTextString = ""
							+ getString(R.string.product_doesnt_fits);
					addVehicleTextBar
							.setBackgroundResource(R.drawable.bg_red_selector);
					selectVehicleOptionLayout.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);

					productNotFitLayout.setVisibility(View.GONE);
					// The layout was set to GONE on the line above, so this call sends the show
					// message (200) and the expanding animation: the panel opens.
					animateVisibility(productNotFitLayout, notFitPanelHeight);
				} else {
					addVehicleTextString = getString(R.string.add_vehicle);
					addVehicleTextBar
							.setBackgroundResource(R.drawable.black_sub_header_selector);
				}

				addToCartButton.setClickable(false);
			}
			// Each later branch rebuilds the whole string. With year 2010, make A, model B,
			// submodel C and engine D, the result is "<B>2010 A B CD </B>". With a submodel but no
			// engine it is "<B>2010 A B C</B>". With neither it is "<B>2010 A B ".
			String vehicleDetail = "";
			if (defaultVehicle != null) {
				AppLog.debug(TAG, "Default Veh:" + defaultVehicle.toString());
				vehicleDetail = "<B>"
						+ defaultVehicle.getYearValue() + " "
						+ defaultVehicle.getMakeValue() + " "
						+ defaultVehicle.getModelValue() + " ";
				if (defaultVehicle.getSubmodelValue() != null
						&& defaultVehicle.getSubmodelValue().length() > 0)
					vehicleDetail = "<B>"
							+ defaultVehicle.getYearValue()
							+ " "
							+ defaultVehicle.getMakeValue()
							+ " "
							+ defaultVehicle.getModelValue()
							+ " "
							+ defaultVehicle.getSubmodelValue()
							+ "</B>";

				if (defaultVehicle.getEngineValue() != null
						&& defaultVehicle.getEngineValue().length() > 0)
					vehicleDetail = "<B>"
							+ defaultVehicle.getYearValue()
							+ " "
							+ defaultVehicle.getMakeValue()
							+ " "
							+ defaultVehicle.getModelValue()
							+ " "
							+ (defaultVehicle.getSubmodelValue() != null ? defaultVehicle.getSubmodelValue() : "")
							+ defaultVehicle.getEngineValue() + " </B>";
			}

			// The fit message and the vehicle detail are parsed as one HTML string, so the bold
			// tags apply only to the vehicle part.
			addVehicleText.setText(Html.fromHtml(addVehicleTextString
					+ vehicleDetail));
		}
	}

	/**
	 * Hides the progress indicator and rearms firstLoad so the next request shows it again.
	 */
	private void hideProgressAndReset() {
		hideProgress();
		firstLoad = true;
	}

	/**
	 * Views may only be changed on the UI thread, so the downloaded image is applied through a
	 * runnable posted there.
	 */
	@Override
	public final void onImageLoaded() {
		AppLog.debug(TAG, "displayDownloadedImage");

		runOnUiThread(new ProductDetailImageRunnable(this));
	}

	/**
	 * Dispatches each service result by its code. Clicks are re-enabled first for every code, and
	 * codes not listed here do nothing.
	 */
	@Override
	public final void showResult(OperationalResult result) {
		this.enableClicks();
		switch (result.getResultCode()) {
		// The product and family arrive together, and productFamily is overwritten even when the
		// bundle holds none. The first product of a non-empty list becomes the page's product and
		// the page is redrawn; an empty list leaves the page as it was.
		case 3004:
			searchEditText.clearFocus();
			GetProductsModel productsModel = (GetProductsModel) result
					.getBundle().getSerializable("RESULTCODEBEAN");

			productFamily = (ProductFamilyDetailBean) result.getBundle()
					.getSerializable("VALUE");

			if (productsModel != null) {
				ArrayList<ProductDetailBean> productDetailList = productsModel.productList;
				if (productDetailList != null && productDetailList.size() > 0) {
					product = productDetailList.get(0);
					WishlistManager wishlistManager = new WishlistManager(
							ProductDetailActivity.this);
					// The wishlist is checked before the page is drawn, using the new product.
					wishlistManager.checkItemPresent(product);
					displayProduct();
				}
			} else {
				// With no products model and no product shown yet, the alert is raised with
				// finishOnOk true. With a product already shown, only the vehicle status is
				// refreshed, and only if a family came back.
				if (product == null) {
					showAlert(getResources().getString(R.string.alert), getString(R.string.product_info_not_present), true);
				} else if (productFamily != null) {
					updateGarageVehicleStatus();
				}
			}
			break;

		// Opens the family listing for this product's category only when the list holds at least
		// one family. An empty list shows an alert and keeps the page; a null model does nothing.
		// productFamily must be non-null here.
		case 3002:
			ProductFamilyListModel productFamilyListModel = (ProductFamilyListModel) result
					.getBundle().getSerializable("RESULTCODEBEAN");
			if (productFamilyListModel != null) {
				if (productFamilyListModel.getProductFamilyList() != null
						&& productFamilyListModel.getProductFamilyList().size() > 0) {

					AppSession.getInstance().resetState();

					AppSession.getInstance().checkout.setListingTitle(productFamily.getCategory());
					Intent v1Intent = new Intent(ProductDetailActivity.this,
							ProductFamilyListingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("PDP_DATA",
							productFamilyListModel);
					bundle.putString("VALUE",
							productFamily.getCategory());
					// The record count arrives as a string and is parsed, so "37" becomes 37; a
					// non-numeric count makes parseInt throw.
					bundle.putInt(
							"TOTAL_RECORDS_CONT",
							Integer.parseInt(productFamilyListModel.getRecordCount()));
					bundle.putString("PDP", "PDP");
					v1Intent.putExtra("BUNDLE", bundle);
					// If the listing activity is already in the task, the activities above it are
					// finished and it receives this intent.
					v1Intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(v1Intent);

				} else {
					showAlert(getResources().getString(R.string.alert),
							getString(R.string.no_product_family_records_present), false);
				}
			}
			break;

		// Storing the returned string as the order id means the next 8013 result takes the
		// insertItem path instead of insertOrder. The local cart count goes up by one.
		case 8000:
			hideProgressAndReset();
			UserPreferences.setOrderId(this,
					(String) result.getBundle().getSerializable("RESULTCODEBEAN"));
			UserPreferences.setCartItemCount(this,
					UserPreferences.getCartItemCount(this) + 1);
			trackAddToCart(getString(R.string.scOpen_scAdd));
			addToCartButton.setText((getResources()
					.getString(R.string.view_cart)));
			itemAddedText
					.setText(getResources().getString(R.string.pd_item_added_to_cart));
			itemAddedText.setVisibility(View.VISIBLE);
			bottomLayout.setBackgroundResource(R.drawable.iq_home_bar_myvehicle_big);
			updateCartIcon();
			break;

		// Any non-null string counts as an item addition. "1" also raises the local cart count by
		// one and refreshes the icon, "0" leaves the count alone, and every non-null case switches
		// the button to view cart.
		case 8002:
			hideProgressAndReset();
			String addedWishList = (String) result.getBundle().getSerializable(
					"RESULTCODEBEAN");
			if (addedWishList != null) {

				String tiles = (String) result.getBundle().getSerializable(
						"RESULTCODEBEAN");
				if (tiles.equalsIgnoreCase("1")) {
					UserPreferences.setCartItemCount(this,
							UserPreferences.getCartItemCount(this) + 1);
					updateCartIcon();
				} else if (tiles.equalsIgnoreCase("0")) {
				}

				trackAddToCart(getString(R.string.scAdd));

				addToCartButton.setText((getResources()
						.getString(R.string.view_cart)));
				itemAddedText
						.setText(getResources().getString(R.string.pd_item_added_to_cart));
				itemAddedText.setVisibility(View.VISIBLE);
				bottomLayout.setBackgroundResource(R.drawable.iq_home_bar_myvehicle_big);

			}
			break;

		// A non-blank string continues to an order request. With no stored order id, a new order
		// is inserted with this product as its one item; otherwise the item is added to the stored
		// order. A blank string shows the out-of-stock alert, and a null one only hides the
		// progress.
		case 8013:

			if (result.getBundle().getSerializable("RESULTCODEBEAN") != null) {
				String orderId = (String) result.getBundle().getSerializable(
						"RESULTCODEBEAN");
				if (orderId != null && !orderId.equalsIgnoreCase("")) {
					if (UserPreferences.getOrderId(this).equalsIgnoreCase(
							"")) {
						if (firstLoad) {
							showProgress();
							firstLoad = false;
						}
						List<NameValuePair> postDataArray = new LinkedList<NameValuePair>();
						JSONObject dataJSON = null;

						try {
							dataJSON = new JSONObject();
							JSONObject orderJSON = new JSONObject();
							orderJSON.put("domain_name",
									"apps.shop.example");
							orderJSON.put("server_name",
									"android.shop.example");
							orderJSON.put("site",
									"apps.shop.example");
							orderJSON.put("merchant_order_id",
									"SHOPM");
							orderJSON.put("order_status",
									"");
							// The date uses DateFormat's hh field, which is the 12-hour clock, so
							// 3 pm is written as 03.
							orderJSON.put(
									"order_date",
									DateFormat.format("dd-MM-yyyy hh:mm:ss",
											new Date()).toString());
							orderJSON
									.put("remote_address",
											ActivityUtils.getLocalIpAddress());

							dataJSON.put("order", orderJSON);

							JSONObject orderItemsJSON = new JSONObject();
							orderItemsJSON.put("qty",
									"1");

							orderItemsJSON.put("p_id",
									product.getPId());
							orderItemsJSON.put("site",
									"apps.shop.example");
							orderItemsJSON.put("isEndeca", "");
							// Vehicle fields are attached to the item only when a default garage
							// vehicle exists; the submodel is added only when it is non-null.
							if (AppSession.getInstance().defaultVehicle != null) {
								YmmGarageModel vehicle = AppSession
										.getInstance().defaultVehicle;
								orderItemsJSON.put("year",
										vehicle.getYearValue());
								orderItemsJSON.put("makeId",
										vehicle.getMakeId());
								orderItemsJSON.put("modelId",
										vehicle.getModelId());

								if (vehicle.getSubmodelId() != null)
									orderItemsJSON.put(
											"submodelId",
											vehicle.getSubmodelId());

							}

							dataJSON.put("order_items", orderItemsJSON);

							JSONObject shipmentJSON = new JSONObject();
							shipmentJSON.put("shipping_method",
									"1");
							shipmentJSON.put("delivery_country",
									"US");

							dataJSON.put("shipment", shipmentJSON);

							JSONObject customerJSON = new JSONObject();
							customerJSON.put("customer_country",
									"US");

							dataJSON.put("customer", customerJSON);

							JSONObject paymentJSON = new JSONObject();
							paymentJSON.put("payment_method", "CreditCard");
							paymentJSON.put("enableCCpreauth", "1");

							JSONObject temppaymentJSON = new JSONObject();
							temppaymentJSON.put("payment", paymentJSON);

							dataJSON.put("payment", temppaymentJSON);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						postDataArray.add(new BasicNameValuePair("op",
								"insertOrder"));
						postDataArray.add(new BasicNameValuePair("data",
								dataJSON.toString()));
						CartService service = new CartService(this);
						service.insertOrder(AppConfig.orderUrl,
								postDataArray);
					} else {
						if (firstLoad) {
							showProgress();
							firstLoad = false;
						}

						List<NameValuePair> postDataArray = new LinkedList<NameValuePair>();
						JSONObject dataJSON = null;
						SitePromoMessageModel sitePromoModel = AppSession.getInstance().homeState;
						try {
							dataJSON = new JSONObject();
							JSONObject orderJSON = new JSONObject();
							// The coupon is the cached home promo code when one exists, otherwise
							// an empty string.
							orderJSON
									.put("coupon_option",
											sitePromoModel != null && sitePromoModel.getPromoCode() != null ? AppSession
													.getInstance().homeState
													.getPromoCode() : "");
							dataJSON.put("order", orderJSON);

							JSONObject orderItemsJSON = new JSONObject();
							orderItemsJSON.put("qty",
									"1");

							orderItemsJSON.put("p_id",
									product.getPId());
							orderItemsJSON.put("site",
									"apps.shop.example");
							orderItemsJSON.put("isEndeca", "");
							
							if (AppSession.getInstance().defaultVehicle != null) {
								YmmGarageModel vehicle = AppSession
										.getInstance().defaultVehicle;
								orderItemsJSON.put("year",
										vehicle.getYearValue());
								orderItemsJSON.put("makeId",
										vehicle.getMakeId());
								orderItemsJSON.put("modelId",
										vehicle.getModelId());

								if (vehicle.getSubmodelId() != null)
									orderItemsJSON.put(
											"submodelId",
											vehicle.getSubmodelId());

							}

							dataJSON.put("order_items", orderItemsJSON);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						postDataArray.add(new BasicNameValuePair("op",
								"insertItem"));
						postDataArray.add(new BasicNameValuePair("data",
								dataJSON.toString()));
						UserPreferences.getOrderId(this);
						CartService service = new CartService(this);

						service.insertItem(
								AppConfig.orderUrl, postDataArray);
							}
				} else {
					// An empty string here raises the out-of-stock alert without closing the page.
					hideProgressAndReset();
					
					showAlert(getResources().getString(R.string.alert), getResources().getString(R.string.inventory_out_of_stock), false);
				}
			} else {
				hideProgressAndReset();
			}
			break;

		// The boolean under BUNDLE picks the button label: true gives the view-wishlist text, and
		// false or absent gives the add text. The added-item note is hidden in both cases.
		case 5100:
			boolean duplicate = result.getBundle().getBoolean("BUNDLE", false);
			if (duplicate) {
				addToWishListButton.setText(getString(R.string.view_wishlist));
			} else {
				addToWishListButton.setText(getString(R.string.add_to_wish_list));
			}
			itemAddedText.setVisibility(View.GONE);
			break;

		// Marks the product as saved: the button text changes, the added note is shown, and the
		// local wishlist count rises by one before the icon is refreshed.
		case 5101:
			addToWishListButton.setText(getString(R.string.view_wishlist));
			itemAddedText
					.setText(getResources().getString(R.string.pd_item_added_to_wishlist));
			itemAddedText.setVisibility(View.VISIBLE);
			bottomLayout.setBackgroundResource(R.drawable.iq_home_bar_myvehicle_big);
			
			UserPreferences.setWishlistItemCount(
					this, UserPreferences.getWishlistItemCount(this)+1);			
			updateWishListIcon();
			break;

		}
	}

	/**
	 * Skipped once the activity is finishing. Otherwise the dialog is posted through
	 * runOnUiThread, so this method can be called from any thread.
	 */
	@Override
	public final void showAlert(final String title, final String msg, final boolean finishOnOk) {
		if (!isFinishing()){
    		this.runOnUiThread(new ProductDetailAlertRunnable(this, finishOnOk, msg, title));
    	}
    }

	/**
	 * Lets the base class finish the request, then re-enables clicks so the buttons do not stay
	 * disabled after the call ends.
	 */
	@Override
	public final void finishRequest(OperationalResult result) {
		super.finishRequest(result);
		this.enableClicks();
	}

	/**
	 * Only request 1000 returning 1001 with data triggers a reload, which refetches with the saved
	 * search. When searchParams is null, the fetch falls back to the product's family id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.enableClicks();
		switch (requestCode) {
		case 1000:
			if (resultCode == 1001) {
				if (data != null) {
					fetchProductDetails(searchParams);
					
				}
			}
			break;
		}
	}

	/**
	 * Binds views and listeners, then loads the product in one of two ways. A BUNDLE extra with a
	 * search model fetches the product from the catalog, while plain extras hold a ready product
	 * and family that are shown at once. A BUNDLE without a search leaves the page body hidden.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		AppLog.debug(TAG, "onCreate");
		setupLayout(R.layout.activity_product_detail,
				R.layout.title_search_wishlist);

		selectVehicleOptionLayout = (LinearLayout) findViewById(R.id.selectVehicleOptionLayout);
		selectVehicleOptionLayout.setVisibility(View.VISIBLE);
		// The panel is made visible before the runnable is posted, so when the runnable later runs
		// on the UI thread the panel takes part in layout.
		selectVehicleOptionLayout.post(new ProductDetailPrimaryHeightRunnable(
				this));

		wishlistButton = (ImageButton) findViewById(R.id.wishlist_imgbtn);
		wishlistButton.setOnClickListener(clickListener);

		// Passing this as the callback is what routes finished downloads to onImageLoaded.
		imageLoader = new ImageDownloader(ProductDetailActivity.this, this);

		topPdpLayout = (RelativeLayout) findViewById(R.id.top_pdp_rl);
		// Hidden until displayProduct has a product to show.
		topPdpLayout.setVisibility(View.GONE);

		// Category Name TextView initialization
		categoryNameText = (TextView) findViewById(R.id.categoryNameText);

		// ImageView initialization
		productImage = (ImageView) findViewById(R.id.prdctImageView);
		productImage.setOnClickListener(clickListener);

		// Product id TextView initialization
		productIdText = (TextView) findViewById(R.id.productID);

		// Product Brand TextView initialization
		brandText = (TextView) findViewById(R.id.productBrand);

		// Product MFR TextView initialization
		mfrText = (TextView) findViewById(R.id.productMfr);

		// DirectFit TextView initialization
		directFitText = (TextView) findViewById(R.id.directFitTv);

		// DirectFit ImageView initialization
		directFitImage = (ImageView) findViewById(R.id.directFitIV);
		directFitImage.setOnClickListener(clickListener);
		directFitText.setOnClickListener(clickListener);

		// Product core deposit LinearLayout initialization
		coreDepositLayout = (LinearLayout) findViewById(R.id.cd_parentLL);
		// Stays hidden unless displayProduct finds a nonzero core deposit.
		coreDepositLayout.setVisibility(View.GONE);

		// Core deposit ImageView initialization
		coreDepositImage = (ImageView) findViewById(R.id.coreDepositIV);
		coreDepositImage.setOnClickListener(clickListener);

		// Core deposit TextView initialization
		coreDepositPriceText = (TextView) findViewById(R.id.coreDeposit_price);

		// From TextView initialization
		fromText = (TextView) findViewById(R.id.fromTv);
		fromText.setVisibility(View.GONE);

		// Unit TextView initialization
		unitText = (TextView) findViewById(R.id.product_unitTV);
		unitText.setVisibility(View.VISIBLE);

		// FreeShipping TextView initialization
		freeShippingText = (TextView) findViewById(R.id.freeShippingTv);

		// Price TextView initialization
		priceText = (TextView) findViewById(R.id.product_price);

		// Arrow image View initialization
		arrowImage = (ImageView) findViewById(R.id.prdctArrowImageView);
		arrowImage.setOnClickListener(clickListener);

		findViewById(R.id.imageHeaderLL).setOnClickListener(clickListener);

		addVehicleBar = (LinearLayout) findViewById(R.id.addVehicleBar);

		addVehicleText = (TextView) findViewById(R.id.addVehicleText);

		addVehicleTextBar = (RelativeLayout) findViewById(R.id.addVehicleTextBar);
		addVehicleTextBar.setOnClickListener(clickListener);

		featureLayout = (LinearLayout) findViewById(R.id.addFeatureTextLayout);

		productInfoText = (TextView) findViewById(R.id.productinfotext);

		productNotFitLayout = (LinearLayout) findViewById(R.id.productnotfitLayout);

		findViewById(R.id.addVehicleOptionButton).setOnClickListener(
				clickListener);
		findViewById(R.id.selectVehicleFromSavedVehicleButton)
				.setOnClickListener(clickListener);

		selectVehicleFitButton = (Button) findViewById(R.id.selectVehcileProductFitButton);
		selectVehicleFitButton.setOnClickListener(clickListener);

		viewFitVehicleButton = (Button) findViewById(R.id.viewProductFitVehicleButton);
		viewFitVehicleButton.setOnClickListener(clickListener);

		itemAddedText = (TextView) findViewById(R.id.itemaddedTV);

		addToCartButton = (Button) findViewById(R.id.addtoCartBtn);
		addToWishListButton = (Button) findViewById(R.id.addtoWishListBtn);

		addToCartButton.setOnClickListener(clickListener);
		addToWishListButton.setOnClickListener(clickListener);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

		productNotFitLayout.setVisibility(View.VISIBLE);
		// As with the primary panel, the not-fit panel is visible when its runnable is posted.
		productNotFitLayout
				.post(new ProductDetailSecondaryHeightRunnable(this));

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("BUNDLE");
			if (bundle != null) {
				openedFromBundle = bundle.getBoolean("JCWApp:", false);
				searchParams = (SearchModel)bundle.getSerializable("search");
				if (searchParams != null) {
					fromProductIntent = false;
					fetchProductDetails(searchParams);
				}
			} else {
				// Without a bundle, the product and family come straight from the extras. product
				// is dereferenced by checkItemPresent and displayProduct, so the Product extra
				// must be present.
				product = (ProductDetailBean) intent
						.getSerializableExtra("Product");
				productFamily = (ProductFamilyDetailBean) intent
						.getSerializableExtra(ProductFamilyDetailActivity.productFamilyDetailKey);
				WishlistManager wishlistManager = new WishlistManager(
						ProductDetailActivity.this);
				wishlistManager.checkItemPresent(product);
				fromProductIntent = true;

				AppLog.debug(TAG, "PDP: " + product);
				displayProduct();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fromProductIntent = false;
	}

	/**
	 * Reuses this instance for a new request. A search in the new bundle replaces searchParams,
	 * and the page is always refetched, with the old search when none is sent. fromProductIntent
	 * is false afterwards, so the vehicle bar is shown.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLog.debug(TAG, "onNewIntent");
		this.enableClicks();
		fromProductIntent = false;
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("BUNDLE");
			if (bundle != null) {
				openedFromBundle = bundle.getBoolean("JCWApp:", false);
				SearchModel searchModel  = (SearchModel) bundle.getSerializable("search");

				if (searchModel != null) {
					searchParams = (SearchModel) bundle
							.getSerializable("search");
					fromProductIntent = false;
				}
			}
		}

		fetchProductDetails(searchParams);
	}

	/**
	 * Rechecks the wishlist and refreshes the wishlist icon each time the page returns. The bottom
	 * bar goes back to its normal background, which undoes the larger background set after a cart
	 * or wishlist addition.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppLog.debug(TAG, "onResume");
		if (product != null) {
			WishlistManager wishlistManager = new WishlistManager(
					ProductDetailActivity.this);
			wishlistManager.checkItemPresent(product);
		}
		this.enableClicks();
		updateWishListIcon();
		bottomLayout.setBackgroundResource(R.drawable.iq_home_bar_myvehicle);

	}

}
