package com.google.android.gms.maps.model;

/**
 * Stand-in for the map library's marker icon factory (the library can't be had here), with only
 * the member MapLocationActivity calls.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor();
	}
}
