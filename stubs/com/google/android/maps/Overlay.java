// Stand-in for the Google Maps add-on's Overlay, written for this project from its callers (not
// the real library).
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Something drawn over a MapView, which may also take the map's touch events.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** Draws and returns whether the overlay wants to be drawn again at once (animation). */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/** Returns true when the event was handled. */
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		return false;
	}
}
