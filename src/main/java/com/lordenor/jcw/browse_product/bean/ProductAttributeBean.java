/*
 * Holds one product attribute row as eleven text fields that callers fill through setters. Every
 * setter stores its argument as given, so null, empty or duplicate values pass through with no
 * checks or conversion. Implementing Serializable lets an instance be written out along with other
 * product data.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class ProductAttributeBean implements Serializable {
	
	/**
	 * Each field stays null until its setter runs.
	 */
	private String sku;
	private String code;
	private String description;
	private String type;
	private String status;
	private String category;
	private String group;
	private String option;
	private String label;
	private String value;
	private String unit;
    
	
	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
