/*
 * On click, disables the login button so it cannot be pressed twice, then calls disconnectService
 * on the login activity.
 */
package com.elrefen.android.client;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity activity;
	
	LoginButtonClickListener(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View view) {
        // disable the button
        view.setEnabled(false);

        activity.disconnectService();
    }
}
