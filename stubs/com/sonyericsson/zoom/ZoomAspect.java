// Stand-in for the zoom library's aspect quotient holder, written for this project from its
// callers (not the original library).
package com.sonyericsson.zoom;

/**
 * The image's aspect ratio divided by the view's: above 1 the image is wider than the view.
 */
public final class ZoomAspect {

	private float value = 1f;

	public float get() {
		return value;
	}

	void update(int viewWidth, int viewHeight, int imageWidth, int imageHeight) {
		if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
			value = ((float) imageWidth / imageHeight) / ((float) viewWidth / viewHeight);
		}
	}
}
