package com.google.android.gms.maps.model;

/**
 * Stand-in for the map library's position (the library can't be had here): a latitude and a
 * longitude in degrees.
 */
public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
