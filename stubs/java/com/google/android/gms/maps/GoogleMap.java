package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map library's map (the library can't be had here), with only the members
 * MapLocationActivity calls under the library's short names. It draws no tiles: the map view of
 * SupportMapFragment lists each marker's title, snippet and position and the camera target.
 */
public final class GoogleMap {

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraUpdate camera;
	private TextView view;

	GoogleMap() {
	}

	/** A setting call made before the marker is added: the stand-in has nothing to set. */
	public void a() {
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
		show();
	}

	/** Moves the camera to the update's target. */
	public void a(CameraUpdate update) {
		camera = update;
		show();
	}

	/** Sets the view the map is shown in. */
	void setView(TextView view) {
		this.view = view;
		show();
	}

	private void show() {
		if (view == null)
			return;
		StringBuilder text = new StringBuilder();
		for (MarkerOptions marker : markers) {
			text.append(marker).append('\n');
		}
		if (camera != null)
			text.append("camera: ").append(camera.target);
		view.setText(text.toString().trim());
	}
}
