package com.elrefen.android.client;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts down the characters left and enables sending once there is text (a status or place text
 * may also be sent empty). A character typed right after an added link gets a space before it.
 */
final class ContentEditorTextWatcher implements TextWatcher {
	final ContentEditorActivity activity;

	ContentEditorTextWatcher(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the first insertion after a link counts. Deletions (count 0) leave the flag set.
		if (activity.contentAdded && count > 0) {
			ContentEditorActivity.clearContentAdded(activity);
			// Checks the last character of the whole text, not the one at start.
			if (s.charAt(s.length() - 1) != ' ') {
				ContentEditorActivity.insertSpaceBeforeLastChar(activity);
				return;
			}
		}
		int length = activity.contentEditText.getText().length();
		// With maxLength 140 and 12 characters typed, this shows 128.
		activity.charCountText.setText("" + (activity.maxLength - length));
		// Origins 10 (status) and 13 (place) may be sent empty.
		activity.setButtonEnabled(activity.saveButton,
				length > 0 || activity.origin == 10 || activity.origin == 13);
	}
}
