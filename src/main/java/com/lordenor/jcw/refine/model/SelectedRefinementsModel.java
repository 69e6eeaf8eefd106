/*
 * Describes one selected refinement: its type, key, dimension value id, display name, refine id,
 * the category, brand and parent ids, and a remove link. Each field is set through its own setter.
 * Only the type, the dimension value id, the name and the remove link can be read back through
 * getters, while toString prints every field.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;

public final class SelectedRefinementsModel implements
		Serializable {

	/**
	 * Every field is null until its setter runs, so a getter called first returns null rather than
	 * an empty string.
	 */
	private String refineType = null, refineValue = null, key = null,
			dimValueId = null, name = null, refineId = null, categoryId = null,
			brandId = null, parentId = null, removeLink = null;

	public final String getRefineType() {
		return refineType;
	}

	public final void setRefineType(String refineType) {
		this.refineType = refineType;
	}

	public final String getDimValueId() {
		return dimValueId;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getName() {
		return name;
	}

	public final void setDimValueId(String dimValueId) {
		this.dimValueId = dimValueId;
	}

	public final String getRemoveLink() {
		return removeLink;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setRefineId(String refineId) {
		this.refineId = refineId;
	}

	public final void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public final void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public final void setRemoveLink(String removeLink) {
		this.removeLink = removeLink;
	}

	public final void setBrandId(String brandId) {
		this.brandId = brandId;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SelectedRefinementsModel [refineType=");
		builder.append(refineType);
		builder.append(", refineValue=");
		builder.append(refineValue);
		builder.append(", key=");
		builder.append(key);
		builder.append(", dimValueId=");
		builder.append(dimValueId);
		builder.append(", name=");
		builder.append(name);
		builder.append(", refineId=");
		builder.append(refineId);
		builder.append(", categoryId=");
		builder.append(categoryId);
		builder.append(", brandId=");
		builder.append(brandId);
		builder.append(", parentId=");
		builder.append(parentId);
		builder.append(", removelLink=");
		builder.append(removeLink);
		builder.append("]");
		return builder.toString();
	}

}
