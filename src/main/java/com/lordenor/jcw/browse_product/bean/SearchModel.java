/*
 * Holds the fields of one search result as text, from pdpId and pdpSku through pfCode and
 * typeValue. Setters store values unchanged, and toString prints every field with snake-case keys
 * such as pdp_id.
 */
package com.lordenor.jcw.browse_product.bean;

import java.io.Serializable;

public final class SearchModel implements Serializable {
	
	/**
	 * No field is required; any getter returns null until its setter has run.
	 */
	private String pdpId;
	private String pdpSku;
	private String pdpName;
	private String pdpLegPfid;
	/**
	 * pdpUniversal is text, not a boolean, so callers compare its string form; an unset value
	 * reads as null.
	 */
	private String pdpUniversal;
	private String popMediaCode;
	private String pfCode;
	private String typeValue;
	
	public String getPdpId() {
		return pdpId;
	}
	public void setPfCode(String pfCode) {
		this.pfCode = pfCode;
	}
	public String getPdpLegPfid() {
		return pdpLegPfid;
	}
	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}
	public String getPdpUniversal() {
		return pdpUniversal;
	}
	public void setPdpId(String pdpId) {
		this.pdpId = pdpId;
	}
	public void setPdpSku(String pdpSku) {
		this.pdpSku = pdpSku;
	}
	public void setPdpName(String pdpName) {
		this.pdpName = pdpName;
	}
	public void setPdpLegPfid(String pdpLegPfid) {
		this.pdpLegPfid = pdpLegPfid;
	}
	public void setPdpUniversal(String pdpUniversal) {
		this.pdpUniversal = pdpUniversal;
	}
	public void setPopMediaCode(String popMediaCode) {
		this.popMediaCode = popMediaCode;
	}
	@Override
	public String toString() {
		return "SearchModel [pdp_id=" + pdpId + ", pdp_sku=" + pdpSku
				+ ", pdp_name=" + pdpName + ", pdp_leg_pfid=" + pdpLegPfid
				+ ", pdp_universal=" + pdpUniversal + ", pop_media_code="
				+ popMediaCode + ", pf_code=" + pfCode + ", type_value="
				+ typeValue + "]";
	}
 
	
   
}
