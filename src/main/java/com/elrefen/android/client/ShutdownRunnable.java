/*
 * Closes the session once. The first run sets hasPending, and if a binder exists it goes home in
 * closing mode and asks the service to stop the session and stop later. It then finishes the
 * activity, and later runs do nothing.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ShutdownRunnable implements Runnable {
	final ElrefenActivity activity;

	ShutdownRunnable(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!this.activity.hasPending) {
			this.activity.hasPending = true;
			if (this.activity.serviceBinder != null) {
				try {
					this.activity.goHomeClosing();
					// If either stop call fails remotely, the error is logged and the activity
					// still finishes.
					this.activity.serviceBinder.stopSession();
					this.activity.serviceBinder.stopLater();
				} catch (RemoteException e) {
					Log.e(this.activity.logTag, "Error: " + e.toString());
				}
			}
			this.activity.finish();
		}
	}
}
