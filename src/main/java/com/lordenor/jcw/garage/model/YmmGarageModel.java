package com.lordenor.jcw.garage.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This is the Bean model for Vehicle. The shop models that were selected for
 * this vehicle are stored in mShopModelDataList of type ArrayList
 */

public final class YmmGarageModel implements Serializable , Comparable {

	private String default_vehicle = "0";
	private String vehicle_id = null;
	private String vin_number = null;
	private String vehicle_image_url = null;
	private String state = null;
	private String endeca_id = null;
	private String shop_name = null;
	private String shop_id = null;
	private String year_value = "";
	private String make_value = "";
	private String model_value = "";
	private String submodel_value = "";
	private String engine_value = "";
	private String year_id = "";
	private String make_id = "";
	private String model_id = "";
	private String submodel_id = "";
	private String engine_id = "";
	private String customer_id = null;
	private boolean isChecked = false;

	private ArrayList<GarageShopModel> mShopModelDataList = null;

	/**
	 * Setter for the customer id
	 */
	public final void setCustomerId (final String customer_id) {
		this.customer_id = customer_id;
	}
	/**
	 * Setter for the shop model data list
	 */
	public final void setShopModelDataList (final ArrayList<GarageShopModel> mShopModelDataList) {
		this.mShopModelDataList = mShopModelDataList;
	}

	/**
	 * Setter for the checked
	 */

	public final void setChecked (final boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Getter for the checked
	 */
	public final boolean isChecked () {
		return isChecked;
	}

	/**
	 * Getter for the default vehicle
	 */
	public final String getDefaultVehicle () {
		return default_vehicle;
	}

	/**
	 * Setter for the default vehicle
	 */
	public final void setDefaultVehicle (final String default_vehicle) {
		this.default_vehicle = default_vehicle;
	}

	/**
	 * Getter for the vehicle id
	 */
	public final String getVehicleId () {
		return vehicle_id;
	}

	/**
	 * Setter for the vehicle id
	 */
	public final void setVehicleId (final String vehicle_id) {
		this.vehicle_id = vehicle_id;
	}

	@Override
	public final int compareTo (final Object another) {
		final YmmGarageModel vehicle = (YmmGarageModel) another;
		return (this.make_value.compareToIgnoreCase (vehicle.make_value));
	}

	/**
	 * Getter for the shop name
	 */
	public final String getShopName () {
		return shop_name;
	}

	/**
	 * Setter for the vin number
	 */
	public final void setVinNumber (final String Vinnumber) {
		this.vin_number = Vinnumber;
	}

	/**
	 * Getter for the shop id
	 */
	public final String getShopId () {
		return shop_id;
	}

	/**
	 * Setter for the image url
	 */
	public final void setImageUrl (final String imageUrl) {
		this.vehicle_image_url = imageUrl;
	}

	@Override
	public final boolean equals (final Object arg0) {
		boolean result = false;
		if ((arg0 != null) && (arg0 instanceof YmmGarageModel)) {

			final YmmGarageModel vehicle = (YmmGarageModel) arg0;
			result = this.year_value.equals (vehicle.year_value) && this.make_value.equals (vehicle.make_value)
					&& this.model_value.equals (vehicle.model_value);
			if (result && (this.submodel_value != null) && !this.submodel_value.equalsIgnoreCase ("") && (vehicle.submodel_value != null)
					&& !vehicle.submodel_value.equalsIgnoreCase ("")) {
				result = result && this.submodel_value.equals (vehicle.submodel_value);
			}
			if (result && (this.engine_value != null) && !this.engine_value.equalsIgnoreCase ("") && (vehicle.engine_value != null)
					&& !vehicle.engine_value.equalsIgnoreCase ("")) {
				result = result && this.engine_value.equals (vehicle.engine_value);
			}
		}
		return result;
	}

	/**
	 * Getter for the year value
	 */
	public final String getYearValue () {
		return year_value;
	}

	/**
	 * Setter for the state
	 */
	public final void setState (final String state) {
		this.state = state;
	}

	/**
	 * Getter for the make value
	 */
	public final String getMakeValue () {
		return make_value;
	}

	/**
	 * Setter for the endeca id
	 */
	public final void setEndecaId (final String endecaId) {
		this.endeca_id = endecaId;
	}

	/**
	 * Getter for the model value
	 */
	public final String getModelValue () {
		return model_value;
	}

	/**
	 * Setter for the shop name
	 */
	public final void setShopName (final String shopName) {
		this.shop_name = shopName;
	}

	/**
	 * Getter for the submodel value
	 */
	public final String getSubmodelValue () {
		return submodel_value;
	}

	/**
	 * Setter for the shop id
	 */
	public final void setShopId (final String shopId) {
		this.shop_id = shopId;
	}

	/**
	 * Getter for the engine value
	 */
	public final String getEngineValue () {
		return engine_value;
	}

	/**
	 * Setter for the year value
	 */
	public final void setYearValue (final String yearValue) {
		this.year_value = yearValue;
	}

	/**
	 * Getter for the year id
	 */
	public final String getYearId () {
		return year_id;
	}

	/**
	 * Setter for the make value
	 */
	public final void setMakeValue (final String makeValue) {
		this.make_value = makeValue;
	}

	/**
	 * Getter for the make id
	 */
	public final String getMakeId () {
		return make_id;
	}

	/**
	 * Setter for the model value
	 */
	public final void setModelValue (final String modelValue) {
		this.model_value = modelValue;
	}

	/**
	 * Getter for the model id
	 */
	public final String getModelId () {
		return model_id;
	}

	/**
	 * Setter for the submodel value
	 */
	public final void setSubmodelValue (final String submodelValue) {
		this.submodel_value = submodelValue;
	}

	/**
	 * Getter for the submodel id
	 */
	public final String getSubmodelId () {
		return submodel_id;
	}

	/**
	 * Setter for the engine value
	 */
	public final void setEngineValue (final String engineValue) {
		this.engine_value = engineValue;
	}

	/**
	 * Getter for the engine id
	 */
	public final String getEngineId () {
		return engine_id;
	}

	/**
	 * Setter for the year id
	 */
	public final void setYearId (final String yearId) {
		this.year_id = yearId;
	}

	/**
	 * Getter for the shop model data list
	 */
	public final ArrayList<GarageShopModel> getShopModelDataList () {
		return mShopModelDataList;
	}

	/**
	 * Setter for the make id
	 */
	public final void setMakeId (final String makeId) {
		this.make_id = makeId;
	}

	/**
	 * method to convert shop models details to string for storing in database
	 */
	public final String buildShopModelString () {
		final StringBuilder shop_models = new StringBuilder ();
		if (mShopModelDataList != null) {

			for (int i = 0; i < mShopModelDataList.size (); i++) {

				shop_models.append (mShopModelDataList.get (i).getId () + ":" + mShopModelDataList.get (i).getTitle ());
				shop_models.append (",");
			}
		}
		return shop_models.toString ();
	}

	/**
	 * Setter for the model id
	 */
	public final void setModelId (final String modelId) {
		this.model_id = modelId;
	}

	/**
	 * Setter for the submodel id
	 */
	public final void setSubmodelId (final String submodelId) {
		this.submodel_id = submodelId;
	}

	/**
	 * Setter for the engine id
	 */
	public final void setEngineId (final String engineId) {
		this.engine_id = engineId;
	}

	@Override
	public final String toString () {
		return "YMMGarageModel [default_vehicle=" + default_vehicle + ", vehicle_id=" + vehicle_id + ", vin_number="
				+ vin_number + ", vehicle_image_url=" + vehicle_image_url + ", state=" + state + ", endeca_id="
				+ endeca_id + ", shop_name=" + shop_name + ", shop_id=" + shop_id + ", year_value=" + year_value
				+ ", make_value=" + make_value + ", model_value=" + model_value + ", submodel_value=" + submodel_value
				+ ", engine_value=" + engine_value + ", year_id=" + year_id + ", make_id=" + make_id + ", model_id="
				+ model_id + ", submodel_id=" + submodel_id + ", engine_id=" + engine_id + ", customer_id="
				+ customer_id + ", isChecked=" + isChecked + ", mShopModelDataList=" + mShopModelDataList + "]";
	}

}
