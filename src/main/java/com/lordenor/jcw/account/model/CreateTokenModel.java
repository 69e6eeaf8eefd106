package com.lordenor.jcw.account.model;

import java.io.Serializable;

/**
 * Token creation result. success, isFraud and gateway have setters but no getters, so they appear
 * only in toString. All fields are null until set.
 */
public class CreateTokenModel implements Serializable {

	public static final String TAG = "JCWApp:" + CreateTokenModel.class.getSimpleName();
	private String cpgId, ccToken, success, isFraud, gateway;

	/**
	 * @return the cpgId
	 */
	public final String getCpgId() {
		return cpgId;
	}

	/**
	 * @param cpgId
	 *            the cpgId to set
	 */
	public final void setCpgId(final String cpgId) {
		this.cpgId = cpgId;
	}

	/**
	 * @return the ccToken
	 */
	public final String getCcToken() {
		return ccToken;
	}

	/**
	 * @param ccToken
	 *            the ccToken to set
	 */
	public final void setCcToken(final String ccToken) {
		this.ccToken = ccToken;
	}

	/**
	 * @param sucess
	 *            the sucess to set
	 */
	public final void setSuccess(final String sucess) {
		this.success = sucess;
	}

	public final void setIsFraud(final String isFraud) {
		this.isFraud = isFraud;
	}

	/**
	 * @param gateway
	 *            the gateway to set
	 */
	public final void setGateway(final String gateway) {
		this.gateway = gateway;
	}

	@Override
	public String toString() {
		return "CreateTokenModel{" 
				+ "cpg_id='" + cpgId + '\''
				+ ", cc_token='" + ccToken + '\''
				+ ", sucess='" + success + '\''
				+ ", is_fraud='" + isFraud + '\''
				+ ", gateway='" + gateway + '\''
				+ '}';
	}
}
