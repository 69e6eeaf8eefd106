package com.lordenor.jcw.refine.model;

/**
 * Price refine option; unlike AttributeRefineModel its count is a String and the more link is only
 * a flag.
 */
public final class PriceRefineModel extends RefineParamBaseModel {
	
	private String label;

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @param label the label to set
	 */
	public final void setLabel(String label) {
		this.label = label;
	}
	
	/**
	 * Flags start false, so an unset option reads as not selected, not empty and without a more
	 * link.
	 */
	private boolean isSelected = false;
	private boolean isEmpty = false;
	private boolean isMoreLink = false;

	private String fName;
	private String count;

	/**
	 * @param isSelected the isSelected to set
	 */
	public final void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * @param fName
	 *            the fName to set
	 */
	public final void setFName(String fName) {
		this.fName = fName;
	}

	/**
	 * @param isEmpty
	 *            the isEmpty to set
	 */
	public final void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public final void setCount(String count) {
		this.count = count;
	}

	/**
	 * @param isMoreLink
	 *            the isMoreLink to set
	 */
	public final void setMoreLink(boolean isMoreLink) {
		this.isMoreLink = isMoreLink;
	}	

	/**
	 * The base output is appended after the closing bracket, giving "PriceRefineModel
	 * [...]RefineParamBaseModel [...]" on one line.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PriceRefineModel [isSelected=");
		builder.append(isSelected);
		builder.append(", isEmpty=");
		builder.append(isEmpty);
		builder.append(", isMoreLink=");
		builder.append(isMoreLink);
		builder.append(", fName=");
		builder.append(fName);
		builder.append(", count=");
		builder.append(count);
		builder.append(", label=");
		builder.append(label);
		builder.append("]");
		builder.append(super.toString());
		return builder.toString();
	}
}
