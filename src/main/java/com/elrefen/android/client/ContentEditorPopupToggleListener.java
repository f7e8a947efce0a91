package com.elrefen.android.client;

import android.view.View;

/**
 * The rich media button opens the popup, or closes it when it is showing.
 */
final class ContentEditorPopupToggleListener implements View.OnClickListener {
	final ContentEditorActivity activity;

	ContentEditorPopupToggleListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.richMediaMenu.isShowing()) {
			activity.richMediaMenu.dismiss();
		} else {
			// The keyboard is hidden first, so the popup does not open alongside it.
			activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEditText.getWindowToken(), 0);
			activity.richMediaMenu.show();
		}
	}
}
