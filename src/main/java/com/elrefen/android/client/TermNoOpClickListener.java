/*
 * Click listener for the term activity whose onClick takes no action.
 */
package com.elrefen.android.client;

import android.view.View;

final class TermNoOpClickListener implements View.OnClickListener {

	final TermActivity activity;

	TermNoOpClickListener(final TermActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Intentionally does nothing.
	}
}
