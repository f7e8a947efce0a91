/*
 * When the status field gains focus, the soft keyboard is hidden for its window; losing focus does
 * nothing.
 */
package com.elrefen.android.client;

import android.view.View;

final class StatusFocusListener implements View.OnFocusChangeListener {

	final HomeActivity activity;

	StatusFocusListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.statusEdit.getWindowToken(), 0);
		}
	}

}
