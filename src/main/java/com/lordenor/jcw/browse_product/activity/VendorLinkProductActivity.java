/*
 * Loads a vendor's product page in a WebView, building the URL from the product's regional code.
 * Only codes listed in AppConfig.brandNames are accepted. Four of them each get their own URL
 * shape, mixing product fields, the default vehicle from AppSession and the stored order id.
 * VendorLinkWebViewClient watches the loaded pages for the listener URL that carries an order id
 * back.
 */
package com.lordenor.jcw.browse_product.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lordenor.jcw.R;
import com.lordenor.jcw.activity.AppSession;
import com.lordenor.jcw.activity.BaseActivity;
import com.lordenor.jcw.browse_product.bean.ProductFamilyDetailBean;
import com.lordenor.jcw.logging.AppConfig;
import com.lordenor.jcw.logging.AppLog;
import com.lordenor.jcw.logging.UserPreferences;
import com.lordenor.jcw.garage.model.YmmGarageModel;

public class VendorLinkProductActivity extends BaseActivity {

	private String TAG = "ShopApp:"
			+ VendorLinkProductActivity.class.getSimpleName();
	private ProductFamilyDetailBean productBean;
	/**
	 * Initial WebView zoom, in percent.
	 */
	private final int initialScale = 60;
	private final String orderIdKey = "order_id";
	private final String sessionIdKey = "SessionID";

	public VendorLinkProductActivity() {
		super(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vendor_link);
		// The product arrives as a Serializable extra under the family detail key. The code below
		// needs it to be non-null.
		productBean = (ProductFamilyDetailBean) getIntent()
				.getSerializableExtra(
						ProductFamilyDetailActivity.productFamilyDetailKey);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setInitialScale(initialScale);
		WebSettings settings = webView.getSettings();
		// The overview-mode and wide-viewport settings let the vendor page lay out at full width
		// and fit the screen. The built-in controls allow zooming.
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);

		webView.setWebViewClient(new VendorLinkWebViewClient(this));

		// A code outside brandNames shows the vendor-not-supported alert instead of loading
		// anything.
		if (AppConfig.brandNames.contains(productBean.getRegionalCode())) {
			String url;
			// URL shape: vendorIframeUrl + lowercased regional code + "&prod_id=" + getMinPrice().
			// Then come "&year=", "&make=" and "&model=" from the default vehicle if one is set,
			// and "&submodel=" only when it is non-null. The order id is appended last.
			if (productBean.getRegionalCode().equalsIgnoreCase(
					getResources().getString(R.string.vl_covercraft))) {
				YmmGarageModel ymmGarage = AppSession.getInstance().defaultVehicle;
				StringBuffer stringBuffer = new StringBuffer(
						AppConfig.vendorIframeUrl
								+ productBean.getRegionalCode().toLowerCase()
								+ "&prod_id=" + productBean.getMinPrice());
				if (ymmGarage != null) {
					stringBuffer.append("&year=" + ymmGarage.getYearValue()
							+ "&make=" + ymmGarage.getMakeValue() + "&model="
							+ ymmGarage.getModelValue());
					if (ymmGarage.getSubmodelValue() != null) {
						stringBuffer.append("&submodel="
								+ ymmGarage.getSubmodelValue());
					}
				}
				url = stringBuffer + "&" + orderIdKey + "="
						+ UserPreferences.getOrderId(this);
			} else if (productBean.getRegionalCode().equalsIgnoreCase(
					getResources().getString(R.string.vl_coverking))) {
				url = AppConfig.vendorIframeUrl
						+ productBean.getRegionalCode().toLowerCase()
						+ "&group=" + productBean.getEndecaId() + "&" + orderIdKey
						+ "=" + UserPreferences.getOrderId(this);
			} else if (productBean.getRegionalCode().equalsIgnoreCase(
					getResources().getString(R.string.vl_caltrend))) {
				YmmGarageModel ymmGarage = AppSession.getInstance().defaultVehicle;
				StringBuffer stringBuffer = new StringBuffer(
						AppConfig.vendorIframeUrl
								+ productBean.getRegionalCode().toLowerCase()
								+ "&page="
								+ productBean.getMaxPrice()
								+ "&"
								+ orderIdKey
								+ "="
								+ UserPreferences.getOrderId(this)
								);
				if (ymmGarage != null) {
					stringBuffer.append("&year=" + ymmGarage.getYearValue()
							+ "&make=" + ymmGarage.getMakeValue() + "&model="
							+ ymmGarage.getModelValue());
					if (ymmGarage.getSubmodelValue() != null) {
						stringBuffer.append("&submodel="
								+ ymmGarage.getSubmodelValue());
					}
				}
				url = stringBuffer.toString();
			} else if (productBean.getRegionalCode().equalsIgnoreCase(
					getResources().getString(R.string.vl_lloyd_mat))) {
				AppLog.logInfo(
						TAG,
						"url:" + AppConfig.vendorIframeUrl
								+ "lloyd_mats&series="
								+ AppConfig.lloydMatSeries.get(productBean
										.getSeries().toString().toLowerCase())
								+ "&" + orderIdKey + "="
								+ UserPreferences.getOrderId(this));
				// The series is lowercased and mapped through AppConfig.lloydMatSeries. A missing
				// key puts the text "null" into the URL.
				url = AppConfig.vendorIframeUrl
						+ "lloyd_mats&series="
						+ AppConfig.lloydMatSeries.get(productBean.getSeries()
								.toString().toLowerCase()) + "&"
						+ orderIdKey + "=" + UserPreferences.getOrderId(this);
			} else {
				// A code that is in brandNames but matches none of the four branches returns
				// without loading a page or showing an alert.
				return;
			}

			webView.loadUrl(url);
		} else {
			showAlert(
					getResources().getString(R.string.alert),
					getResources().getString(R.string.vendor_not_supported),
					true);
		}
	}
}
