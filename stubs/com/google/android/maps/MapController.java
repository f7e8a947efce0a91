// Stand-in for the Google Maps add-on's MapController, written for this project from its callers
// (not the real library). It only moves the stand-in MapView's centre and zoom.
package com.google.android.maps;

/**
 * Moves a MapView. May be called from any thread.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** Centres the map on the point (the stand-in does not animate). */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.postInvalidate();
	}

	/** Sets the zoom level, 1 (whole world) to 21 (street). Returns the level set. */
	public int setZoom(int zoomLevel) {
		mapView.zoom = Math.max(1, Math.min(21, zoomLevel));
		mapView.postInvalidate();
		return mapView.zoom;
	}
}
