/*
 * Holds a brand name and a brand id alongside the shared refinement fields inherited from
 * RefineParamBaseModel. Both start null, and toString shows only the brand name and id.
 */
package com.lordenor.jcw.refine.model;

public final class PFLTopBrandModel extends RefineParamBaseModel {
	
	private String brand_Name;
	private String brand_ID;
	
	public final String getBrandName() {
		return brand_Name;
	}
	public final void setBrandName(String brandName) {
		this.brand_Name = brandName;
	}
	public final String getBrandId() {
		return brand_ID;
	}
	public final void setBrandId(String brandId) {
		this.brand_ID = brandId;
	}
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("PFLTopBrandModel [brand_Name=");
		builder.append(brand_Name);
		builder.append(", brand_ID=");
		builder.append(brand_ID);
		builder.append("]");
		return builder.toString();
	}
	
}
