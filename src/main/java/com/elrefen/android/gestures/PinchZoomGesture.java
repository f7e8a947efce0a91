/*
 * Tracks a two-finger pinch. startPinch stores the distance between the first two pointers and
 * their midpoint as the focus. Each getScaleFactor then divides the new distance by the last
 * stored one.
 */
package com.elrefen.android.gestures;

import android.graphics.PointF;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

public class PinchZoomGesture extends ScaleGesture {
	
	/**
	 * Last measured distance between pointers 0 and 1, used as the divisor for the next scale
	 * factor.
	 */
	float distance = 0;
	
	private PointF focusPoint;

	public PinchZoomGesture() {
		
	}
	
	private static float pointerDistance(MotionEvent ev) {
		float x = ev.getX(0) - ev.getX(1);
		float y = ev.getY(0) - ev.getY(1);
		
		Log.d("pos", x + " ---- " + y);
		
		return FloatMath.sqrt(x * x + y * y);
	}
	
	@Override
	public final boolean startPinch(MotionEvent ev) {
		Log.d("", "num pointers " + ev.getPointerCount());
		if (ev.getPointerCount() >= 2) {
			distance = pointerDistance(ev);
			
			// Fingers 10 px apart or closer don't start a pinch, so the first divisor is always
			// above 10.
			if(distance > 10) {
				focusPoint = new PointF();
				focusPoint.set((ev.getX(0) + ev.getX(1)) / 2, (ev.getY(0) + ev.getY(1)) / 2);
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	@Override
	public final float getFocusX() {
		// focusPoint stays null until startPinch has returned true at least once.
		return focusPoint.x;
	}
	
	@Override
	public final float getFocusY() {
		return focusPoint.y;
	}

	@Override
	public final float getScaleFactor(MotionEvent ev) {
		float newDistance = pointerDistance(ev);
		float ret = 1;
		
		// For example, 100 px then 150 px gives 1.5. At 10 px or less the factor is 1 and the old
		// distance is kept.
		if(newDistance > 10) {
			ret = newDistance / distance;
			// Stored only here, so the next factor is measured from this event and never
			// divides by 10 px or less.
			distance = newDistance;
		}
		
		return ret;
	}

}
