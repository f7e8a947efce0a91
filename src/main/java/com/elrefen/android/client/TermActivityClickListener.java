/*
 * Click listener holding a TermActivity; its onClick body is empty, so clicks on its view do
 * nothing.
 */
package com.elrefen.android.client;

import android.view.View;

final class TermActivityClickListener implements View.OnClickListener {
	final TermActivity activity;

	TermActivityClickListener(TermActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
	}
}
