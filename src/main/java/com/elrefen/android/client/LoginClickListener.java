/*
 * Passes each click straight to the login activity's verifyFields, with no checks of its own.
 */
package com.elrefen.android.client;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.verifyFields();
	}
}
