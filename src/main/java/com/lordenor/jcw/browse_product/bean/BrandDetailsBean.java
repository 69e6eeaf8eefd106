/*
 * Serializable holder for one brand's details. The id and the title can be read back, while the
 * endeca id and the link text are only written and show up only through toString.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class BrandDetailsBean implements Serializable{
	private String id;
	private String endecaId;
	private String linkText;
	private String brandTitle;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getBrandTitle() {
		return brandTitle;
	}

	public final void setEndecaId(String endecaId) {
		this.endecaId = endecaId;
	}

	public final void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public final void setBrandTitle(String brandTitle) {
		this.brandTitle = brandTitle;
	}

	@Override
	public final String toString() {
		// The labels use underscore spellings such as endeca_id, which differ from the field
		// names.
		return "BrandDetailsBean [id=" + id + ", endeca_id=" + endecaId
				+ ", link_text=" + linkText + ", brand_title=" + brandTitle
				+ "]";
	}
}
