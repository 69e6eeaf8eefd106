package com.lordenor.jcw.refine.model;

/**
 * Refine option with selected and empty flags, a more link, fName, title and an integer count,
 * added to the shared base fields.
 */
public final class AttributeRefineModel extends RefineParamBaseModel {

	private boolean isSelected = false;
	private boolean isEmpty = false;

	private String moreLink;
	private String fName;
	private String attr_title;
	private int count;

	/**
	 * @param count the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * @param moreLink the moreLink to set
	 */
	public final void setMoreLink(String moreLink) {
		this.moreLink = moreLink;
	}

	/**
	 * @param isSelected the isSelected to set
	 */
	public final void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * @param fName the fName to set
	 */
	public final void setFName(String fName) {
		this.fName = fName;
	}

	/**
	 * @param isEmpty the isEmpty to set
	 */
	public final void setEmpty(boolean isEmpty) {
		this.isEmpty = isEmpty;
	}

	public final String getAttrTitle() {
		return attr_title;
	}

	public final void setAttrTitle(String attrTitle) {
		this.attr_title = attrTitle;
	}

	/**
	 * Prints only this class's fields; the inherited base fields are left out.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("AttributeRefineModel [isSelected=");
		builder.append(isSelected);
		builder.append(", isEmpty=");
		builder.append(isEmpty);
		builder.append(", moreLink=");
		builder.append(moreLink);
		builder.append(", fName=");
		builder.append(fName);
		builder.append(", attr_title=");
		builder.append(attr_title);
		builder.append(", count=");
		builder.append(count);
		builder.append("]");
		return builder.toString();
	}

}
