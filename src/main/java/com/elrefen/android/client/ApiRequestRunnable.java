/*
 * Runs the owner's queued API requests through ApiHelper.processRequests, turning the owner's
 * callback loading state on before and off after.
 */
package com.elrefen.android.client;

import android.util.Log;

final class ApiRequestRunnable implements Runnable {

	final ApiHelper owner;

	ApiRequestRunnable(final ApiHelper instance) {
		owner = instance;
	}

	@Override
	public final void run() {
		owner.callback.setLoading(true);
		// Exceptions are logged and swallowed here, so setLoading(false) still runs after a failed
		// request.
		try {
			ApiHelper.processRequests(owner);
		} catch (Exception e) {
			Log.e("Elrefen/ApiHelper", "There was an error communicating with the API", e);
		}
		owner.callback.setLoading(false);
	}
}
