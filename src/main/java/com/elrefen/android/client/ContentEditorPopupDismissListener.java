package com.elrefen.android.client;

import android.widget.PopupWindow;

/**
 * Typing goes on in the text field once the rich media popup closes.
 */
final class ContentEditorPopupDismissListener implements PopupWindow.OnDismissListener {
	final ContentEditorActivity activity;

	ContentEditorPopupDismissListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		// Focus returns to the field, so typing goes on without another tap.
		activity.contentEditText.requestFocus();
	}
}
