/*
 * Holds a location as six strings, of which only state, city and country can be read back through
 * getters; there are no setters, and toString prints all six.
 */
package com.lordenor.jcw.account.model;

import java.io.Serializable;

public final class CityStateBean implements Serializable {

	private String locality, area1, area2, country, city, state;

	/**
	 * Only four fields start as empty strings; city and state stay null, so getCity and getState
	 * return null.
	 */
	public CityStateBean() {
        super();
        this.locality = "";
        this.area1 = "";
        this.area2 = "";
        this.country = "";
    }
	/**
	 * @return the state
	 */
	public final String getState() {
		return state;
	}

	/**
	 * @return the city
	 */
	public final String getCity() {
		return city;
	}

	/**
	 * 
	 * @return the country
	 */
	public final String getCountry() {
		return country;
	}

	@Override
	public final String toString() {
	    return new StringBuilder()
	    .append("CityStateBean [locality=")
	    .append( locality ).append( ", area1=" ).append( area1 )
	    .append( ", area2=" ).append( area2 ).append(", country=")
	    .append( country ).append( ", city=" ).append( city )
	    .append( ", state=" ).append( state ).append( "]" )
	    .toString();
		
	}

}
