/*
 * Shows the soft keyboard for the view that gains focus, and hides it by that view's window token
 * when focus leaves; both calls pass zero flags.
 */
package com.elrefen.android.client;

import android.view.View;

/**
 * The keyboard follows the focus of the text field.
 */
final class ContentEditorFocusListener implements View.OnFocusChangeListener {
	final ContentEditorActivity activity;

	ContentEditorFocusListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.inputMethodManager.showSoftInput(v, 0);
		} else {
			activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
