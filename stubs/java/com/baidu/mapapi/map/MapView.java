/*
 * Stand-in for the map SDK's MapView (not the SDK): a plain View that a layout holds, drawn as a
 * solid background, keeping its overlays, centre and zoom. It renders no map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private boolean doubleClickZooming = true;
	GeoPoint center;
	float zoom;

	public MapView(Context context) {
		super(context);
		setBackgroundColor(0xFFE6E2D8);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE6E2D8);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** The centre last set through the controller, or null (the default view). */
	public GeoPoint getMapCenter() {
		return center;
	}

	public void refresh() {
		invalidate();
	}

	public void setDoubleClickZooming(boolean enable) {
		doubleClickZooming = enable;
	}

	/** Nothing runs in the background of the stand-in to pause. */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
		if (center != null) {
			outState.putInt("mapview_center_lat", center.getLatitudeE6());
			outState.putInt("mapview_center_lon", center.getLongitudeE6());
		}
		outState.putFloat("mapview_zoom", zoom);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("mapview_center_lat")) {
			center = new GeoPoint(savedInstanceState.getInt("mapview_center_lat"),
					savedInstanceState.getInt("mapview_center_lon"));
		}
		zoom = savedInstanceState.getFloat("mapview_zoom", zoom);
	}

	public void destroy() {
		overlays.clear();
	}
}
