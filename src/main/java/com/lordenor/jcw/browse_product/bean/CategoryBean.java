/*
 * Serializable node of a category tree. Each category holds string fields, an optional image and a
 * list of child categories of its own type, so setSubcategories can build a tree of any depth.
 * Only the name and the id can be read back.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryBean implements Serializable{
	private String endecaId;
	private String name;
	private String linkText;
	private String id;
	private String longbowLegacyId;
	private String sequence;
	/**
	 * The setter keeps the list it is given by reference, so later changes to that list show up in
	 * this node.
	 */
	private ArrayList<CategoryBean> subcategories;
	private CategoryImageBean categoryImage;
	
	public final String getName() {
		return name;
	}

	public final void setCategoryImage(CategoryImageBean categoryImage) {
		this.categoryImage = categoryImage;
	}

	public final void setEndecaId(String endecaId) {
		this.endecaId = endecaId;
	}

	public final void setSubcategories(ArrayList<CategoryBean> subcategories) {
		this.subcategories = subcategories;
	}

	public final String getId() {
		return id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setLinkText(String linkText) {
		this.linkText = linkText;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setLongbowLegacyId(String longbowLegacyId) {
		this.longbowLegacyId = longbowLegacyId;
	}

	public final void setSequence(String sequence) {
		this.sequence = sequence;
	}

	@Override
	public final String toString() {
		// Calls toString on each child through the list, so the output grows with the size of the
		// tree; the image bean is not printed.
		return "CategoryBean [endeca_id=" + endecaId + ", name=" + name
				+ ", link_text=" + linkText + ", id=" + id
				+ ", longbow_legacy_id=" + longbowLegacyId + ", sequence="
				+ sequence + ", subcategories=" + subcategories + "]";
	}

}
