/*
 * Wraps a PFLRefineSubCategoryModel with an indent level and an enabled flag. The category starts
 * null, the indent at 0 and the flag false. toString shows the category and the indent but leaves
 * out the flag, so log output cannot show whether an entry is enabled.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;

public final class CategoryPartModel implements Serializable {
	

	private PFLRefineSubCategoryModel categoryModel = null;
	private int indentValue;
	private boolean enabled;

	public final int getIndentValue() {
		return indentValue;
	}

	public final void setIndentValue(int indentValue) {
		this.indentValue = indentValue;
	}

	public final void setCategoryModel(PFLRefineSubCategoryModel categoryModel) {
		this.categoryModel = categoryModel;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final PFLRefineSubCategoryModel getCategoryModel() {
		return categoryModel;
	}	

	public final boolean isEnabled() {
		return enabled;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CategoryPartModel [catModel=");
		builder.append(categoryModel);
		builder.append(", indentValue=");
		builder.append(indentValue);
		builder.append("]");
		return builder.toString();
	}
}
