/*
 * Holds one breadcrumb as an id and a display name on top of the shared refinement fields from
 * RefineParamBaseModel. Both values start null until set, and toString prints only these two, not
 * the inherited fields.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;

public final class BreadcrumbRefinementModel extends RefineParamBaseModel
		implements Serializable {

	private String breadcrumbId = null, breadcrumbName = null;

	public final String getBreadcrumbId() {
		return breadcrumbId;
	}

	public final void setBreadcrumbId(String breadcrumbId) {
		this.breadcrumbId = breadcrumbId;
	}

	public final String getBreadcrumbName() {
		return breadcrumbName;
	}

	public final void setBreadcrumbName(String breadcrumbName) {
		this.breadcrumbName = breadcrumbName;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BreadcrumbRefinementModel [breadcrumbID=");
		builder.append(breadcrumbId);
		builder.append(", breadcrumbName=");
		builder.append(breadcrumbName);
		builder.append("]");
		return builder.toString();
	}	

}
