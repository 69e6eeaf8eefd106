package com.lordenor.jcw.listloader;

import java.io.Serializable;

/**
 * Details Model.
 *
 */
public class DetailsModel implements Serializable {


	/**
	 * Details label
	 */
	private String label = null;

	/**
	 * Details note
	 */
	private String note = null;

	/**
	 * Sets the note.
	 *
	 * @param note
	 *            the new note
	 */
	public final void setNote(final String note) {
		this.note = note;
	}

	/**
	 * Gets the label.
	 *
	 * @return the label
	 */
	public String getLabel() {
		// Both fields start null and stay null until their setters run; the getters return
		// whatever was last stored, null included.
		return label;
	}

	/**
	 * Gets the note.
	 *
	 * @return the note
	 */
	public final String getNote() {
		return note;
	}

	/**
	 * Sets the lable
	 *
	 * @param label
	 *            the new lable
	 */
	public void setLabel(final String label) {
		this.label = label;
	}

}
