/*
 * Status tap handler that opens the new-status content editor, but only while the activity marks
 * the status as editable.
 */
package com.elrefen.android.client;

import android.view.View;

final class StatusClickListener implements View.OnClickListener {

	final HomeActivity activity;

	StatusClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final View arg0) {
		if (activity.statusEditable) {
			activity.openContentEditor(activity, 10, HomeActivity.resultRequestCode, R.string.content_title_new_status, R.string.hint_status);
		}
	}
}
