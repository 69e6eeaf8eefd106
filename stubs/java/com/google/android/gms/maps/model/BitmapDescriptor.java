package com.google.android.gms.maps.model;

/**
 * Stand-in for the map library's marker icon (the library can't be had here). The stand-in draws
 * no icons.
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
