package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Lets a logged-out service log in with the credentials it has stored. It runs on the worker after
 * a LoginTask queued before it, which has then already started its own login. Screens reached from
 * outside the app while logged out run it too.
 */
final class StoredLoginTask implements Runnable {
	final ElrefenActivity activity;

	StoredLoginTask(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			// Login starts only in connection state 0, so a login the earlier LoginTask already
			// began is not started twice.
			if (activity.serviceBinder.getConnectionState() == 0) {
				activity.serviceBinder.login();
			}
		} catch (RemoteException e) {
			// A failed binder call is logged and dropped. Nothing here retries it.
			Log.e(activity.logTag, "Login error", e);
		}
	}
}
