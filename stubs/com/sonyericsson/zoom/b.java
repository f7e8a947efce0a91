// Stand-in for the zoom library's zoom control, written for this project from its callers (not
// the original library). The one-letter member names are the ones the callers use.
package com.sonyericsson.zoom;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.elrefen.android.gui.ItemImageController;

/**
 * Changes a ZoomState: zoom about a point, pan, fling. After each change the pan is kept inside the
 * image, the state's observers are told and the controller's stopScrolling() is called.
 */
public class b {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 8f;
	/** Velocity kept per second of fling. */
	private static final float FLING_DECAY = 0.05f;

	private final ZoomState state = new ZoomState();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ZoomAspect aspect;
	private ItemImageController controller;
	private float flingX;
	private float flingY;
	private long flingTime;

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float seconds = (now - flingTime) / 1000f;
			flingTime = now;
			scrollBy(flingX * seconds, flingY * seconds);
			float keep = (float) Math.pow(FLING_DECAY, seconds);
			flingX *= keep;
			flingY *= keep;
			if (Math.abs(flingX) + Math.abs(flingY) > 0.01f) {
				handler.postDelayed(this, 16);
			}
		}
	};

	/** The state this control changes. */
	public ZoomState a() {
		return state;
	}

	/** The aspect quotient to zoom and pan with (the view's). */
	public void a(ZoomAspect aspect) {
		this.aspect = aspect;
	}

	/** Told after every change. */
	public void a(ItemImageController controller) {
		this.controller = controller;
	}

	/** The current aspect quotient, 1 when none is set. */
	public float c() {
		return aspect == null ? 1f : aspect.get();
	}

	/**
	 * Multiplies the zoom by factor, keeping the image point under (x, y) in place; x and y are
	 * fractions of the view.
	 */
	public void zoomTo(float factor, float x, float y) {
		float aq = c();
		float oldX = state.a(aq);
		float oldY = state.b(aq);
		state.e(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, state.zoom() * factor)));
		float newX = state.a(aq);
		float newY = state.b(aq);
		state.c(state.a() + (x - 0.5f) * (1f / oldX - 1f / newX));
		state.d(state.b() + (y - 0.5f) * (1f / oldY - 1f / newY));
		changed();
	}

	/** Same as zoomTo. */
	public void setZoom(float factor, float x, float y) {
		zoomTo(factor, x, y);
	}

	/** Moves the shown part by dx, dy fractions of the view (positive shows more right/bottom). */
	public void scrollBy(float dx, float dy) {
		float aq = c();
		state.c(state.a() + dx / state.a(aq));
		state.d(state.b() + dy / state.b(aq));
		changed();
	}

	/** Same as scrollBy. */
	public void setPan(float dx, float dy) {
		scrollBy(dx, dy);
	}

	/** Starts a fling at vx, vy view fractions per second; (0, 0) stops one and re-applies limits. */
	public void b(float vx, float vy) {
		stopFling();
		flingX = vx;
		flingY = vy;
		if (vx != 0f || vy != 0f) {
			flingTime = SystemClock.uptimeMillis();
			handler.post(flingStep);
		} else {
			changed();
		}
	}

	void stopFling() {
		handler.removeCallbacks(flingStep);
	}

	private void changed() {
		float aq = c();
		state.c(limit(state.a(), 0.5f / state.a(aq)));
		state.d(limit(state.b(), 0.5f / state.b(aq)));
		state.notifyObservers();
		if (controller != null) {
			controller.stopScrolling();
		}
	}

	/** Keeps a pan so that no space shows beside an image larger than the view. */
	private static float limit(float pan, float halfVisible) {
		if (halfVisible >= 0.5f) {
			return 0.5f;
		}
		return Math.max(halfVisible, Math.min(1f - halfVisible, pan));
	}
}
