/*
 * Touch handler that moves focus to the status field when it is editable; returning false lets the
 * view handle the touch as usual.
 */
package com.elrefen.android.client;

import android.view.MotionEvent;
import android.view.View;

final class StatusTouchListener implements View.OnTouchListener {

	final HomeActivity activity;

	StatusTouchListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		if (activity.statusEditable) {
			activity.statusEdit.requestFocus();
		}
		return false;
	}
}
