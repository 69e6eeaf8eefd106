package com.lordenor.jcw.home.model;

import com.lordenor.jcw.home.activity.Toggleable;

import java.io.Serializable;

/**
 * Bean class to hold TypeAheadSection bean data.
 * 
 */
public final class TypeAheadSectionBean implements Toggleable, Serializable {

	/**
	 * The name is fixed at construction; there is no setter.
	 */
	private String sectionName = null;

	
	/**
	 * field to receive section name
	 * @param sectionName
	 */

	public TypeAheadSectionBean(final String sectionName) {
		this.sectionName = sectionName;
	}

	/**
	 * @return sectionName to get
	 */
	public String getSectionName() {
		return sectionName;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("TypeAheadSectionBean [sectionName=");
		sb.append(sectionName);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Always true, the opposite of TypeAheadBean.isSectionHeader().
	 */
	@Override
	public boolean isSectionHeader() {
		return true;
	}

}
