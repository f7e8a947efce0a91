// Stand-in for the zoom library's touch listener, written for this project from its callers (not
// the original library). The one-letter member names are the ones the callers use.
package com.sonyericsson.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.elrefen.android.gui.ItemImageController;

/**
 * Turns touches on an ImageZoomView into zoom control calls: one finger pans and flings, two
 * fingers pinch-zoom. A tap goes to the controller's reset() and scrollBy(x, y); a sideways fling
 * while the whole image width shows asks canScrollHorizontally() (towards the left) or
 * canScrollVertically() (towards the right), and pans only when that returns true.
 */
public class d implements View.OnTouchListener {

	private final int touchSlop;
	private final int minFling;
	private final int maxFling;
	private b control;
	private ItemImageController controller;
	private VelocityTracker velocity;
	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private float lastSpan;
	private boolean moved;
	private boolean pinching;

	public d(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		maxFling = config.getScaledMaximumFlingVelocity();
	}

	public void a(b control) {
		this.control = control;
	}

	/** The controller told of taps and sideways flings; touches are ignored while there is none. */
	public void a(ItemImageController controller) {
		this.controller = controller;
	}

	/** Same as a(ItemImageController); null detaches the listener. */
	public void setTarget(ItemImageController controller) {
		a(controller);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (control == null || controller == null || v.getWidth() == 0 || v.getHeight() == 0) {
			release();
			return false;
		}
		if (velocity == null) {
			velocity = VelocityTracker.obtain();
		}
		velocity.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			control.stopFling();
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			moved = false;
			pinching = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (event.getPointerCount() == 2) {
				lastSpan = span(event);
				pinching = true;
				moved = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (pinching) {
				if (event.getPointerCount() >= 2) {
					float span = span(event);
					if (lastSpan > 0f && span > 0f) {
						float midX = (event.getX(0) + event.getX(1)) / 2f;
						float midY = (event.getY(0) + event.getY(1)) / 2f;
						control.zoomTo(span / lastSpan, midX / v.getWidth(), midY / v.getHeight());
					}
					lastSpan = span;
				}
			} else {
				float x = event.getX();
				float y = event.getY();
				if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
					moved = true;
				}
				if (moved) {
					control.scrollBy((lastX - x) / v.getWidth(), (lastY - y) / v.getHeight());
					lastX = x;
					lastY = y;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				controller.reset();
				controller.scrollBy(event.getX(), event.getY());
			} else if (!pinching) {
				velocity.computeCurrentVelocity(1000, maxFling);
				fling(v, velocity.getXVelocity(), velocity.getYVelocity());
			}
			release();
			break;
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		default:
			break;
		}
		return true;
	}

	private void fling(View v, float vx, float vy) {
		if (Math.abs(vx) < minFling && Math.abs(vy) < minFling) {
			return;
		}
		boolean sideways = Math.abs(vx) > 2f * Math.abs(vy) && Math.abs(vx) >= minFling;
		if (sideways && control.a().a(control.c()) <= 1f) {
			boolean notConsumed = vx < 0f ? controller.canScrollHorizontally() : controller.canScrollVertically();
			if (!notConsumed) {
				return;
			}
		}
		control.b(-vx / v.getWidth(), -vy / v.getHeight());
	}

	private void release() {
		if (velocity != null) {
			velocity.recycle();
			velocity = null;
		}
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
