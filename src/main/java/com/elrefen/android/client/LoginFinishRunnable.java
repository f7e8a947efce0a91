/*
 * Finishes a successful login: hides the soft keyboard using the password field's window token,
 * hides the login form, then calls loginSuccess.
 */
package com.elrefen.android.client;

final class LoginFinishRunnable implements Runnable {
	final LoginActivity activity;
	
	LoginFinishRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void run() {
		// hide the keyboard and the login form
		activity.inputMethodManager.hideSoftInputFromWindow(activity.passwordField.getWindowToken(), 0);
		activity.hideLoginForm();
		activity.loginSuccess();
	}
}
