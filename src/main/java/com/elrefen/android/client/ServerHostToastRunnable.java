/*
 * Shows a long toast naming the host part of ApiRequests.API_URI.
 */
package com.elrefen.android.client;

import android.widget.Toast;

import com.elrefen.api.ApiRequests;

final class ServerHostToastRunnable implements Runnable {

	final HomeActivity activity;

	ServerHostToastRunnable(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, "You are using " + ApiRequests.API_URI.getHost(), Toast.LENGTH_LONG).show();
	}

}
