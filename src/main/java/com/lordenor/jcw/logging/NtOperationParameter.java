package com.lordenor.jcw.logging;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;

public final class NtOperationParameter extends OperationalParameter {

	//WebService URL
	private String url = null;
	
	//WebService request parameters
	private Hashtable<String, String> requestParameters = new Hashtable<String, String>();
	
	//WebService URL parameters
	private List<NameValuePair> urlParameters = new LinkedList<NameValuePair>();
	
	//WebService method parameters
	private LinkedHashMap<String, String>  methodParameters = new LinkedHashMap<String, String>();

	/**
	 * This method returns the URL parameters of the service
	 * @return the mhtUrlParameters  
	 */
	public final List<NameValuePair> getUrlParameters() {
		return urlParameters;
	}

	/**
	 * This method sets the URL parameters of the service
	 * @param mhtUrlParameters the URL parameters to set
	 */
	public final void setUrlParameters(List<NameValuePair> mhtUrlParameters) {
		this.urlParameters = mhtUrlParameters;
	}

	@Override
	public final String toString() {
		return "NTOperationalParameter [mszURL=" + url + ", mhtRequestParameters="
				+ requestParameters + ", mhtUrlParameters=" + urlParameters
				+ ", mhtMethodParameters=" + methodParameters + "]";
	}

}
