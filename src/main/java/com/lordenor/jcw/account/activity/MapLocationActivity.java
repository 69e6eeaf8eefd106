/*
 * Shows a map with one marker at a fixed coordinate pair and moves the camera there; the map is
 * requested asynchronously in onCreate and all drawing happens in onMapReady once the fragment
 * delivers it.
 */
package com.lordenor.jcw.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lordenor.jcw.R;

public class MapLocationActivity extends FragmentActivity implements OnMapReadyCallback {

	private GoogleMap map;
	/**
	 * These fields are used for both the marker position and the camera target, so changing them
	 * moves both.
	 */
	double latitude = 41.363977;
	double longitude = -89.018548;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_location);

		// findFragmentById returns null if the layout lacks this id, and the getMapAsync call
		// would then throw.
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.the_map);
		supportMapFragment.getMapAsync(this);
	}

	@Override
	public final void onMapReady(GoogleMap googleMap) {

		map = googleMap;
		map.a();
		map.addMarker(new MarkerOptions()
				.position(new LatLng(latitude, longitude))
				.a(getResources().getString(R.string.map_title))
				.b(
						getResources().getString(R.string.snippet_country)
								+ getResources().getString(
								R.string.snippet_direction)
				).icon(BitmapDescriptorFactory.defaultMarker()));

		map.a(CameraUpdateFactory.newLatLng(new LatLng(
				latitude, longitude)));
	}

}
