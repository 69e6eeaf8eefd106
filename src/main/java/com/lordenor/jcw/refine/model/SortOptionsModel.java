package com.lordenor.jcw.refine.model;

import java.io.Serializable;

/**
 * One sort choice: label, value and a selected flag.
 */
public final class SortOptionsModel implements Serializable {
	
	/**
	 * Label and value start as "", not null, so they can be compared or appended without a null
	 * check until a setter passes null.
	 */
	private String sortLabel = "", sortValue = "";
	/**
	 * Starts unselected.
	 */
	private boolean sortSelected = false; 
	

	/**
	 * @return the sortLabel
	 */
	public final String getSortLabel() {
		return sortLabel;
	}

	/**
	 * @param sortLabel the sortLabel to set
	 */
	public final void setSortLabel(String sortLabel) {
		this.sortLabel = sortLabel;
	}

	/**
	 * @param sortSelected the sortSelected to set
	 */
	public final void setSortSelected(boolean sortSelected) {
		this.sortSelected = sortSelected;
	}

	/**
	 * @return the sortValue
	 */
	public final String getSortValue() {
		return sortValue;
	}

	/**
	 * @param sortValue the sortValue to set
	 */
	public final void setSortValue(String sortValue) {
		this.sortValue = sortValue;
	}

	/**
	 * Prints label, value and flag for logging.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SortOptionsModel [sortLabel=");
		builder.append(sortLabel);
		builder.append(", sortValue=");
		builder.append(sortValue);
		builder.append(", sortSelected=");
		builder.append(sortSelected);
		builder.append("]");
		return builder.toString();
	}
	
}
