/*
 * Describes one category node: name, title, description, image, link, id and code, with count and
 * order kept as strings. An optional list of child nodes of the same type makes the model
 * recursive. It extends RefineParamBaseModel, so each node also carries the shared refinement
 * fields, and CategoryPartModel wraps one node with an indent and an enabled flag.
 */
package com.lordenor.jcw.refine.model;

import java.util.ArrayList;

public final class PFLRefineSubCategoryModel extends RefineParamBaseModel {

	private String categoryName;
	private String categoryDescription;
	private String categoryImage;
	private String categoryLink;
	private String categoryId;
	/**
	 * Count and order are strings, so sorting or summing them needs parsing first; compared as
	 * text, "10" comes before "9".
	 */
	private String categoryCount;
	private String categoryTitle;
	private String categoryCode;
	private String categoryOrder;
	/**
	 * Null until setSubCategories is called, so callers of getSubCategories must check for null
	 * before walking the children.
	 */
	private ArrayList<PFLRefineSubCategoryModel> subCategories = null;

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setSubCategories(ArrayList<PFLRefineSubCategoryModel> subCategories) {
		this.subCategories = subCategories;
	}

	public final void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public final String getCategoryTitle() {
		return categoryTitle;
	}

	public final void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public final String getCategoryId() {
		return categoryId;
	}

	public final void setCategoryCount(String categoryCount) {
		this.categoryCount = categoryCount;
	}

	public final ArrayList<PFLRefineSubCategoryModel> getSubCategories() {
		return subCategories;
	}

	public final void setCategoryImage(String categoryImage) {
		this.categoryImage = categoryImage;
	}

	public final String getCategoryLink() {
		return categoryLink;
	}

	public final void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public final void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public final void setCategoryLink(String categoryLink) {
		this.categoryLink = categoryLink;
	}

	public final void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public final void setCategoryOrder(String categoryOrder) {
		this.categoryOrder = categoryOrder;
	}

	public final String getCategoryOrder() {
		return categoryOrder;
	}

	public final String getCategoryCount() {
		return categoryCount;
	}

	@Override
	public final String toString() {
		// The printout recurses through subCategories via their own toString, so a deep tree gives
		// a long nested string. Only the name, the id and the children appear in it.
		StringBuilder builder = new StringBuilder();
		builder.append("PFLRefineSubCategoryModel [category_Name=");
		builder.append(categoryName);
		builder.append(", category_ID=");
		builder.append(categoryId);
		builder.append(", pflRefineSubCategoryModelsList=");
		builder.append(subCategories);
		builder.append("]");
		return builder.toString();
	}

}
