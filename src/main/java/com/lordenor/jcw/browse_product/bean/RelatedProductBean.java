/*
 * Holds one related product for list display, extending DetailsModel so its label and image come
 * from the list model. The label is the name field, while the image URL lives in the inherited
 * note, which setImageUrl writes and getImage reads.
 */
package com.lordenor.jcw.browse_product.bean;

import com.lordenor.jcw.listloader.DetailsModel;
import java.io.Serializable;
import java.util.ArrayList;

public final class RelatedProductBean extends DetailsModel implements Serializable 
{
	private String id;
	private String name;
	/**
	 * Kept apart from name, which the label methods use; setting one does not change the other.
	 */
	private String nameOld;
	private String partname;
	private String endecaId;
	private String brand;
	private String retailPrice;
	private String salePrice;
	private String regularPrice;
	/**
	 * Written by setImage and printed by toString, but getImage does not read it; the list image
	 * comes from the note instead.
	 */
	private String image;
	private String isS7;
	private String unitOfMeasurement;
	
	/**
	 * Stored and returned by reference, so changes made to the list by the caller or a reader
	 * appear here.
	 */
	private ArrayList<String> salePriceRange;

	public String getUnitOfMeasurement() {
		return unitOfMeasurement;
	}
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * The image URL is the list note, which the lazy list loader reads.
	 */
	public String getImage() {
		return getNote();
	}
	public void setImageUrl(String imageUrl) {
		setNote(imageUrl);
	}
	public void setSalePriceRange(ArrayList<String> salePriceRange) {
		this.salePriceRange = salePriceRange;
	}
	public String getId() {
		return id;
	}
	public void setIsS7(String isS7) {
		this.isS7 = isS7;
	}
	public String getNameOld() {
		return nameOld;
	}
	public void setUnitOfMeasurement(String unitOfMeasurement) {
		this.unitOfMeasurement = unitOfMeasurement;
	}
	public ArrayList<String> getSalePriceRange() {
		return salePriceRange;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setNameOld(String nameOld) {
		this.nameOld = nameOld;
	}
	public void setPartname(String partname) {
		this.partname = partname;
	}
	public void setEndecaId(String endecaId) {
		this.endecaId = endecaId;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
	public void setRegularPrice(String regularPrice) {
		this.regularPrice = regularPrice;
	}
	@Override
	public String toString() {
		return "RelatedProductBean [id=" + id + ", name=" + name
				+ ", name_old=" + nameOld + ", partname=" + partname
				+ ", endeca_id=" + endecaId + ", brand=" + brand
				+ ", retail_price=" + retailPrice + ", sale_price=" + salePrice
				+ ", regular_price=" + regularPrice + ", image=" + image
				+ ", isS7=" + isS7 + ", unit_of_measurement=" + unitOfMeasurement
				+ ", sale_price_range=" + salePriceRange + "]";
	}
	@Override
	public String getLabel() {
		// Overrides DetailsModel so the list label reads and writes the name field; setLabel is
		// the only setter for name.
		return name;
	}
	@Override
	public void setLabel(String name) {
		this.name = name;
	}		
}
