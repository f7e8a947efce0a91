/*
 * Lets the keyboard submit the login form when the same conditions hold that the login button path
 * needs.
 */
package com.elrefen.android.client;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Fires on an Enter key event, or on the Go or Done action, and only with a non-empty
		// password and an enabled button; the enabled check blocks a second submit.
		if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || 
				actionId  == EditorInfo.IME_ACTION_GO ||
				actionId  == EditorInfo.IME_ACTION_DONE) && 
				activity.passwordField.getText().length() > 0 && activity.loginButton.isEnabled()) {
			
			activity.loginButton.setEnabled(false);
			activity.disconnectService();
			// Returning true consumes the action, so the editor takes no default step of its own.
			return true;
		}
		return false;
	}

}
