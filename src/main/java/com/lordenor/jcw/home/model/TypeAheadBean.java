package com.lordenor.jcw.home.model;

import com.lordenor.jcw.home.activity.Toggleable;

import java.io.Serializable;

/**
 * Bean class to hold type Ahead bean data.
 * 
 */
public final class TypeAheadBean implements Toggleable, Serializable {

	/**
	 * Fields are package-private, so classes in this package can read them directly; key has no
	 * getter and appears only in toString.
	 */
	String key = null;

	String value = null;
	
	String pool = null;
	
	/**
	 * Stays 0 if setRank is never called.
	 */
	int rank = 0;

	public void setKey(final String key) {
		this.key = key;
	}

	public void setRank(final int rank) {
		this.rank = rank;
	}
	
	/**
	 * Always false for entries, while TypeAheadSectionBean returns true, so a mixed Toggleable
	 * list can tell the two apart by this flag.
	 */
	@Override
	public boolean isSectionHeader() {
		return false;
	}

	public int getRank() {
		return rank;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(final String value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param pool to set
	 */
	public void setPool(final String pool) {
		this.pool = pool;
	}

	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("TypeAheadBean [key=");
		sb.append(key);
		sb.append(", value=");
		sb.append(value);
		sb.append(", pool=");
		sb.append(pool);
		sb.append(", rank=");
		sb.append(rank);
		sb.append("]");
		return sb.toString();
	}
}
