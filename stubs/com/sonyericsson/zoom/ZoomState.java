// Stand-in for the zoom library's zoom state, written for this project from its callers (not the
// original library). The one-letter member names are the ones the callers use.
package com.sonyericsson.zoom;

import java.util.Observable;

/**
 * Pan and zoom of an image. The pan is the image point shown at the view's centre, as a fraction
 * of the image (0..1); zoom 1 fits the whole image in the view. Setters mark the state changed;
 * notifyObservers() then tells the observers (the view redraws).
 */
public class ZoomState extends Observable {

	private float panX = 0.5f;
	private float panY = 0.5f;
	private float zoom = 1f;

	/** Pan x. */
	public float a() {
		return panX;
	}

	/** Pan y. */
	public float b() {
		return panY;
	}

	/**
	 * Horizontal zoom for an aspect quotient (image aspect / view aspect): 1 means the image width
	 * fills the view width.
	 */
	public float a(float aspectQuotient) {
		return aspectQuotient > 1f ? zoom : zoom * aspectQuotient;
	}

	/** Vertical zoom for an aspect quotient: 1 means the image height fills the view height. */
	public float b(float aspectQuotient) {
		return aspectQuotient > 1f ? zoom / aspectQuotient : zoom;
	}

	/** Sets pan x. */
	public void c(float x) {
		if (x != panX) {
			panX = x;
			setChanged();
		}
	}

	/** Sets pan y. */
	public void d(float y) {
		if (y != panY) {
			panY = y;
			setChanged();
		}
	}

	/** Sets the zoom. */
	public void e(float zoom) {
		if (zoom != this.zoom) {
			this.zoom = zoom;
			setChanged();
		}
	}

	float zoom() {
		return zoom;
	}
}
