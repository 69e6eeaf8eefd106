/*
 * Serializable wrapper for a list of categories with its record count, shop id and state. Only the
 * category list can be read back; the other values can be seen only in toString.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;
import java.util.ArrayList;

public final class CategoryListBean implements Serializable {
	private String recordCount;
	private String shopId;
	private String state;
	/**
	 * Top-level categories; each one may hold its own subcategories, so the whole tree hangs from
	 * this list.
	 */
	private ArrayList<CategoryBean> categoryRecords;

	public final ArrayList<CategoryBean> getCategoryRecords() {
		return categoryRecords;
	}

	public final void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public final void setCategoryRecords(ArrayList<CategoryBean> categoryRecords) {
		this.categoryRecords = categoryRecords;
	}

	public final void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public final void setState(String state) {
		this.state = state;
	}

	@Override
	public final String toString() {
		return "CategoryListBean [RECORD_COUNT=" + recordCount + ", SHOPID="
				+ shopId + ", STATE=" + state + ", categoryRecords="
				+ categoryRecords + "]";
	}

}
