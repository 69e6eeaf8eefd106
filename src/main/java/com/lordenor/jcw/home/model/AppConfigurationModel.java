/*
 * Holds application configuration as a mutable, serializable bean: version ids for several
 * services, Scene7 paths and a Scene7 flag, an encryption flag, vendor URL strings, an activation
 * string, an active/message pair and a String-to-String map. Setters store values and getters
 * return them with no validation or conversion, so whatever a caller stores, including null, comes
 * back unchanged. toString renders every field. It is the only method that reads startYear,
 * scene7RootPath and scene7UtilPath, because those three have setters but no getters.
 */
package com.lordenor.jcw.home.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Bean class to hold App configuration related data
 *
 */
public final class AppConfigurationModel implements Serializable
{
	/**
	 * The String fields start as null until their setter runs, so a getter on a fresh instance
	 * returns null rather than an empty string.
	 */
	private String startYear = null;
	private String scene7RootPath = null;
	private String scene7UtilPath = null;
	private String catalogVersionId = null;
	private String catalogReviewVersionId = null;
	private String myAccountVersionId = null;
	private String braintreeVersionId = null;
	private String seoVersionId = null;
	private String contentVersionId = null;
	private String orderVersionId = null;
	private String couponVersionId = null;
	private String inventoryVersionId = null;
	/**
	 * useScene7Flag starts false and useEncryption starts true, so an instance whose setters never
	 * ran reports encryption on and Scene7 off.
	 */
	private boolean useScene7Flag = false;
	private boolean useEncryption = true;
	/**
	 * This field has no initialiser, so the map stays null until setLloydMatSeriesList is called.
	 */
	private HashMap<String, String> lloydMatSeriesList;
	private String vendorMemecacheUrls = null;
	private String vendorProductionUrls = null;
	private String androidMyaccountActivation = null;
	/**
	 * isActive is kept as text, so getIsActive returns whatever string was set rather than a
	 * parsed true or false.
	 */
	private String isActive = null;
	private String message = null;

	
	public void setStartYear(final String startYear) {
		this.startYear = startYear;
	}

	public void setScene7RootPath(final String pScene7RootPath) {
		scene7RootPath = pScene7RootPath;
	}

	/**
	 * @param scene7UtilPath the scene7UtilPath to set
	 */
	public final void setScene7UtilPath(final String scene7UtilPath) {
		this.scene7UtilPath = scene7UtilPath;
	}

	/**
	 * @param catalogVersionId the catalogVersionId to set
	 */
	public final void setCatalogVersionId(final String catalogVersionId) {
		this.catalogVersionId = catalogVersionId;
	}

	/**
	 * @param myAccountVersionId the myAccountVersionId to set
	 */
	public final void setMyAccountVersionId(final String myAccountVersionId) {
		this.myAccountVersionId = myAccountVersionId;
	}

	/**
	 * @param contentVersionId the contentVersionId to set
	 */
	public final void setContentVersionId(final String contentVersionId) {
		this.contentVersionId = contentVersionId;
	}

	/**
	 * @param orderVersionId the orderVersionId to set
	 */
	public final void setOrderVersionId(final String orderVersionId) {
		this.orderVersionId = orderVersionId;
	}

	/**
	 * @param couponVersionId the couponVersionId to set
	 */
	public final void setCouponVersionId(final String couponVersionId) {
		this.couponVersionId = couponVersionId;
	}

	/**
	 * @param inventoryVersionId the inventoryVersionId to set
	 */
	public final void setInventoryVersionId(final String inventoryVersionId) {
		this.inventoryVersionId = inventoryVersionId;
	}

	/**
	 * @return the catalogVersionId
	 */
	public final String getCatalogVersionId() {
		return catalogVersionId;
	}

	/**
	 * @return the myAccountVersionId
	 */
	public final String getMyAccountVersionId() {
		return myAccountVersionId;
	}

	/**
	 * @return the contentVersionId
	 */
	public final String getContentVersionId() {
		return contentVersionId;
	}

	/**
	 * @return the orderVersionId
	 */
	public final String getOrderVersionId() {
		return orderVersionId;
	}

	/**
	 * @return the couponVersionId
	 */
	public final String getCouponVersionId() {
		return couponVersionId;
	}

	/**
	 * @return the inventoryVersionId
	 */
	public final String getInventoryVersionId() {
		return inventoryVersionId;
	}

	/**
	 * @param useScene7Flag the useScene7Flag to set
	 */
	public final void setUseScene7Flag(final boolean useScene7Flag) {
		this.useScene7Flag = useScene7Flag;
	}

	/**
	 * @return the useScene7Flag
	 */
	public final boolean isUseScene7Flag() {
		return useScene7Flag;
	}
	
	public final void setUseEncryption(final boolean useEncryption) {
		this.useEncryption = useEncryption;
	}

	public final boolean isUseEncryption() {
		return useEncryption;
	}

	/**
	 * @return the lloydMatSeriesList
	 */
	public final HashMap<String, String> getLloydMatSeriesList() {
		// Returns the stored map itself rather than a copy, so changes a caller makes to it are
		// seen by this model and by every other holder of the same map.
		return lloydMatSeriesList;
	}

	/**
	 * @param lloydMatSeriesList the lloydMatSeriesList to set
	 */
	public final void setLloydMatSeriesList(
			final HashMap<String, String> lloydMatSeriesList) {
		// Keeps the caller's map by reference, so later edits to that map show up through
		// getLloydMatSeriesList and toString.
		this.lloydMatSeriesList = lloydMatSeriesList;
	}

	
	/**
	 * @return the vendorMemecacheUrls
	 */
	public final String getVendorMemecacheUrls() {
		return vendorMemecacheUrls;
	}

	/**
	 * @param vendorMemecacheUrls the vendorMemecacheUrls to set
	 */
	public final void setVendorMemecacheUrls(final String vendorMemecacheUrls) {
		this.vendorMemecacheUrls = vendorMemecacheUrls;
	}

	/**
	 * @return the vendor_production_urls
	 */
	public final String getVendorProductionUrls() {
		return vendorProductionUrls;
	}

	/**
	 * @param vendorProductionUrls the vendorProductionUrls to set
	 */
	public final void setVendorProductionUrls(final String vendorProductionUrls) {
		this.vendorProductionUrls = vendorProductionUrls;
	}

	/**
	 * @return the android_myaccount_activation
	 */
	public String getAndroidMyaccountActivation() {
		return androidMyaccountActivation;
	}

	/**
	 * @param androidMyaccountActivation the android_myaccount_activation to set
	 */
	public void setAndroidMyaccountActivation(String androidMyaccountActivation) {
		this.androidMyaccountActivation = androidMyaccountActivation;
	}

	public String getBraintreeVersionId() {
		return braintreeVersionId;
	}

	public void setBraintreeVersionId(String braintreeVersion_Id) {
		this.braintreeVersionId = braintreeVersion_Id;
	}

	public String getSeoVersionId() {
		return seoVersionId;
	}

	public void setSeoVersionId(String seoVersion_Id) {
		this.seoVersionId = seoVersion_Id;
	}

	/**
	 * Returns the raw string, or null when setIsActive was never called.
	 */
	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCatalogReviewVersionId() {
		return catalogReviewVersionId;
	}

	public void setCatalogReviewVersionId(String catalogReviewVersionId) {
		this.catalogReviewVersionId = catalogReviewVersionId;
	}

	@Override
	public String toString() {
		// The labels use underscore forms such as catalog_Version_Id and vendor_memecache_urls,
		// which differ from the field names. String fields are wrapped in single quotes, while the
		// two booleans and the map are not. A null String field prints as startYear='null'.
		return "AppConfigurationModel{" +
				"startYear='" + startYear + '\'' +
				", scene_7_Root_Path='" + scene7RootPath + '\'' +
				", scene_7_Util_Path='" + scene7UtilPath + '\'' +
				", catalog_Version_Id='" + catalogVersionId + '\'' +
				", catalog_Review_Version_Id='" + catalogReviewVersionId + '\'' +
				", myAccount_Version_Id='" + myAccountVersionId + '\'' +
				", braintree_Version_Id='" + braintreeVersionId + '\'' +
				", seo_Version_Id='" + seoVersionId + '\'' +
				", content_Version_Id='" + contentVersionId + '\'' +
				", order_Version_Id='" + orderVersionId + '\'' +
				", coupon_Version_Id='" + couponVersionId + '\'' +
				", inventory_Version_Id='" + inventoryVersionId + '\'' +
				", useScene7Flag=" + useScene7Flag +
				", useEncryption=" + useEncryption +
				", lloydMatSeriesList=" + lloydMatSeriesList +
				", vendor_memecache_urls='" + vendorMemecacheUrls + '\'' +
				", vendor_production_urls='" + vendorProductionUrls + '\'' +
				", android_myaccount_activation='" + androidMyaccountActivation + '\'' +
				", isActive='" + isActive + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
