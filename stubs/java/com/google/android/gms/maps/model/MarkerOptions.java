package com.google.android.gms.maps.model;

/**
 * Stand-in for the map library's marker options (the library can't be had here), with only the
 * members MapLocationActivity calls under the library's short names: a(String) sets the title and
 * b(String) the snippet.
 */
public final class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;

	public MarkerOptions() {
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	/** Title. */
	public MarkerOptions a(String title) {
		this.title = title;
		return this;
	}

	/** Snippet. */
	public MarkerOptions b(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	@Override
	public String toString() {
		return title + "\n" + snippet + "\n" + position;
	}
}
