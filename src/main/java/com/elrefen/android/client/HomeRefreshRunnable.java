/*
 * Runnable that asks the home activity for a feed update, so the request can be posted or
 * scheduled.
 */
package com.elrefen.android.client;

final class HomeRefreshRunnable implements Runnable {

	final HomeActivity activity;

	HomeRefreshRunnable(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		activity.requestFeedUpdate();
	}

}
