package com.elrefen.android.client;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Send or Done on the keyboard acts like the save button while it is enabled.
 */
final class ContentEditorEditorActionListener implements TextView.OnEditorActionListener {
	final ContentEditorActivity activity;

	ContentEditorEditorActionListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Other actions, and Send or Done while saving is disabled, return false and are left to
		// the keyboard.
		if ((actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE)
				&& activity.saveButton.isEnabled()) {
			// The same path as tapping the button, so the result is built in one place.
			activity.saveButton.performClick();
			return true;
		}
		return false;
	}
}
