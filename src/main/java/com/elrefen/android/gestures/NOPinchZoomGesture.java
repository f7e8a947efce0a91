/*
 * Scale gesture that never starts a pinch: startPinch always returns false, and the focus and
 * scale factor are always 0.
 */
package com.elrefen.android.gestures;

import android.view.MotionEvent;

public class NOPinchZoomGesture extends ScaleGesture {

	@Override
	public final boolean startPinch(MotionEvent ev) {
		return false;
	}

	@Override
	public final float getFocusX() {
		return 0;
	}

	@Override
	public final float getFocusY() {
		return 0;
	}

	@Override
	public final float getScaleFactor(MotionEvent ev) {
		return 0;
	}

}
