/*
 * Cancel button for the content editor: hides the keyboard, then hands RESULT_CANCELED back with
 * no result intent and closes the editor.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.view.View;

final class ContentEditorCancelListener implements View.OnClickListener {
	final ContentEditorActivity activity;

	ContentEditorCancelListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The keyboard is hidden through the text field's window token before the screen finishes.
		activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEditText.getWindowToken(), 0);
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
