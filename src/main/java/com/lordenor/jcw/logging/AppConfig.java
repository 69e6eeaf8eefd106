/*
 * Holds the app's web service endpoints and their version strings in static fields that the rest
 * of the program reads directly. initializeEndpoints takes the host from the jcw.host system
 * property, or iosHost when that is unset. It then fills the service method and brand lists and
 * builds every URL. applyServiceVersions later copies versions, flags, vendor URLs and tax
 * settings from an AppConfigurationModel and builds the URLs again. Both paths end in buildUrls,
 * so the URL fields stay null until one of them has run, and URLs built before initializeEndpoints
 * use the initial hostDomain.
 */
package com.lordenor.jcw.logging;

import com.lordenor.jcw.activity.util.CaseInsensitiveList;
import com.lordenor.jcw.home.model.AppConfigurationModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every shared value is static; an instance is needed only to call initializeEndpoints, which
 * still writes the static fields.
 */
public class AppConfig {
	 private String devHost;
	    private String iosHost;
	    private String memcacheHost;

	    /**
	     * Read by buildUrls on each call; initializeEndpoints replaces this initial value before
	     * its own build.
	     */
	    public static String hostDomain = "api.dev.autoshop.example";
	    /**
	     * The URL fields below stay null until buildUrls has run once.
	     */
	    public static  String baseIndexUrl;
	    public static String catalogUrl;
	    public static String catalogUrlOverride;
	    public static String accountUrl;
	    public static String orderUrl;
	    public static String contentUrl;
	    public static String couponUrl;
	    public static String checkInventoryUrl;
	    public static String tahServerUrl;
	    public static String vendorIframeUrl;
	    public static String braintreeUrl;
		public static String seoUrl;
	    // The names other classes read the same endpoints and values under; buildUrls sets them.
	    public static String ACCOUNT_URL;
	    public static String PAYMENT_URL;
	    public static String STATES_URL;
	    public static String articleUrl;
	    public static String inventoryUrl;
	    public static String versionNumber;
	    public static String requireActivation;
	    // Request hashing and signing keys.
	    public static String hashKeySecret = "YOUR_HASH_KEY_SECRET";
	    public static String signatureSecret = "YOUR_SIGNATURE_SECRET";
	    
	    /**
	     * Overwritten by applyServiceVersions and copied into requireActivation by buildUrls.
	     */
	    public static String clientId = "1";
	    public static String accountVersion = "v2d2";
	    public static String orderVersion = "v2d1";
	    public static String contentVersion = "v1d3";
	    public static String couponVersion = "v4d0";
	    public static String inventoryVersion = "v1.0";
	    public static String catalogVersion = "v5d0";
	    /**
	     * Kept at this value unless a configuration model supplies a non-null review version.
	     */
	    public static String catalogVersionOverride = "v3d0";
	    public static String braintreeVersion = "v1d0";
		public static String seoVersion = "v1.1";
	    
	    /**
	     * Both are replaced by applyServiceVersions; vendorIframeUrl is derived from
	     * vendorIframeBaseUrl.
	     */
	    public static String memcacheUrl = "https://memcache.staging.autoshop.example/vendor_iframe_app.php";
	    public static String vendorIframeBaseUrl = "https://ios.partsstore.example/vendor_iframe_app.php";

	    /****** GEOCODE URL *******/
	    public static String geocodeUrl;    
	    
	    public static  String platformName = "APW_iOSDevice";
	    public static  String userAgentHeader = "User-Agent";
	    public static  boolean useScene7 = false;
	    public static  String primaryKey = "YOUR_PRIMARY_KEY";
	    public static  String secondaryKey = "YOUR_SECONDARY_KEY";
	      
	    public static  boolean trackingEnabled = true;
	    public static  boolean productionAnalytics = true;
	    public static  boolean useEncryption = true;
	    /**
	     * Null until initializeEndpoints runs; each call replaces it with a new list of nine
	     * names.
	     */
	    public static ArrayList<String> serviceMethodNames = null;
	    public static CaseInsensitiveList brandNames = null;

	    public static HashMap<String, String> lloydMatSeries= null;
	    /**
	     * Replaced from the model's getIsActive value in applyServiceVersions.
	     */
	    public static String salesTaxActive = "0";
	    public static String taxUnavailableMessage = "<p> Tax information is not available </p>";
	          
	    private final String coverkingBrand = "coverking";
	    private final String covercraftBrand = "covercraft";
	    private final String caltrendBrand = "Caltrend";
	    private final String lloydMatsBrand = "Lloyd Mats";

	    public static final String TAG = "PartsApp:" + AppConfig.class.getSimpleName();

	    /**
	     * Every field except catalogVersionOverride is overwritten unconditionally, so a null
	     * getter result becomes the text "null" inside the rebuilt URL strings. A null configModel
	     * throws at the toString call in the log line, before any field changes.
	     */
	    public static void applyServiceVersions(final AppConfigurationModel configModel) {

	        AppLog.debug(TAG, "setWSVersion"+ configModel.toString());
	        catalogVersion = configModel.getCatalogVersionId();
	        // A null review version keeps the previous override, so catalogUrlOverride still uses
	        // v3d0 on first load.
	        if(configModel.getCatalogReviewVersionId() != null){
	            catalogVersionOverride = configModel.getCatalogReviewVersionId();
	        }
	        accountVersion = configModel.getMyAccountVersionId();
	        orderVersion = configModel.getOrderVersionId();
	        contentVersion = configModel.getContentVersionId();
	        couponVersion = configModel.getCouponVersionId();
	        inventoryVersion = configModel.getInventoryVersionId();
	        
	        useScene7 = configModel.isUseScene7Flag();
	        
	        useEncryption = configModel.isUseEncryption();
	        memcacheUrl = configModel.getVendorMemecacheUrls();
	        vendorIframeBaseUrl = configModel.getVendorProductionUrls();
	        clientId = configModel.getAndroidMyaccountActivation();
	        
	        braintreeVersion = configModel.getBraintreeVersionId();
	 	    
	 	    seoVersion = configModel.getSeoVersionId();
	        
	        salesTaxActive = configModel.getIsActive();
	        taxUnavailableMessage = configModel.getMessage();
	        
	        // Without this rebuild the URL fields would keep the version text from the previous
	        // build.
	        buildUrls();
	    }


	    /**
	     * Each service URL is host + "/index.php?version=" + version + "&serviceName=" + name +
	     * "&". For example, host H and catalog version v5d0 give
	     * "H/index.php?version=v5d0&serviceName=Catalog&". The trailing ampersand lets callers
	     * append further query parameters. No scheme is added, so the host value must carry one if
	     * callers need it.
	     */
	    private static void buildUrls() {
	        catalogUrl = hostDomain + "/index.php?version=" + catalogVersion + "&serviceName=Catalog&";
	        catalogUrlOverride = hostDomain + "/index.php?version=" + catalogVersionOverride +"&serviceName=Catalog&";
	        accountUrl = hostDomain + "/index.php?version=" + accountVersion + "&serviceName=Myaccount&";
	        braintreeUrl = hostDomain + "/index.php?version=" + braintreeVersion + "&serviceName=Braintree&";
	        seoUrl = hostDomain + "/index.php?version=" + seoVersion + "&serviceName=Seo&";
	        
	        contentUrl = hostDomain + "/index.php?version=" + contentVersion + "&serviceName=Content&";
	        orderUrl = hostDomain + "/index.php?version=" + orderVersion + "&serviceName=Order&";
	        couponUrl = hostDomain + "/index.php?version=" + couponVersion + "&serviceName=Coupon&";
	        // Ends with "?vendor=" so that a vendor name can be appended.
	        vendorIframeUrl = vendorIframeBaseUrl +"?vendor=";
	        checkInventoryUrl = hostDomain + "/index.php?version=" + inventoryVersion + "&serviceName=Checkinventory&";
	        // Reads the jcw.tahHost system property on every build, using the default host when it
	        // is unset.
	        tahServerUrl = System.getProperty("jcw.tahHost", "tahserver.partsstore.example") + "/?engine=tahclient&cid=YOUR_CLIENT_ID";
	        geocodeUrl = "https://maps.googleapis.com/maps/api/geocode/json?address=";
	        baseIndexUrl = hostDomain + "/index.php";
	        // These names receive copies of the values just built, so they match only as long as
	        // buildUrls sets both together.
	        ACCOUNT_URL = accountUrl;
	        PAYMENT_URL = braintreeUrl;
	        STATES_URL = orderUrl;
	        articleUrl = contentUrl;
	        inventoryUrl = checkInventoryUrl;
	        // versionNumber holds the account service version and requireActivation holds the
	        // client id.
	        versionNumber = accountVersion;
	        requireActivation = clientId;
	    }

	    /**
	     * This sets up the servers URLs
	     */
	    public final void initializeEndpoints() {
	        devHost = "api.dev.autoshop.example";
	        memcacheHost = "memcache2.staging.autoshop.example";
	        iosHost = "ios.partsstore.example";

	        // The jcw.host setting points the app at another server.
	        hostDomain = System.getProperty("jcw.host", iosHost);

	        // A new list is created on each call, so repeated calls do not duplicate entries.
	        serviceMethodNames = new ArrayList<String>();
	        serviceMethodNames.add("addMyAccountCard");
	        serviceMethodNames.add("addMyAccountCCToken");
	        serviceMethodNames.add("createToken");
	        serviceMethodNames.add("loginMyAccount");
	        serviceMethodNames.add("createMyAccount");
	        serviceMethodNames.add("resetPassword");
	        serviceMethodNames.add("update");
	        serviceMethodNames.add("paypalCheckout");
	        serviceMethodNames.add("getCertificate");
	        
	        // Filled with four brand names in the same fresh-instance way as the method list.
	        brandNames = new CaseInsensitiveList();
	        brandNames.add("Caltrend");
	        brandNames.add("covercraft");
	        brandNames.add("coverking");
	        brandNames.add("Lloyd Mats");

	        // Runs after hostDomain is chosen, so every built URL uses that host.
	        buildUrls();

	    }

}
