/*
 * Serializable record of a category's image: the category id, three image ids for thumbnail, small
 * and large sizes, a name and a path. The setters only store strings, and the values can be seen
 * only through toString.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class CategoryImageBean implements Serializable{
	private String catId;
	private String thumbnailId;
	private String smallImgId;
	private String largeImgId;
	private String name;
	private String path;

	public final void setCatId(String catId) {
		this.catId = catId;
	}

	public final void setThumbnailId(String thumbnailId) {
		this.thumbnailId = thumbnailId;
	}

	public final void setSmallImgId(String smallImgId) {
		this.smallImgId = smallImgId;
	}

	public final void setLargeImgId(String largeImgId) {
		this.largeImgId = largeImgId;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	@Override
	public final String toString() {
		// The labels use underscore spellings such as cat_id instead of the field names.
		return "CategoryImageBean [cat_id=" + catId + ", thumbnail_id="
				+ thumbnailId + ", small_img_id=" + smallImgId
				+ ", large_img_id=" + largeImgId + ", name=" + name + ", path="
				+ path + "]";
	}

}
