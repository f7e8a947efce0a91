/*
 * Opens RegisterWebViewActivity from the login screen's base context when the register view is
 * clicked.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class LoginRegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity.getBaseContext(), RegisterWebViewActivity.class));
	}
}
