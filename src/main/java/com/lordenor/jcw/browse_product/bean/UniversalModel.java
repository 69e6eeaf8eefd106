/*
 * Holds one entry of eight text fields, such as type, value, key, dimValueId and parentId, filled
 * by setters. Only dimValueId can be read back directly, and toString prints all eight for
 * logging.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class UniversalModel implements Serializable {

	private String type;
	private String value;
	private String key;
	private String dimValueId;
	private String name;
	private String id;
	private String removalLink;
	/**
	 * Stored as given; nothing here checks that it names another entry or guards against an entry
	 * naming itself.
	 */
	private String parentId;
	
	
	public String getDimValueId() {
		return dimValueId;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public void setDimValueId(String dimValueId) {
		this.dimValueId = dimValueId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setRemovalLink(String removalLink) {
		this.removalLink = removalLink;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	
	@Override
	public String toString() {
		return "UniversalModel [type=" + type + ", value=" + value + ", key="
				+ key + ", dim_value_id=" + dimValueId + ", name=" + name
				+ ", id=" + id + ", removal_link=" + removalLink
				+ ", parent_id=" + parentId + "]";
	}
	
	
}
