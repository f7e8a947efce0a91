/*
 * A long press on the status opens the new-status content editor when the status is editable.
 */
package com.elrefen.android.client;

import android.view.View;

final class StatusLongClickListener implements View.OnLongClickListener {

	final HomeActivity activity;

	StatusLongClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final boolean onLongClick(final View event) {
		if (activity.statusEditable) {
			activity.openContentEditor(activity, 10, HomeActivity.resultRequestCode, R.string.content_title_new_status, R.string.hint_status);
		}
		// Returning false leaves the long press unconsumed, so the view can still deliver its
		// click afterward.
		return false;
	}
}
