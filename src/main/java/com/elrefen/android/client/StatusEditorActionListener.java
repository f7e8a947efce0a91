/*
 * Editor action handler on the status field that opens the new-status content editor when the
 * status is editable.
 */
package com.elrefen.android.client;

import android.view.KeyEvent;
import android.widget.TextView;

final class StatusEditorActionListener implements TextView.OnEditorActionListener {

	final HomeActivity activity;

	StatusEditorActionListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent keyEvent) {
		if (activity.statusEditable) {
			activity.openContentEditor(activity, 10, HomeActivity.resultRequestCode, R.string.content_title_new_status, R.string.hint_status);
		}
		// Returning false leaves the action unhandled, so the default handling for that action
		// still runs.
		return false;
	}

}
