/*
 * Sends the entered email and password to the service and then calls login(), logging any
 * RemoteException.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class LoginTask implements Runnable {
	final LoginActivity activity;
	
	LoginTask(LoginActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		try {
			// set this to false initially
			activity.credentialsRejected = false;
			
			// savedLogin keeps the exact email that is sent to the service.
			activity.savedLogin = activity.loginField.getText().toString();
			
			activity.serviceBinder.setLoginEmail(activity.savedLogin);
			activity.serviceBinder.setPassword(activity.passwordField.getText().toString());

			activity.serviceBinder.login();
		} catch (RemoteException e) {
			Log.e("LoginActivity", "Login error", e);
			e.printStackTrace();
		}
	}
}
