/*
 * Base for the refinement option models, holding the link, two record counts, the dimension value
 * id and name, an id, a state, a key and a refine type, all as strings. Every accessor here is
 * final, so subclasses add fields but cannot change these. toString is the only method left open;
 * PriceRefineModel appends its text to its own, while the other subclasses replace it.
 */
package com.lordenor.jcw.refine.model;

import java.io.Serializable;

public class RefineParamBaseModel implements Serializable {
	
	private String link;
	private String numberOfRecords;
	private String numberOfAggreRecords;
	private String dim_Value_ID;	
	private String dim_Value_Name;
	/**
	 * Written through setRefineId. This class has no getter for it, nor for numberOfRecords,
	 * numberOfAggreRecords, state or refineType, so these are visible only through toString.
	 */
	private String id;
	private String state;
	private String key;
	private String refineType;

	public final String getLink() {
		return link;
	}

	public final String getDimValueId() {
		return dim_Value_ID;
	}

	public final String getDimValueName() {
		return dim_Value_Name;
	}

	public final String getKey() {
		return key;
	}

	public final void setRefineType(String refineType) {
		this.refineType = refineType;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final void setNumberOfRecords(String numberOfRecords) {
		this.numberOfRecords = numberOfRecords;
	}

	public final void setNumberOfAggreRecords(String numberOfAggreRecords) {
		this.numberOfAggreRecords = numberOfAggreRecords;
	}

	public final void setDimValueId(String dimValueID) {
		this.dim_Value_ID = dimValueID;
	}

	public final void setDimValueName(String dimValueName) {
		this.dim_Value_Name = dimValueName;
	}

	public final void setRefineId(String id) {
		this.id = id;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RefineParamBaseModel [link=");
		builder.append(link);
		builder.append(", numberOfRecords=");
		builder.append(numberOfRecords);
		builder.append(", numberOfAggreRecords=");
		builder.append(numberOfAggreRecords);
		builder.append(", dim_Value_ID=");
		builder.append(dim_Value_ID);
		builder.append(", dim_Value_Name=");
		builder.append(dim_Value_Name);
		builder.append(", id=");
		builder.append(id);
		builder.append(", state=");
		builder.append(state);
		builder.append(", key=");
		builder.append(key);
		builder.append(", refineType=");
		builder.append(refineType);
		builder.append("]");
		return builder.toString();
	}	

}
