/*
 * Stand-in for the map SDK's MyLocationOverlay (not the SDK): holds the location it marks; draws
 * nothing.
 */
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private MapView mapView;
	private LocationData data;
	private boolean compass = true;

	public MyLocationOverlay(MapView mapView) {
		this.mapView = mapView;
	}

	public void disableCompass() {
		compass = false;
	}

	public void setData(LocationData data) {
		this.data = data;
	}
}
