package com.google.android.gms.maps;

/**
 * Stand-in for the map library's map-ready callback (the library can't be had here), with only
 * the member MapLocationActivity uses.
 */
public interface OnMapReadyCallback {

	void onMapReady(GoogleMap googleMap);
}
