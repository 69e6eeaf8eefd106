/*
 * Serializable holder for a list of FamilyAttributeModel. The list is null until set, and the
 * getter returns the same list the setter stored, so changes made through either reference are
 * shared.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class FamilyAttributeListModel implements Serializable {
	private ArrayList<FamilyAttributeModel> attributes;

	/**
	 * @return the attributes
	 */
	public final ArrayList<FamilyAttributeModel> getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes
	 *            the attributes to set
	 */
	public final void setAttributes(ArrayList<FamilyAttributeModel> attributes) {
		this.attributes = attributes;
	}

}
