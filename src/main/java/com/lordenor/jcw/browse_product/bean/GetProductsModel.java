/*
 * Serializable result of a product fetch: the product list plus the family attributes on offer and
 * those already selected. The three lists are public fields with no accessors, and each stays null
 * until code assigns it.
 */
package com.lordenor.jcw.browse_product.bean;

import com.lordenor.jcw.refine.model.FamilyAttributeModel;

import java.io.Serializable;
import java.util.ArrayList;

public final class GetProductsModel implements Serializable{

	
	public ArrayList<FamilyAttributeModel> familyAttrList;
	public ArrayList<FamilyAttributeModel> selectedFamilyAttrList;
	public ArrayList<ProductDetailBean> productList;
	@Override
	public final String toString() {
		return "GetProductsModel [familyAttrList=" + familyAttrList
				+ ", selectedFamilyAttrList=" + selectedFamilyAttrList
				+ ", productList=" + productList + "]";
	}
	

}
