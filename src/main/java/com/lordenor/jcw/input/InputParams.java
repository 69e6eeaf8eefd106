/*
 * Serializable holder for one string, so it can be stored in a Bundle with putSerializable.
 */
package com.lordenor.jcw.input;

import java.io.Serializable;

public final class InputParams implements Serializable {

	private String value;
 
	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
 
}
