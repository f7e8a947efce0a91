// Stand-in for the Google Maps add-on's Projection, written for this project from its callers (not
// the real library).
package com.google.android.maps;

import android.graphics.Point;

/**
 * Turns GeoPoints into MapView pixels with a Mercator projection of 256-pixel tiles around the
 * map's centre and zoom.
 */
public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		double worldSize = 256.0 * Math.pow(2, mapView.zoom);
		GeoPoint center = mapView.center;
		out.x = (int) Math.round((x(in) - x(center)) * worldSize + mapView.getWidth() / 2.0);
		out.y = (int) Math.round((y(in) - y(center)) * worldSize + mapView.getHeight() / 2.0);
		return out;
	}

	/** Longitude as a 0..1 fraction of the world width. */
	private static double x(GeoPoint p) {
		return (p.getLongitudeE6() / 1e6 + 180.0) / 360.0;
	}

	/** Latitude as a 0..1 fraction of the world height (Mercator). */
	private static double y(GeoPoint p) {
		double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1e6));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
