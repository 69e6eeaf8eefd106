/*
 * Serializable result of a product family listing: the families found, the sort options on offer,
 * a record count and page info, plus shop and filter identifiers. The two lists, the record count
 * and the page info can be read back; shop, filter and state values appear only in toString.
 */
package com.lordenor.jcw.browse_product.bean;

import com.lordenor.jcw.refine.model.SortOptionsModel;

import java.io.Serializable;
import java.util.ArrayList;

public final class ProductFamilyListModel implements Serializable{
	/**
	 * The record count is a string as received; it is stored apart from productFamilyList and need
	 * not match that list's size.
	 */
	private String recordCount;
	private String state;
	private String filterId;
	private String shopId;
	private String shopName;
	private UniversalModel pageInfo;

	public final UniversalModel getPageInfo() {
		return pageInfo;
	}

	public final void setPageInfo(UniversalModel pageInfo) {
		this.pageInfo = pageInfo;
	}

	public final void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	public final void setProductFamilyList(
			ArrayList<ProductFamily> productFamilyList) {
		this.productFamilyList = productFamilyList;
	}

	public final String getRecordCount() {
		return recordCount;
	}

	public final void setFilterId(String filterId) {
		this.filterId = filterId;
	}

	public final void setProductSortList(
			ArrayList<SortOptionsModel> productSortList) {
		this.productSortList = productSortList;
	}

	/**
	 * These two lists are declared after their setters but work like any other field: each is null
	 * until set and is held by reference.
	 */
	private ArrayList<ProductFamily> productFamilyList;
	private ArrayList<SortOptionsModel> productSortList;

	public final ArrayList<ProductFamily> getProductFamilyList() {
		return productFamilyList;
	}

	public final void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public final ArrayList<SortOptionsModel> getProductSortList() {
		return productSortList;
	}

	public final void setShopName(String shopName) {
		this.shopName = shopName;
	}

	@Override
	public final String toString() {
		return "ProductFamilyListModel [record_count=" + recordCount
				+ ", state=" + state + ", filter_id=" + filterId + ", shopId="
				+ shopId + ", shopName=" + shopName + ", productFamilyList="
				+ productFamilyList + ", productSortList=" + productSortList
				+ "]";
	}

}
