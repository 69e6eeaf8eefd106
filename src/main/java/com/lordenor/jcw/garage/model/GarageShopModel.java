package com.lordenor.jcw.garage.model;

import com.lordenor.jcw.logging.AppLog;

import java.io.Serializable;

/**
 * This is the Bean model for a shop model of a vehicle, holding its title, id
 * and whether it is selected.
 */

public class GarageShopModel implements Serializable {

	/** TAG string to recognize class */
	public static final String TAG = "PartsApp:" + GarageShopModel.class.getSimpleName ();
	private String title = null;
	private String id = "1";
	private boolean isSelected = false;
	/**
	 * Getter for the shop title
	 */
	public final String getTitle () {
		return title;
	}

	/**
	 * Setter for the shop title
	 */
	public final void setTitle (final String title) {
		this.title = title;
	}

	/**
	 * Setter for the shop model selection
	 */
	public final void setSelected (final boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Getter for the shop id
	 */
	public final String getId () {
		return id;
	}

	/**
	 * Setter for the shop id
	 */
	public final void setId (final String id) {
		this.id = id;
	}

	/**
	 * Getter for the shop model is selected or not
	 */
	public final boolean isSelected () {
		return isSelected;
	}

	@Override
	public boolean equals (final Object otherObject) {

		if (otherObject == this)
			return true;
		if ((otherObject == null) || (otherObject.getClass () != this.getClass ())) {
			return false;
		}
		final GarageShopModel shopModel = (GarageShopModel) otherObject;
		AppLog.debug (TAG, "shopmodel : " + shopModel + " compare vehicle:" + id);
		return id.equalsIgnoreCase (shopModel.id);
	}

	@Override
	public int hashCode () {
		if (id == null)
			return 0;
		int hash = 0;
		for (int i = 0; i < id.length (); i++) {
			hash = 31 * hash + Character.toLowerCase (Character.toUpperCase (id.charAt (i)));
		}
		return hash;
	}

	/**
	 * Overriding toString method.
	 */
	@Override
	public String toString () {
		return "GarageShopModel [vehicle_shop_title=" + title + ", vehicle_shop_id=" + id + ", isSelected=" + isSelected
				+ "]";
	}
}
