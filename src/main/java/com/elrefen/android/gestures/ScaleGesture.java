package com.elrefen.android.gestures;

import android.view.MotionEvent;

/**
 * Base class for a two-pointer scale (pinch) gesture.
 */
public abstract class ScaleGesture {
	
	/**
	 * Returns true if a pinch begins with this event; only then are focus and scale meaningful.
	 */
	public abstract boolean startPinch(MotionEvent ev);
	public abstract float getFocusX();
	public abstract float getFocusY();
	public abstract float getScaleFactor(MotionEvent ev);
}
